/*
 * One API call: opt is the path under baseUrl, params holds the form fields (null values are left
 * out when sent) and parser turns the reply body into a BaseResponse subtype.
 */
package com.brameria.beibeiyou.framework.network;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.framework.parser.BaseParser;

import java.util.Map;

/**
 * 一次接口请求：接口路径、参数、解析器
 */
public class Request {

	public String opt;
	public Map<String, String> params;
	public BaseParser<? extends BaseResponse> parser;

	public Request(String opt, Map<String, String> params, BaseParser<? extends BaseResponse> parser) {
		this.opt = opt;
		this.params = params;
		this.parser = parser;
	}
}
