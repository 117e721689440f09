/*
 * Turns a collection-add reply into an AddCommonCollectionResponse by copying its msg and code
 * fields; nothing else in the body is read.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.response.AddCommonCollectionResponse;

public class AddCommonCollectionParser extends
		BaseParser<AddCommonCollectionResponse> {

	public AddCommonCollectionParser() {

	}

	@Override
	public AddCommonCollectionResponse parse(String json) {
		AddCommonCollectionResponse ar = null;
		try {

			// Created before parsing, so a malformed body still yields a response object, with msg
			// and recode left unset by this method.
			ar = new AddCommonCollectionResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			// The JSON key is code while the response field is recode.
			ar.recode = jsonObject.getString("code");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
