/*
 * Hot business areas, carried in hotBean on top of BaseResponse's shared fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.HotMerBean;

/**
 * 热门商区
 */
public class GetHotMerResponse extends BaseResponse {

	private static final long serialVersionUID = 3388736349030551251L;

	/**
	 * Starts non-null, so readers see an empty bean until parsing fills it.
	 */
	public HotMerBean hotBean = new HotMerBean();

}
