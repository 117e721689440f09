/*
 * Response type for GetForgetPwdParser, adding nothing beyond the msg and recode it inherits.
 */
package com.brameria.beibeiyou.login.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

public class GetForgetPwdResponse extends BaseResponse {

	private static final long serialVersionUID = -3849631053744441301L;
}
