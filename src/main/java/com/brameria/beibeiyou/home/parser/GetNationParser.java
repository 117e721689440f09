/*
 * Copies msg and code from a nation reply into a GetNationResponse, then maps the same root object
 * onto NationBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.response.GetNationResponse;

public class GetNationParser extends BaseParser<GetNationResponse> {

	@Override
	public GetNationResponse parse(String json) {
		GetNationResponse response = null;
		try {
			response = new GetNationResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// If this binding throws, the response still holds msg and recode from the generic
			// parse above.
			response.nationBean = JSONObject.parseObject(json, NationBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
