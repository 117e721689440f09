/*
 * Extends BaseResponse with one public NewCouponsList instance for a coupon query, created at
 * declaration so the field starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.login.bean.NewCouponsList;

/**
 * 优惠券查询
 */
public class GetQurCouponsResponse extends BaseResponse {

	private static final long serialVersionUID = -4132909989821222728L;

	public NewCouponsList newCouponList = new NewCouponsList();

}
