/*
 * Returns null for every input without reading the JSON, and extends BaseParser without a type
 * argument.
 */
package com.brameria.beibeiyou.home.parser;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.framework.parser.BaseParser;

/**
 * 获取首页第一页
 * 
 * 
 */
public class GetHomeFirstPageParser extends BaseParser {

	@Override
	public BaseResponse parse(String json) {
		return null;
	}
}
