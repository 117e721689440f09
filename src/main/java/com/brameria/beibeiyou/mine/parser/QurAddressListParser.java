/*
 * Reads a shipping address list reply into a QurAddressListResponse. The code and message come
 * from the root, and AddressList is bound from the same top-level JSON. Failures are printed and
 * the partly filled response is returned.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.AddressList;
import com.brameria.beibeiyou.mine.response.QurAddressListResponse;

/**
 * 收货地址列表
 */
public class QurAddressListParser extends BaseParser<QurAddressListResponse> {

	@Override
	public QurAddressListResponse parse(String json) {
		QurAddressListResponse response = null;
		try {
			response = new QurAddressListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// If binding throws, addressList keeps the empty instance the response starts with,
			// while recode and msg are already set.
			response.addressList = JSONObject.parseObject(json, AddressList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
