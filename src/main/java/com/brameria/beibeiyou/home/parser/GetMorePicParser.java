/*
 * Builds a GetMorePicResponse from a scenic-picture reply, reading msg and code and binding the
 * entire root object to MorePicBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.MorePicBean;
import com.brameria.beibeiyou.home.response.GetMorePicResponse;

/**
 * 景点图集合
 * 
 * 
 */
public class GetMorePicParser extends BaseParser<GetMorePicResponse> {

	@Override
	public GetMorePicResponse parse(String json) {
		GetMorePicResponse response = null;
		try {
			response = new GetMorePicResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			response.moreBean = JSONObject.parseObject(json, MorePicBean.class);
		} catch (Exception e) {
			// The exception is swallowed here, so a reply that fails to parse reaches the caller
			// as a partly filled response.
			e.printStackTrace();
		}
		return response;
	}

}
