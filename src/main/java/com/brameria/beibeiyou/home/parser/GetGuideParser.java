/*
 * Builds a GetGuideResponse from a guide-list reply, taking msg and code from the root and binding
 * the whole object to GuideBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.GuideBean;
import com.brameria.beibeiyou.home.response.GetGuideResponse;

/**
 * 获取所有导游
 * 
 * 
 */
public class GetGuideParser extends BaseParser<GetGuideResponse> {

	@Override
	public GetGuideResponse parse(String json) {
		GetGuideResponse response = null;
		try {
			response = new GetGuideResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			response.guideBean = JSONObject.parseObject(json, GuideBean.class);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so callers must inspect the returned fields
			// and cannot rely on an exception.
			e.printStackTrace();
		}
		return response;
	}

}
