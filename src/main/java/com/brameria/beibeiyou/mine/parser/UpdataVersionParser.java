/*
 * Reads a version check reply into an UpdataVersionResponse. It copies code and message from the
 * root and binds AppVersion from the same top-level JSON, so latestVersion, update, url and
 * appSize are expected as top-level keys.
 */
package com.brameria.beibeiyou.mine.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.mine.response.UpdataVersionResponse;

/**
 * 版本更新
 */
public class UpdataVersionParser extends BaseParser<UpdataVersionResponse> {

	@Override
	public UpdataVersionResponse parse(String json) {
		UpdataVersionResponse response = null;
		try {
			response = new UpdataVersionResponse();
			JSONObject root = JSONObject.parseObject(json);
			response.recode = root.getString(CODE);
			response.msg = root.getString(MSG);
			// If this throws, appVersion stays the empty default rather than becoming null.
			response.appVersion = JSONObject.parseObject(json, UpdataVersionResponse.AppVersion.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
