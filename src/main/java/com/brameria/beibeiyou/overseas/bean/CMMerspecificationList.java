/*
 * Matches CMDProSpecificaionList field for field, so JSON bound to either type yields the same six
 * values, each held as a String.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class CMMerspecificationList implements Serializable {

	private static final long serialVersionUID = 6980262787656410430L;
	public String specificationName; // 属性名称
	public String specificationId; // 属性id
	public String specificationPrice; // 属性的决定价格
	public String specificationBalance; // 属性规格的库存
	public String specificationCode; // 规格的唯一标识
	public String parentSpecificationId; //属性的父id
}
