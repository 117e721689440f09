/*
 * Response for the payment request: BaseResponse status fields plus a PayBean that starts out
 * empty rather than null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.PayBean;

/**
 * 支付
 */
public class GetPayResponse extends BaseResponse {

	private static final long serialVersionUID = -8235496653563636832L;

	public PayBean paybean = new PayBean();

}
