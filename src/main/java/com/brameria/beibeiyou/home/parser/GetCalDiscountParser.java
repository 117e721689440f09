/*
 * Turns a discount-calculation reply into a GetCalDiscountResponse: it reads the top-level msg and
 * code, then binds the whole text to DisCountBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.DisCountBean;
import com.brameria.beibeiyou.home.response.GetCalDiscountResponse;

public class GetCalDiscountParser extends BaseParser<GetCalDiscountResponse> {

	@Override
	public GetCalDiscountResponse parse(String json) {
		GetCalDiscountResponse response = null;
		try {
			response = new GetCalDiscountResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// The bean is bound from the full root text rather than a nested key, so its fields
			// match top-level keys in the reply.
			response.countBean = JSONObject.parseObject(json, DisCountBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
