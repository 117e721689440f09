/*
 * Fills a GetHomeContentResponse from the home-content reply: msg and code come from the root, and
 * the full text is bound to HomeFirstBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.HomeFirstBean;
import com.brameria.beibeiyou.home.response.GetHomeContentResponse;

/**
 * 获取首页内容
 * 
 * 
 */
public class GetHomeContentParser extends BaseParser<GetHomeContentResponse> {

	@Override
	public GetHomeContentResponse parse(String json) {
		GetHomeContentResponse response = null;
		try {
			response = new GetHomeContentResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// The whole reply is bound here, so HomeFirstBean's fields map to the reply's
			// top-level keys, the same level that holds msg and code.
			response.homeBean = JSONObject.parseObject(json, HomeFirstBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
