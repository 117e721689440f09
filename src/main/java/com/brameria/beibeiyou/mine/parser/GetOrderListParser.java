/*
 * Turns the older order-list reply into a GetOrderListResponse. The code and the msg are read
 * first, then the full reply is bound again into OrderBean.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.OrderBean;
import com.brameria.beibeiyou.mine.response.GetOrderListResponse;

/**
 * 订单列表(旧)
 */
public class GetOrderListParser extends BaseParser<GetOrderListResponse> {

	@Override
	public GetOrderListResponse parse(String json) {
		GetOrderListResponse response = null;
		try {
			response = new GetOrderListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// OrderBean reads totalSize and orderList from the reply's top-level keys. A failure
			// here is printed and leaves the code and the msg set.
			response.orderBean = JSONObject.parseObject(json, OrderBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
