/*
 * Response that GetRegistParser fills; newCouponList starts as a new NewCouponsList, so it is
 * non-null before parsing assigns it.
 */
package com.brameria.beibeiyou.login.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.login.bean.NewCouponsList;

public class GetRegistResponse extends BaseResponse {

	private static final long serialVersionUID = -6721914880639616504L;
	public NewCouponsList newCouponList = new NewCouponsList();

}
