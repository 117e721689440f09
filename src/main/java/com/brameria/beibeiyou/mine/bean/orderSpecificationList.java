/*
 * One ordered specification in a travel order: its name, price and quantity, all strings.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;

public class orderSpecificationList implements Serializable {

	private static final long serialVersionUID = 5416039263101985583L;

	public String specificationName;
	public String price;
	public String quantity;
}
