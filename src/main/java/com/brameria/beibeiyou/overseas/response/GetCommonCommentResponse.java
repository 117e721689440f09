/*
 * Extends BaseResponse with one public CMommentList instance for product comments, created at
 * declaration so it starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.CMommentList;

/**
 * 获取商品评论
 */
public class GetCommonCommentResponse extends BaseResponse {

	private static final long serialVersionUID = 8776030003175417891L;

	public CMommentList ccl = new CMommentList();

}
