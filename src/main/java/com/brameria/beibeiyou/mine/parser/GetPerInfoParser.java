/*
 * Turns the save-profile reply into a GetPerInfoResponse that holds only the code and the msg.
 * Exceptions are printed and swallowed, and the response created first is returned, possibly with
 * null fields.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetPerInfoResponse;

/**
 * 保存个人信息
 */
public class GetPerInfoParser extends BaseParser<GetPerInfoResponse> {

	@Override
	public GetPerInfoResponse parse(String json) {
		GetPerInfoResponse response = null;
		try {
			response = new GetPerInfoResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
