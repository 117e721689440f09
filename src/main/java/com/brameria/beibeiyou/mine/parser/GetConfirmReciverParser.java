/*
 * Turns the confirm-receipt reply into a GetConfirmReciverResponse that holds only the code and
 * the msg. A failure is printed, and the response created first is returned with whatever fields
 * were set.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetConfirmReciverResponse;

/**
 * 确认收货
 */
public class GetConfirmReciverParser extends BaseParser<GetConfirmReciverResponse> {

	@Override
	public GetConfirmReciverResponse parse(String json) {
		GetConfirmReciverResponse response = null;
		try {
			response = new GetConfirmReciverResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
