/*
 * Guide content, carried in guideBean on top of BaseResponse's shared fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.GuideBean;

/**
 * 攻略
 */
public class GetGuideResponse extends BaseResponse {

	private static final long serialVersionUID = -962573406392301428L;

	/**
	 * Starts non-null, so readers see an empty bean until parsing fills it.
	 */
	public GuideBean guideBean = new GuideBean();

}
