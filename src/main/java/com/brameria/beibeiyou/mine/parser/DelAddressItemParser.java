/*
 * Turns the delete-address JSON reply into a DelAddressItemResponse that holds only the code and
 * the msg. Exceptions are printed and swallowed, and the response created first is returned
 * anyway, with recode and msg null if parsing stopped early.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.DelAddressItemResponse;

/**
 * 删除收货地址
 */
public class DelAddressItemParser extends BaseParser<DelAddressItemResponse> {

	@Override
	public DelAddressItemResponse parse(String json) {
		DelAddressItemResponse response = null;
		try {
			response = new DelAddressItemResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
