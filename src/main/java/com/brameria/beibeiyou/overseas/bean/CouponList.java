/*
 * Holds a list of coupons, each with a threshold amount, a discount amount, a usage range, a
 * validity flag and an expiry time, all as Strings.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

public class CouponList implements Serializable {

	private static final long serialVersionUID = -3559019165251126545L;

	public class cCouponList implements Serializable {

		private static final long serialVersionUID = 2419029434006680615L;

		public String id;
		public String baseAmount; // 基础额度
		public String discountAmount; // 优惠金额
		public String range; // 使用范围
		public String isAvaiable; // 是否有效
		public String expireTime; // 过期时间
	}

	public List<cCouponList> couponList;
}
