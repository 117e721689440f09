/*
 * Turns a JSON reply into a GetForgetPwdResponse by copying its "msg" and "code" values into msg
 * and recode.
 */
package com.brameria.beibeiyou.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.login.response.GetForgetPwdResponse;

public class GetForgetPwdParser extends BaseParser<GetForgetPwdResponse> {

	@Override
	public GetForgetPwdResponse parse(String json) {
		GetForgetPwdResponse res = new GetForgetPwdResponse();
		// Malformed JSON makes parseObject throw; nothing here catches it.
		JSONObject jsonObject = JSONObject.parseObject(json);
		res.msg = jsonObject.getString("msg");
		res.recode = jsonObject.getString("code");
		return res;
	}

}
