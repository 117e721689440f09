/*
 * Reply for the older order list. orderBean starts as an empty OrderBean, so it is non-null before
 * filling.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.OrderBean;

/**
 * 订单列表(旧)
 */
public class GetOrderListResponse extends BaseResponse {

	private static final long serialVersionUID = -8245059569126136741L;

	public OrderBean orderBean = new OrderBean();

}
