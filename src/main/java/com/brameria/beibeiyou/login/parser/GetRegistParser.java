/*
 * Fills a GetRegistResponse from a JSON reply: "msg" and "code" go to msg and recode.
 */
package com.brameria.beibeiyou.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.login.response.GetRegistResponse;

public class GetRegistParser extends BaseParser<GetRegistResponse> {

	@Override
	public GetRegistResponse parse(String json) {
		GetRegistResponse mIResponse = new GetRegistResponse();
		JSONObject jsonObject = JSONObject.parseObject(json);
		mIResponse.msg = jsonObject.getString("msg");
		mIResponse.recode = jsonObject.getString("code");
		// Parses the whole reply again, mapping its top-level couponList array onto a
		// NewCouponsList that replaces the response's default instance.
		mIResponse.newCouponList= JSONObject.parseObject(json, NewCouponsList.class);
		return mIResponse;
	}

}
