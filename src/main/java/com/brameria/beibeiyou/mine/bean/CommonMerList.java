/*
 * A product in a regular order's detail; its ids, price and quantity are strings, and isCommented
 * says whether it has been reviewed.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;

/**
 * 普通订单详情中的商品
 */
public class CommonMerList implements Serializable {

	private static final long serialVersionUID = 3967041975114022067L;

	public String cmId;
	public String specificationId;
	public String fullName;
	public String price;
	public String quantity;
	public String path;
	// "0" 未评论
	public String isCommented;
}
