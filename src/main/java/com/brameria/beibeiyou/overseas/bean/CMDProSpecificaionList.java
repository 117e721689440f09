/*
 * One selectable specification under a property, filled by fastjson from product JSON; every
 * value, price and stock included, is held as a String.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class CMDProSpecificaionList implements Serializable {

	private static final long serialVersionUID = 8166149152176830547L;
	
	public String specificationName; // 属性名称
	public String specificationId; // 属性id
	public String specificationPrice; // 属性的决定价格
	public String specificationBalance; // 属性规格的库存
	public String specificationCode; // 规格的唯一标识
	public String parentSpecificationId; //属性的父id
	
}
