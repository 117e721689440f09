/*
 * Turns the change-password JSON reply into a GetChangePwdResponse that holds only the code and
 * the msg. A failure is printed and swallowed, and the response created up front is still
 * returned, possibly with null fields.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetChangePwdResponse;

/**
 * 修改密码
 */
public class GetChangePwdParser extends BaseParser<GetChangePwdResponse> {

	@Override
	public GetChangePwdResponse parse(String json) {
		GetChangePwdResponse response = null;
		try {
			response = new GetChangePwdResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
