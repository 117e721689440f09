/*
 * Turns the add-or-remove favourite reply into a GetCollectionResponse that holds only the code
 * and the msg. Exceptions are printed and swallowed, and the response created first is returned,
 * possibly with null fields.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetCollectionResponse;

/**
 * 收藏/取消收藏
 */
public class GetCollectionParser extends BaseParser<GetCollectionResponse> {

	@Override
	public GetCollectionResponse parse(String json) {
		GetCollectionResponse response = null;
		try {
			response = new GetCollectionResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
