/*
 * Reads only msg and code from a shopping-cart control reply into a GetShoppingCtrlResponse, and
 * binds no payload bean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.response.GetShoppingCtrlResponse;

/**
 * 购物车控制
 * 
 * 
 */
public class GetShoppingCtrlParser extends BaseParser<GetShoppingCtrlResponse> {

	@Override
	public GetShoppingCtrlResponse parse(String json) {
		GetShoppingCtrlResponse response = null;
		try {
			response = new GetShoppingCtrlResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
		} catch (Exception e) {
			// Parse errors are printed and swallowed, so a malformed reply returns a response
			// whose msg and recode were not assigned.
			e.printStackTrace();
		}
		return response;
	}

}
