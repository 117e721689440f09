/*
 * Older shape of the order list: totalSize plus orderList. Each entry holds merchant, status, and
 * total and paid amounts in both local and foreign currency, all as strings.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表(旧)
 */
public class OrderBean implements Serializable {

	private static final long serialVersionUID = -5021450569151714417L;

	public String totalSize;

	public List<OrderList> orderList;

	public static class OrderList implements Serializable {
		private static final long serialVersionUID = -8623566648173718008L;
		public String orderId;
		public String orderStatus;
		public String merchantId;
		public String merchantName;
		public String totalAmount;
		public String realAmount;
		public String foreignTotalAmount;
		public String foreignRealAmount;
		public String currencyS;
		// 1 微信 2 银联 8 支付宝
		public String payWay;
		/**
		 * extOrderNo is kept apart from orderId; it is stored as received.
		 */
		public String extOrderNo;
		public String createTime;
	}
}
