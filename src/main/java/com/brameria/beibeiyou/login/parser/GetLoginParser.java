/*
 * Builds a GetLoginResponse from the reply's "msg" and "code" values, catching any parse failure.
 */
package com.brameria.beibeiyou.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.framework.response.GetLoginResponse;

public class GetLoginParser extends BaseParser<GetLoginResponse> {

	@Override
	public GetLoginResponse parse(String json) {
		GetLoginResponse res = null;
		try {
			res = new GetLoginResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			res.msg = jsonObject.getString("msg");
			res.recode = jsonObject.getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
