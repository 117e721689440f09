/*
 * Reply carrying the user's messages. mm starts as an empty MyMessage, so it is non-null before
 * filling.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.MyMessage;

/**
 * 我的消息
 */
public class GetMyMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 7615676285596888006L;

	public MyMessage mm = new MyMessage();

}
