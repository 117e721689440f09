/*
 * Copies only the top-level msg and code of a collection-status reply into a
 * GetCollectionStatusResponse, and binds no bean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.response.GetCollectionStatusResponse;

public class GetCollectionStatusParser extends BaseParser<GetCollectionStatusResponse> {

	@Override
	public GetCollectionStatusResponse parse(String json) {
		GetCollectionStatusResponse response = null;
		try {
			// The response is created before parsing, so malformed input still returns a non-null
			// response whose msg and recode were never assigned.
			response = new GetCollectionStatusResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
