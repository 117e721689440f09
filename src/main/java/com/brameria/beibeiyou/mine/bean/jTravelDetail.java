/*
 * Wraps one group of ordered specifications in a travel order, each with its name, price and
 * quantity.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

public class jTravelDetail implements Serializable {

	private static final long serialVersionUID = -1604570684552926129L;

	public List<orderSpecificationList> specificationList;
}
