/*
 * Reads the reply to editing a shipping address, which carries only a code and a message. If the
 * JSON cannot be read, the trace is printed and a response with unset fields is still returned.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.UpDataAddressItemResponse;

/**
 * 修改收货地址
 */
public class UpDataAddressItemParser extends BaseParser<UpDataAddressItemResponse> {

	@Override
	public UpDataAddressItemResponse parse(String json) {
		UpDataAddressItemResponse response = null;
		try {
			response = new UpDataAddressItemResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
