/*
 * Turns the refund-request reply into a GetRefunResponse that holds only the code and the msg. A
 * failure is printed, and the response created first is still returned with whatever fields were
 * set.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetRefunResponse;

/**
 * 申请退款
 */
public class GetRefunParser extends BaseParser<GetRefunResponse> {

	@Override
	public GetRefunResponse parse(String json) {
		GetRefunResponse response = null;
		try {
			response = new GetRefunResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
