/*
 * Builds a GetStrategyListResponse from a raw JSON string: msg and code come from the top-level
 * object, then the same string is mapped onto StrategyListBean, filling strategyList and totalSize
 * from top-level keys. Failures are caught and printed rather than thrown.
 */
package com.brameria.beibeiyou.guide.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.guide.bean.StrategyListBean;
import com.brameria.beibeiyou.guide.response.GetStrategyListResponse;

/**
 * 旅游实践
 * */
public class GetStrastegyListParser extends BaseParser<GetStrategyListResponse>{

	@Override
	public GetStrategyListResponse parse(String paramString) {
		GetStrategyListResponse response = null;
		try {
			response = new GetStrategyListResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.recode = jsonObject.getString("code");
			response.strategyListBean = JSONObject.parseObject(paramString, StrategyListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
