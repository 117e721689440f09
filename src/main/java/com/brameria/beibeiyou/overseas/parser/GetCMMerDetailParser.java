/*
 * Parses a product detail reply: msg and code go into the response's status fields, and the same
 * JSON text is parsed a second time into a CMDetailBean, so detail fields are read from the top
 * level beside msg and code.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.CMDetailBean;
import com.brameria.beibeiyou.overseas.response.GetCMMerDetailResponse;

/**
 * 获取商品详情解析
 */
public class GetCMMerDetailParser extends
		BaseParser<GetCMMerDetailResponse> {

	public GetCMMerDetailParser() {

	}

	@Override
	public GetCMMerDetailResponse parse(String json) {
		GetCMMerDetailResponse ar = null;
		try {

			ar = new GetCMMerDetailResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			// If this second parse throws, msg and recode are already set and cmDetail stays
			// unset.
			ar.cmDetail = JSONObject.parseObject(json,
					CMDetailBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
