/*
 * Holds the coupon list that GetRegistParser binds from a reply's top-level couponList array; each
 * NewCoupons keeps its amounts and expiry as strings, which NewCouponAdapter cuts at the last dot
 * for display.
 */
package com.brameria.beibeiyou.login.bean;

import java.io.Serializable;
import java.util.List;

public class NewCouponsList implements Serializable {

	private static final long serialVersionUID = -6750583745666895951L;

	public List<NewCoupons> couponList;

	public static class NewCoupons implements Serializable {
		private static final long serialVersionUID = -3199580171176594473L;
		// 备注1：折扣金额(优惠券面值)
		public String discountAmount;
		// 备注2：满XX后可以使用
		public String baseAmount;
		// 备注3：有效期
		public String expireTime;
		public String range;
		// 备注5：是否可用
		public String isAvaiable;
		// 备注6：优惠券id
		public String id;
	}
}
