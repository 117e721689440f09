/*
 * Holds the current nation as a type string plus four name strings.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;

public class CurNation implements Serializable {

	/**
	 * 当前国家
	 */
	private static final long serialVersionUID = -13442085705518575L;

	public String type;

	public String cl_name;

	public String nl_name;

	public String ns_name;

	public String cs_name;

}
