/*
 * Parses the merchant list for a type id: the root's msg and code fill a GetMerchantTypeResponse,
 * and the whole reply is bound to MerchantTypeBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.MerchantTypeBean;
import com.brameria.beibeiyou.home.response.GetMerchantTypeResponse;

/**
 * 根据类型id 获取商家列表
 * 
 * 
 */
public class GetMerchantTypeParser extends BaseParser<GetMerchantTypeResponse> {

	@Override
	public GetMerchantTypeResponse parse(String json) {
		GetMerchantTypeResponse response = null;
		try {
			response = new GetMerchantTypeResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			// The reply's code key is stored in the field named recode, and callers read the
			// status from there.
			response.recode = root.getString("code");
			response.merchantTypeBean = JSONObject.parseObject(json, MerchantTypeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
