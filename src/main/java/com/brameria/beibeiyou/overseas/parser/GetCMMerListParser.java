/*
 * Parses a product list reply, storing msg and code and binding totalSize and cmList from the same
 * top-level object into a CommonMerList.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;
import com.brameria.beibeiyou.overseas.response.GetCMMerListResponse;

/**
 * 商品列表解析
 * 
 */
public class GetCMMerListParser extends
		BaseParser<GetCMMerListResponse> {
	public GetCMMerListParser() {
	}

	@Override
	public GetCMMerListResponse parse(String json) {
		GetCMMerListResponse ar = null;
		try {
			ar = new GetCMMerListResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			ar.commonMerList = JSONObject.parseObject(json,
					CommonMerList.class);
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so callers get no exception and should test
			// commonMerList and recode for null instead.
			e.printStackTrace();
		}
		return ar;
	}
}
