/*
 * Turns the message-list reply into a GetMyMessageResponse. The code and the msg are read first,
 * then the whole reply is bound again into MyMessage.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.MyMessage;
import com.brameria.beibeiyou.mine.response.GetMyMessageResponse;

/**
 * 我的消息
 */
public class GetMyMessageParser extends BaseParser<GetMyMessageResponse> {

	@Override
	public GetMyMessageResponse parse(String json) {
		GetMyMessageResponse response = null;
		try {
			response = new GetMyMessageResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// MyMessage takes totalSize and msgList from the top level of the same reply; a
			// failure here keeps the code and the msg.
			response.mm = JSONObject.parseObject(json, MyMessage.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
