/*
 * Carries the amounts for a payment made with a coupon, with every amount and the rate kept as
 * text.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;

public class DisCountBean implements Serializable {

	/**
	 * 有优惠券支付
	 */
	private static final long serialVersionUID = -2423326759423699918L;

	public String rmbAmount; // 原价金额
	public String afterDiscountAmount; // 优惠后人名币
	public String afterDiscountForeignAmount; // 优惠后外币
	public String exchangeRate; // 汇率
	public String couponMsg; // 优惠券

}
