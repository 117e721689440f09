/*
 * Reply to sending feedback; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 意见反馈
 */
public class GetFeedbackResponse extends BaseResponse {

	private static final long serialVersionUID = 4388291675557847770L;

}
