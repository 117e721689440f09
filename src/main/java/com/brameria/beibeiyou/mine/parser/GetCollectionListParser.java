/*
 * Turns the favourite-merchant list reply into a GetCollectionListResponse. The code and the msg
 * are read first, then the whole reply is parsed again into a CollectionBean.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.bean.CollectionBean;
import com.brameria.beibeiyou.mine.response.GetCollectionListResponse;

/**
 * 收藏的商户列表
 */
public class GetCollectionListParser extends BaseParser<GetCollectionListResponse> {

	@Override
	public GetCollectionListResponse parse(String json) {
		GetCollectionListResponse response = null;
		try {
			response = new GetCollectionListResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// Binding the full reply means CollectionBean reads totalSize and favoriteList from
			// top-level keys. If this step fails, the code and the msg are already set.
			response.collectionBean = JSONObject.parseObject(json, CollectionBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
