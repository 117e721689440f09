/*
 * Wraps the specificationList array of a specification reply, as bound by
 * GetMerSpecificationParser.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

public class CommonSpecification implements Serializable {

	private static final long serialVersionUID = 5660596853434991840L;

	public List<SPspecificationList> specificationList;
}
