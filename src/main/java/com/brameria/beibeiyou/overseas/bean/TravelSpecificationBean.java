/*
 * Wraps the property list of a travel specification reply.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

public class TravelSpecificationBean implements Serializable {

	private static final long serialVersionUID = -7472740214063061738L;

	/**
	 * Bound by fastjson from the key spelled like this field, properyList.
	 */
	public List<CMMerProperList> properyList;
}
