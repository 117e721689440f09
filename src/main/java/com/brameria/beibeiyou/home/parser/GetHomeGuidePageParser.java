/*
 * Ignores its input and returns null for any JSON, and extends BaseParser without a type argument.
 */
package com.brameria.beibeiyou.home.parser;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.framework.parser.BaseParser;

/**
 * 首页里面的导游分类信息
 * 
 * 
 */
public class GetHomeGuidePageParser extends BaseParser {

	@Override
	public BaseResponse parse(String json) {
		return null;
	}

}
