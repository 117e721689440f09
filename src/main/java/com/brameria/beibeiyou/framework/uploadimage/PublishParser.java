/*
 * Parses a comment-publish reply into a PublishResponse that holds only the code and the message.
 */
package com.brameria.beibeiyou.framework.uploadimage;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;

/**
 * 发表评论(带图片)
 */
public class PublishParser extends BaseParser<PublishResponse> {

	@Override
	public PublishResponse parse(String json) {
		PublishResponse response = null;
		try {
			// The response is created before parsing, so invalid JSON still returns it, with null
			// recode and msg, rather than null.
			response = new PublishResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
