/*
 * Response for the overseas product categories: BaseResponse status fields plus a MerTypeBean that
 * starts out empty, not null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.MerTypeBean;

/**
 * 海外购商品分类
 */
public class GetOverseasMerListResponse extends BaseResponse {

	private static final long serialVersionUID = -4262342534568697704L;

	public MerTypeBean merType = new MerTypeBean();

}
