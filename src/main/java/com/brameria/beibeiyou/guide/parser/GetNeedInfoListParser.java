/*
 * Turns a raw JSON response string into a GetNeedInfoListResponse. It reads msg and code from the
 * top-level object, then maps the same whole string a second time onto NeedsInfoBean, so the list
 * fields are expected at the top level of the JSON, beside msg and code.
 */
package com.brameria.beibeiyou.guide.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.guide.bean.NeedsInfoBean;
import com.brameria.beibeiyou.guide.response.GetNeedInfoListResponse;

/**
 * 攻略需求
 * */
public class GetNeedInfoListParser extends BaseParser<GetNeedInfoListResponse>{

	@Override
	public GetNeedInfoListResponse parse(String paramString) {
		GetNeedInfoListResponse response = null;
		try {
			response = new GetNeedInfoListResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.recode = jsonObject.getString("code");
			response.needsInfoBean = JSONObject.parseObject(paramString, NeedsInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
