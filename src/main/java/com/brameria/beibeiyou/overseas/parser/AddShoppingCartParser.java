/*
 * Turns an add-to-cart reply into an AddShoppingCartResponse holding only its msg and code.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.response.AddShoppingCartResponse;

public class AddShoppingCartParser extends
		BaseParser<AddShoppingCartResponse> {

	public AddShoppingCartParser() {

	}

	@Override
	public AddShoppingCartResponse parse(String json) {
		AddShoppingCartResponse ar = null;
		try {

			ar = new AddShoppingCartResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			// A missing code key leaves recode null rather than throwing, since getString returns
			// null for absent keys.
			ar.recode = jsonObject.getString("code");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
