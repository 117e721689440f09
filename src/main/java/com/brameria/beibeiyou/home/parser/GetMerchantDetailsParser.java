/*
 * Converts a merchant-details reply into a GetMerchantDetailsResponse by reading msg and code from
 * the root and then binding the whole text to MerchantDetailsBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.MerchantDetailsBean;
import com.brameria.beibeiyou.home.response.GetMerchantDetailsResponse;

/**
 * 获取商家详情
 * 
 * 
 */
public class GetMerchantDetailsParser extends BaseParser<GetMerchantDetailsResponse> {

	@Override
	public GetMerchantDetailsResponse parse(String json) {
		GetMerchantDetailsResponse response = null;
		try {
			response = new GetMerchantDetailsResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			response.merDetailsBean = JSONObject.parseObject(json, MerchantDetailsBean.class);
		} catch (Exception e) {
			// Errors are printed only; the caller still gets the response built so far, with any
			// field after the failing step left unassigned.
			e.printStackTrace();
		}
		return response;
	}

}
