/*
 * The contact person of a travel order: name, phone number and email as strings.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;

/**
 * 联系人
 */
public class jContactor implements Serializable {

	private static final long serialVersionUID = -3344220381291181857L;

	public String name;
	public String phoneNo;
	public String email;
}
