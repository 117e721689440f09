/*
 * Reply listing the user's comments. pcBean starts as an empty PersonalCommentBean, so it is
 * non-null until filled.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.PersonalCommentBean;

/**
 * 我的评论
 */
public class GetPersonalCommentResponse extends BaseResponse {

	private static final long serialVersionUID = 8450025234905097608L;

	public PersonalCommentBean pcBean = new PersonalCommentBean();

}
