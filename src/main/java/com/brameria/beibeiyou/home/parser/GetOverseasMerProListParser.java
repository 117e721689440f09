/*
 * Parses the overseas merchant list for one category id, filling msg and code from the root and
 * binding the whole reply to MerProListBean under merProList.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.MerProListBean;
import com.brameria.beibeiyou.home.response.GetOverseasMerProListResponse;

/**
 * 根据分类id获取对应的全球订商家列表
 * 
 * 
 */
public class GetOverseasMerProListParser extends BaseParser<GetOverseasMerProListResponse> {

	@Override
	public GetOverseasMerProListResponse parse(String json) {
		GetOverseasMerProListResponse response = null;
		try {
			response = new GetOverseasMerProListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// The second parse of the same string produces the typed list bean; a failure here is
			// swallowed by the catch below, and msg and recode stay set.
			response.merProList = JSONObject.parseObject(json, MerProListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
