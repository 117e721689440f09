/*
 * Reply to confirming receipt of goods; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 确认收货
 */
public class GetConfirmReciverResponse extends BaseResponse {

	private static final long serialVersionUID = -323811567943905194L;

}
