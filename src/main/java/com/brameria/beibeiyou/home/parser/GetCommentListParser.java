/*
 * Parses a comment-list reply: msg and code are copied from the root object, and the same text is
 * then mapped onto CommentListBean.
 */
package com.brameria.beibeiyou.home.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.home.bean.CommentListBean;
import com.brameria.beibeiyou.home.response.GetCommentListResponse;

/**
 * 景点点评列表
 * 
 * 
 */
public class GetCommentListParser extends BaseParser<GetCommentListResponse> {

	@Override
	public GetCommentListResponse parse(String json) {
		GetCommentListResponse response = null;
		try {
			response = new GetCommentListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.msg = root.getString("msg");
			response.recode = root.getString("code");
			// Parsing the text a second time binds top-level keys to the bean, so a failure here
			// leaves msg and recode already set.
			response.commentBean = JSONObject.parseObject(json, CommentListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
