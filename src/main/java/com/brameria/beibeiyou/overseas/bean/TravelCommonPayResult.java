/*
 * Holds the order id bound from a travel payment reply by GetPayTravelParser.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class TravelCommonPayResult implements Serializable {

	private static final long serialVersionUID = -2245760403780176802L;

	public String orderId; // 订单id
}
