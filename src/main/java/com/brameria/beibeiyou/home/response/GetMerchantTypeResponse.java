/*
 * Response for the merchant-type request: BaseResponse status fields plus a MerchantTypeBean that
 * starts out empty rather than null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.MerchantTypeBean;

/**
 * 商户类型
 */
public class GetMerchantTypeResponse extends BaseResponse {

	private static final long serialVersionUID = -8287045141315186584L;

	public MerchantTypeBean merchantTypeBean = new MerchantTypeBean();

}
