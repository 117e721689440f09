/*
 * Turns the add-address JSON reply into an AddSaveAddressResponse that holds only the code and the
 * msg. Any exception is printed and swallowed. The response created before parsing is still
 * returned, with recode and msg left null if parsing failed before them.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.AddSaveAddressResponse;

/**
 * 新增收货地址
 */
public class AddSaveAddressParser extends BaseParser<AddSaveAddressResponse> {

	@Override
	public AddSaveAddressResponse parse(String json) {
		AddSaveAddressResponse response = null;
		try {
			response = new AddSaveAddressResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
