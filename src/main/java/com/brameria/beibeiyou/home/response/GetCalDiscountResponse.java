/*
 * The discount calculation result, carried in countBean on top of BaseResponse's shared fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.DisCountBean;

/**
 * 计算优惠
 */
public class GetCalDiscountResponse extends BaseResponse {

	private static final long serialVersionUID = 4780808789292427992L;

	/**
	 * Starts non-null, so readers see an empty bean until parsing fills it.
	 */
	public DisCountBean countBean = new DisCountBean();

}
