/*
 * Extends BaseResponse with one public TravelCommonPayResult instance for a travel-product
 * payment, created at declaration so it starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.TravelCommonPayResult;

/**
 * 支付旅行商品
 */
public class GetPayTravelResponse extends BaseResponse {

	private static final long serialVersionUID = -2785819069383071367L;

	public TravelCommonPayResult tc = new TravelCommonPayResult();

}
