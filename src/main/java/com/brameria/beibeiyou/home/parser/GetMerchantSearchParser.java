/*
 * Handles a merchant-search reply: msg and code go into a GetMerchantSearchResponse, and the full
 * text is bound to MerchantSrarchBean under srarchBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;
import com.brameria.beibeiyou.home.response.GetMerchantSearchResponse;

/**
 * 商家搜索
 * 
 * 
 */
public class GetMerchantSearchParser extends BaseParser<GetMerchantSearchResponse> {

	@Override
	public GetMerchantSearchResponse parse(String json) {
		GetMerchantSearchResponse response = null;
		try {
			response = new GetMerchantSearchResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// The JSON text is parsed twice, once generically for msg and code and once here into
			// the typed bean from the root level.
			response.srarchBean = JSONObject.parseObject(json, MerchantSrarchBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
