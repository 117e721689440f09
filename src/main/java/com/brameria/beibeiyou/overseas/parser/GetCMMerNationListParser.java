/*
 * Parses a category list reply into status fields plus a cmNationList built from the
 * notionInfoList key of the same top-level object.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.cmNationList;
import com.brameria.beibeiyou.overseas.response.GetCMMerNationListResponse;

public class GetCMMerNationListParser extends
		BaseParser<GetCMMerNationListResponse> {

	public GetCMMerNationListParser() {

	}

	@Override
	public GetCMMerNationListResponse parse(String json) {
		GetCMMerNationListResponse ar = null;
		try {

			ar = new GetCMMerNationListResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			// The full text is bound again here; a body with code and msg but no notionInfoList
			// leaves that list null.
			ar.cmnt = JSONObject.parseObject(json, cmNationList.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
