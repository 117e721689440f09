/*
 * Extends BaseResponse with one public product-list holder, created at declaration so the field
 * starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;

/**
 * 商品列表
 */
public class GetCMMerListResponse extends BaseResponse {

	private static final long serialVersionUID = 1754226367367854675L;

	public CommonMerList commonMerList = new CommonMerList();

}
