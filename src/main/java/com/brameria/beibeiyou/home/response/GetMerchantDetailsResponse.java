/*
 * Merchant details, carried in merDetailsBean on top of BaseResponse's shared fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.MerchantDetailsBean;

/**
 * 商户详情
 */
public class GetMerchantDetailsResponse extends BaseResponse {

	private static final long serialVersionUID = -7039048808246586071L;

	/**
	 * Starts non-null, so readers see an empty bean until parsing fills it.
	 */
	public MerchantDetailsBean merDetailsBean = new MerchantDetailsBean();

}
