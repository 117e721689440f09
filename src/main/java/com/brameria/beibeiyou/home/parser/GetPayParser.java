/*
 * Copies msg, code and the top-level orderId of a payment reply into a GetPayResponse, with
 * orderId placed on the response's paybean object.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.response.GetPayResponse;

public class GetPayParser extends BaseParser<GetPayResponse> {

	@Override
	public GetPayResponse parse(String json) {
		GetPayResponse response = null;
		try {
			response = new GetPayResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// Unlike the other parsers, no bean is bound; only the single orderId string is read
			// from the root.
			response.paybean.orderId = root.getString("orderId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
