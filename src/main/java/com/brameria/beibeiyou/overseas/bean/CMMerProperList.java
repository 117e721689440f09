/*
 * Describes one product property with its ordering key and specification choices; CMDetailBean,
 * CMMerDetails and TravelSpecificationBean each hold a list of it.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

public class CMMerProperList implements Serializable {

	private static final long serialVersionUID = 1258724600019464063L;
	public String propertyId; // 属性Id
	public String propertyName; // 属性名称
	/**
	 * Kept as a String, so numeric ordering needs conversion first, since text order puts "10"
	 * before "9".
	 */
	public String order; // 排序
	public List<CMDProSpecificaionList> specificationList; // 属性规格的列表

}
