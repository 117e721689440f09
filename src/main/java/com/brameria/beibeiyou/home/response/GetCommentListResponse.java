/*
 * A merchant's comment list, carried in commentBean on top of BaseResponse's shared fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.CommentListBean;

/**
 * 商户评论列表
 */
public class GetCommentListResponse extends BaseResponse {

	private static final long serialVersionUID = -2620861939251227410L;

	/**
	 * Starts non-null, so readers see an empty bean until parsing fills it.
	 */
	public CommentListBean commentBean = new CommentListBean();

}
