/*
 * Extends BaseResponse with one public CommonOrderId instance for paying a product order, created
 * at declaration so it starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.CommonOrderId;

/**
 * 支付国内商品
 */
public class GetPayCommonResponse extends BaseResponse {

	private static final long serialVersionUID = -8578631223741261198L;

	public CommonOrderId coi = new CommonOrderId();

}
