/*
 * Builds a GetScenerySpotsDetailResponse from a raw JSON string. The string is parsed once as a
 * generic object to copy msg and code, then parsed again as a SceneryDetailBean, whose
 * sceneryDetail field takes the top-level key of the same name. A successful parse replaces the
 * empty bean the response starts with.
 */
package com.brameria.beibeiyou.guide.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.guide.bean.SceneryDetailBean;
import com.brameria.beibeiyou.guide.response.GetScenerySpotsDetailResponse;

/**
 * 景区详情
 * */
public class GetScenerySpotDetailParser extends BaseParser<GetScenerySpotsDetailResponse>{

	@Override
	public GetScenerySpotsDetailResponse parse(String paramString) {
		GetScenerySpotsDetailResponse response = null;
		try {
			response = new GetScenerySpotsDetailResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.recode = jsonObject.getString("code");
			response.sceneryDetail = JSONObject.parseObject(paramString, SceneryDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
