/*
 * Turns the order-list reply into a GetCommonOrderResponse. The code and the msg come first, then
 * the full reply is bound into CommonOrderList.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetCommonOrderResponse;

/**
 * 订单列表
 */
public class GetCommonOrderParser extends BaseParser<GetCommonOrderResponse> {

	@Override
	public GetCommonOrderResponse parse(String json) {
		GetCommonOrderResponse response = null;
		try {
			response = new GetCommonOrderResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// The list fields are read from the top-level keys beside the code and the msg. A
			// failure here is printed and leaves the code and the msg in place.
			response.orb = JSONObject.parseObject(json, GetCommonOrderResponse.CommonOrderList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
