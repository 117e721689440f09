/*
 * Parses a travel payment reply: msg and code become status fields and the top-level orderId is
 * bound into a TravelCommonPayResult.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.TravelCommonPayResult;
import com.brameria.beibeiyou.overseas.response.GetPayTravelResponse;

public class GetPayTravelParser extends BaseParser<GetPayTravelResponse> {

	public GetPayTravelParser() {

	}

	@Override
	public GetPayTravelResponse parse(String json) {
		GetPayTravelResponse ar = null;
		try {

			ar = new GetPayTravelResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			// A failure in any step is printed and the response is returned with whatever fields
			// were set before it.
			ar.tc = JSONObject.parseObject(json, TravelCommonPayResult.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
