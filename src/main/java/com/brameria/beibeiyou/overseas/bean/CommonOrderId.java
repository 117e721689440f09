/*
 * Holds the order id bound by GetPayCommonParser; not Serializable.
 */
package com.brameria.beibeiyou.overseas.bean;

public class CommonOrderId {

	public String orderId;
}
