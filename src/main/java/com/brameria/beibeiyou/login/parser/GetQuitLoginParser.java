/*
 * Turns a JSON reply into a GetQuitLoginResponse by copying "msg" and "code" into msg and recode.
 */
package com.brameria.beibeiyou.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.login.response.GetQuitLoginResponse;

public class GetQuitLoginParser extends BaseParser<GetQuitLoginResponse> {

	@Override
	public GetQuitLoginResponse parse(String json) {
		GetQuitLoginResponse res = new GetQuitLoginResponse();
		// Malformed JSON makes parseObject throw out of parse; no exception is caught here.
		JSONObject jsonObject = JSONObject.parseObject(json);
		res.msg = jsonObject.getString("msg");
		res.recode = jsonObject.getString("code");
		return res;
	}

}
