/*
 * Turns the user's comment-list reply into a GetPersonalCommentResponse. The code and the msg are
 * read first, then the whole reply is parsed again into a PersonalCommentBean.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.PersonalCommentBean;
import com.brameria.beibeiyou.mine.response.GetPersonalCommentResponse;

/**
 * 我的评论
 */
public class GetPersonalCommentsParser extends BaseParser<GetPersonalCommentResponse> {

	@Override
	public GetPersonalCommentResponse parse(String json) {
		GetPersonalCommentResponse response = null;
		try {
			response = new GetPersonalCommentResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// The bean reads totalSize and commentList, with each comment's imgList, from the
			// top-level keys. A failure here leaves the code and the msg set.
			response.pcBean = JSONObject.parseObject(json, PersonalCommentBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
