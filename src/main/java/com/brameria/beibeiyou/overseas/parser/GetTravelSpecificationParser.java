/*
 * Parses a travel specification reply, keeping msg and code and binding the properyList key into a
 * TravelSpecificationBean made of CMMerProperList entries.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.TravelSpecificationBean;
import com.brameria.beibeiyou.overseas.response.GetTravelSpecificationResponse;

public class GetTravelSpecificationParser extends
		BaseParser<GetTravelSpecificationResponse> {

	public GetTravelSpecificationParser() {

	}

	@Override
	public GetTravelSpecificationResponse parse(String json) {
		GetTravelSpecificationResponse ar = null;
		try {

			ar = new GetTravelSpecificationResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");

			// The bean reads a key spelled properyList; a body that sends only propertyList leaves
			// ts.properyList null.
			ar.ts = JSONObject.parseObject(json, TravelSpecificationBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
