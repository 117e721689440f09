/*
 * Parses the category list of overseas merchants: msg and code are taken from the root, and the
 * full reply is bound to MerTypeBean as merType.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.MerTypeBean;
import com.brameria.beibeiyou.home.response.GetOverseasMerListResponse;

/**
 * 全球订商户分类列表
 * 
 * 
 */
public class GetOverseasMerListParser extends BaseParser<GetOverseasMerListResponse> {

	@Override
	public GetOverseasMerListResponse parse(String json) {
		GetOverseasMerListResponse response = null;
		try {
			response = new GetOverseasMerListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// MerTypeBean is bound from the root text, so its properties must match keys at the
			// same level as msg and code.
			response.merType = JSONObject.parseObject(json, MerTypeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
