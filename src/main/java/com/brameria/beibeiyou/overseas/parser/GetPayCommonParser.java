/*
 * Parses a reply carrying an order id, copying msg and code and binding the top-level orderId into
 * a CommonOrderId.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.CommonOrderId;
import com.brameria.beibeiyou.overseas.response.GetPayCommonResponse;

public class GetPayCommonParser extends
		BaseParser<GetPayCommonResponse> {

	public GetPayCommonParser() {

	}

	@Override
	public GetPayCommonResponse parse(String json) {
		GetPayCommonResponse ar = null;
		try {

			ar = new GetPayCommonResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			// CommonOrderId is not Serializable, unlike TravelCommonPayResult, so coi cannot go
			// through Java serialization.
			ar.coi = JSONObject.parseObject(json, CommonOrderId.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
