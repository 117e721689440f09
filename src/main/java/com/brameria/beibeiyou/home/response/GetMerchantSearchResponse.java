/*
 * Merchant search results, carried in srarchBean on top of BaseResponse's shared fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;

/**
 * 商户搜索
 */
public class GetMerchantSearchResponse extends BaseResponse {

	private static final long serialVersionUID = 8166577781851471634L;

	/**
	 * Starts non-null, so readers see an empty bean until parsing fills it.
	 */
	public MerchantSrarchBean srarchBean = new MerchantSrarchBean();

}
