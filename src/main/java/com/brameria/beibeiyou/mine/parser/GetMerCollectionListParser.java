/*
 * Turns the favourite-product list reply into a GetMerCollectionListResponse. The code and the msg
 * are read first, then the whole reply is parsed again into a StuffCollectionBean.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.StuffCollectionBean;
import com.brameria.beibeiyou.mine.response.GetMerCollectionListResponse;

/**
 * 收藏的商品列表
 */
public class GetMerCollectionListParser extends BaseParser<GetMerCollectionListResponse> {

	@Override
	public GetMerCollectionListResponse parse(String json) {
		GetMerCollectionListResponse response = null;
		try {
			response = new GetMerCollectionListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// StuffCollectionBean reads totalSize and favoriteList from the top-level keys. If
			// this step fails, the code and the msg set above remain.
			response.scb = JSONObject.parseObject(json, StuffCollectionBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
