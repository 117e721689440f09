/*
 * Common reply fields that response classes extend. Callers treat recode equal to "000000" as
 * success and show msg otherwise.
 */
package com.brameria.beibeiyou.framework.bean;

import java.io.Serializable;

/**
 * 所有接口返回的基类：code 为 "000000" 时成功
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 4105783395720374169L;

	/** 服务器返回的 "code" */
	public String recode;

	public String msg;

	/** 只在日志里读到 */
	public String code;

}
