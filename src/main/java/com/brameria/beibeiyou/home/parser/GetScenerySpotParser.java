/*
 * Turns a reply listing the scenic spots under a guide into a GetScenerySpotsResponse, reading msg
 * and code and binding the full root to SceneryBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.SceneryBean;
import com.brameria.beibeiyou.home.response.GetScenerySpotsResponse;

/**
 * 获取导游下的景点
 * 
 * 
 */
public class GetScenerySpotParser extends BaseParser<GetScenerySpotsResponse> {

	@Override
	public GetScenerySpotsResponse parse(String json) {
		GetScenerySpotsResponse response = null;
		try {
			response = new GetScenerySpotsResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// SceneryBean is filled from the whole reply text, so the bean and the status fields
			// come from the same top-level object.
			response.sceneryBean = JSONObject.parseObject(json, SceneryBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
