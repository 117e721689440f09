/*
 * Parses a review list reply, keeping msg and code and binding totalSize and reviewList into a
 * CMommentList.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.CMommentList;
import com.brameria.beibeiyou.overseas.response.GetCommonCommentResponse;

public class GetCommonCommentParser extends
		BaseParser<GetCommonCommentResponse> {

	public GetCommonCommentParser() {

	}

	@Override
	public GetCommonCommentResponse parse(String json) {
		GetCommonCommentResponse ar = null;
		try {

			ar = new GetCommonCommentResponse();
			// The text is parsed twice, once as a generic object for status and again as the typed
			// bean, so each body costs two passes.
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			ar.ccl = JSONObject.parseObject(json, CMommentList.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
