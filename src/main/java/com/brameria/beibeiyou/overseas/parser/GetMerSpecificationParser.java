/*
 * Parses a specification reply into status fields and a CommonSpecification whose
 * specificationList comes from the top level of the body.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.CommonSpecification;
import com.brameria.beibeiyou.overseas.response.GetMerSpecificationResponse;

public class GetMerSpecificationParser extends
		BaseParser<GetMerSpecificationResponse> {

	public GetMerSpecificationParser() {

	}

	@Override
	public GetMerSpecificationResponse parse(String json) {
		GetMerSpecificationResponse ar = null;
		try {

			ar = new GetMerSpecificationResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			// Only specificationList is bound; other top-level keys beside msg and code are
			// ignored by CommonSpecification.
			ar.cs = JSONObject.parseObject(json, CommonSpecification.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
