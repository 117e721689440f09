/*
 * One product line of an order: name, price, quantity and path, all kept as strings.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;

/**
 * 订单中的一件商品
 */
public class CmOrderInfo implements Serializable {

	private static final long serialVersionUID = 457668980644978211L;

	public String fullName;
	public String price;
	public String quantity;
	public String path;
}
