/*
 * Base for parsers that turn a raw response string into a typed BaseResponse subclass; the
 * constants name the JSON keys that subclasses read status and message from.
 */
package com.brameria.beibeiyou.framework.parser;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 解析类基类
 */
public abstract class BaseParser<T extends BaseResponse> {
    /*
	 * 自定义标签解析的内容
	 */
    public static final String MSG = "msg";
    public static final String ERRCODE = "errcode";
    public static final String CODE = "code";

    /**
     * 具体的解析类实现此抽象方法来完成自己的解析
     *
     * @param response 要解析的字符串
     * @return 解析后的对象(是BaseResponse的子类)
     */
    public abstract T parse(String response);

}
