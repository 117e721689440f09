/*
 * Reply to a refund request; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 申请退款
 */
public class GetRefunResponse extends BaseResponse {

	private static final long serialVersionUID = 8622157636756554971L;

}
