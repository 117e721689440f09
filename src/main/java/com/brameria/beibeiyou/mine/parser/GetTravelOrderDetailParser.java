/*
 * Reads a travel order detail reply into a GetTravelOrderDetailResponse. The code and message come
 * from the root object, and QurTravelDetail is bound from the same top-level JSON. On any
 * exception the trace is printed and the partly filled response is still returned.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.QurTravelDetail;
import com.brameria.beibeiyou.mine.response.GetTravelOrderDetailResponse;

/**
 * 旅游订单详情
 */
public class GetTravelOrderDetailParser extends BaseParser<GetTravelOrderDetailResponse> {

	@Override
	public GetTravelOrderDetailResponse parse(String json) {
		GetTravelOrderDetailResponse response = null;
		try {
			response = new GetTravelOrderDetailResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// The whole reply is bound, not a nested object, so the detail fields must sit beside
			// the code and message keys. If this step throws, qtd keeps its empty default.
			response.qtd = JSONObject.parseObject(json, QurTravelDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
