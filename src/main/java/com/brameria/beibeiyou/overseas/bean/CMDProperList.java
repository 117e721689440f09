/*
 * Groups a property name with its specification entries; the list stays null when the JSON has no
 * specificationList key.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

public class CMDProperList implements Serializable {

	private static final long serialVersionUID = 2660197154732683610L;

	public String propertyName; // 属性
	public List<CMDProSpecificaionList> specificationList; // 属性规格
}
