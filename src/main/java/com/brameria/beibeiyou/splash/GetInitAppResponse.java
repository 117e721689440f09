/*
 * Response to the app-initialisation request; its bean starts non-null, so callers can read
 * initAppBean fields without a null check.
 */
package com.brameria.beibeiyou.splash;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

public class GetInitAppResponse extends BaseResponse {

	private static final long serialVersionUID = 3484266239714257238L;

	public InitAppBean initAppBean = new InitAppBean();

	@Override
	public String toString() {
		return "GetInitAppResponse [initAppBean=" + initAppBean + "]";
	}

}
