/*
 * Parses the reply to a submitted personal comment into a PublishResponse, keeping only the
 * top-level msg and code.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.framework.uploadimage.PublishResponse;

public class SubitPersonalCommentPerser extends BaseParser<PublishResponse> {

	@Override
	public PublishResponse parse(String json) {
		PublishResponse response = null;
		try {
			response = new PublishResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			// The reply's code key is stored in recode; no other key of the reply is read.
			response.recode = root.getString("code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
