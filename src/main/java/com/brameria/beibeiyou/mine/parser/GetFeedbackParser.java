/*
 * Turns the feedback reply into a GetFeedbackResponse that holds only the code and the msg.
 * Exceptions are printed and swallowed, and the response created before parsing is still returned,
 * possibly with null fields.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetFeedbackResponse;

/**
 * 意见反馈
 */
public class GetFeedbackParser extends BaseParser<GetFeedbackResponse> {

	@Override
	public GetFeedbackResponse parse(String json) {
		GetFeedbackResponse response = null;
		try {
			response = new GetFeedbackResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
