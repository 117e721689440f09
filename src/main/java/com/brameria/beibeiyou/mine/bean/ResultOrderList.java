/*
 * One entry of the order list; code tells a regular order from a travel one, and cmList holds its
 * product lines.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的一项
 */
public class ResultOrderList implements Serializable {

	private static final long serialVersionUID = 986222649976757405L;

	public String orderId;
	public String orderStatus;
	// "0" 普通商品, 其它为旅游
	public String code;
	public String fullName;
	public String totalAmount;
	public String createTime;
	public String path;
	public List<CmOrderInfo> cmList;
}
