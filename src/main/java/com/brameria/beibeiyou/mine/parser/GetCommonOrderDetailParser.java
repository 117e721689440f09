/*
 * Turns the regular-order detail reply into a GetCommonOrderDetailResponse. The code and the msg
 * are read first, then the whole reply is bound again into the nested CommonOrderBean.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.GetCommonOrderDetailResponse;

/**
 * 普通订单详情
 */
public class GetCommonOrderDetailParser extends BaseParser<GetCommonOrderDetailResponse> {

	@Override
	public GetCommonOrderDetailResponse parse(String json) {
		GetCommonOrderDetailResponse response = null;
		try {
			response = new GetCommonOrderDetailResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// The bean reads its fields from the same top-level object as the code and the msg. If
			// this step fails, cob keeps its earlier value while the code and the msg stay set.
			response.cob = JSONObject.parseObject(json, GetCommonOrderDetailResponse.CommonOrderBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
