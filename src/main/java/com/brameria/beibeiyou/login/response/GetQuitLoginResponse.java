/*
 * Response type for GetQuitLoginParser, adding nothing beyond the msg and recode it inherits.
 */
package com.brameria.beibeiyou.login.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

public class GetQuitLoginResponse extends BaseResponse {

	private static final long serialVersionUID = -2650354044471874405L;
}
