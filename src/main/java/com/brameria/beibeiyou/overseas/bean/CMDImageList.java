/*
 * Holds one product image entry, its path and id, as an element of CMDetailBean's image list.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class CMDImageList implements Serializable {

	private static final long serialVersionUID = -7410400205441396138L;

	public String path;

	public String id;
}
