/*
 * Reads msg and code from a hot-merchant reply into a GetHotMerResponse, then binds the same
 * top-level object to HotMerBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.HotMerBean;
import com.brameria.beibeiyou.home.response.GetHotMerResponse;

public class GetHotMerParser extends BaseParser<GetHotMerResponse> {

	@Override
	public GetHotMerResponse parse(String json) {
		// The null is replaced before any parsing, so null is returned only if the response
		// constructor itself throws.
		GetHotMerResponse response = null;
		try {
			response = new GetHotMerResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			response.hotBean = JSONObject.parseObject(json, HotMerBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
