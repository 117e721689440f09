/*
 * One specification entry of CommonSpecification; unlike CMDProSpecificaionList it keeps no parent
 * specification id.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class SPspecificationList implements Serializable {

	private static final long serialVersionUID = 2707132399021781093L;

	public String specificationName; // 规格或属性名称
	public String specificationId; // 属性规格的id
	public String specificationPrice; // 属性规格的金额
	public String specificationBalance; // 属性规格的库存
	public String specificationCode; // 属性规格的字符标识

}
