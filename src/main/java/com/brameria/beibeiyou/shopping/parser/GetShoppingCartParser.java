/*
 * Turns a shopping-cart JSON reply into a GetShoppingCartResponse with fastjson, reading message
 * and code from top-level fields and binding the whole text again to ShoppingCartBean.
 */
package com.brameria.beibeiyou.shopping.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.brameria.beibeiyou.shopping.response.GetShoppingCartResponse;

public class GetShoppingCartParser extends BaseParser<GetShoppingCartResponse> {

	@Override
	public GetShoppingCartResponse parse(String json) {
		GetShoppingCartResponse shoppingCartResponse = null;
		try {
			shoppingCartResponse = new GetShoppingCartResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			shoppingCartResponse.msg = jsonObject.getString("msg");
			shoppingCartResponse.recode = jsonObject.getString("code");
			shoppingCartResponse.shoppingcart = JSONObject.parseObject(json, ShoppingCartBean.class);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoppingCartResponse;
	}

}
