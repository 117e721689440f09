/*
 * Extends BaseResponse with one public product detail bean, created at declaration so the field
 * starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.CMDetailBean;

/**
 * 国内商品详情
 */
public class GetCMMerDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 2573601153945263732L;

	public CMDetailBean cmDetail = new CMDetailBean();

}
