/*
 * Reads the reply to setting a default address, which carries only a code and a message. If the
 * JSON cannot be read, the trace is printed and a response with unset fields is returned.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.SetDefAddressItemResponse;

/**
 * 设为默认地址
 */
public class SetDefAddressItemParser extends BaseParser<SetDefAddressItemResponse> {

	@Override
	public SetDefAddressItemResponse parse(String json) {
		SetDefAddressItemResponse response = null;
		try {
			response = new SetDefAddressItemResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
