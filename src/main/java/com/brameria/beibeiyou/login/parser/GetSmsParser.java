/*
 * Fills a GetSmsResponse from a JSON reply: "msg" and "code" go to msg and recode.
 */
package com.brameria.beibeiyou.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.login.bean.SmsBean;
import com.brameria.beibeiyou.login.response.GetSmsResponse;

public class GetSmsParser extends BaseParser<GetSmsResponse> {

	@Override
	public GetSmsResponse parse(String json) {
		GetSmsResponse mIResponse = new GetSmsResponse();
		JSONObject jsonObject = JSONObject.parseObject(json);
		mIResponse.msg = jsonObject.getString("msg");
		mIResponse.recode = jsonObject.getString("code");
		// Parses the whole reply a second time so its top-level smsCode lands in a new SmsBean,
		// replacing the default one.
		mIResponse.smsBean = JSONObject.parseObject(json, SmsBean.class);
		return mIResponse;
	}

}
