/*
 * Turns the profile reply into a GetPersnoalInfoResponse. The code and the msg are read first,
 * then the whole reply is bound again into the nested PersonalInfo.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetPersnoalInfoResponse;

/**
 * 个人信息
 */
public class GetPersonalInfoParser extends BaseParser<GetPersnoalInfoResponse> {

	@Override
	public GetPersnoalInfoResponse parse(String json) {
		GetPersnoalInfoResponse response = null;
		try {
			response = new GetPersnoalInfoResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// PersonalInfo reads its fields from the same top-level object as the code and the
			// msg; a failure here keeps the code and the msg.
			response.perInfo = JSONObject.parseObject(json, GetPersnoalInfoResponse.PersonalInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
