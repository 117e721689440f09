/*
 * Carries the order id of a payment result.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

	/**
	 * 支付结果
	 */
	private static final long serialVersionUID = 4598680394057941179L;

	public String orderId;

}
