/*
 * Reply for a page of ordinary orders. CommonOrderList pairs the total count, kept as a String,
 * with the orders in this reply.
 */
package com.brameria.beibeiyou.mine.response;

import java.io.Serializable;
import java.util.List;
import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.ResultOrderList;

/**
 * 订单列表
 */
public class GetCommonOrderResponse extends BaseResponse {

	private static final long serialVersionUID = 1827014851054299044L;

	public CommonOrderList orb = new CommonOrderList();

	/**
	 * 普通订单列表
	 */
	public static class CommonOrderList implements Serializable {
		private static final long serialVersionUID = -6891501541604980007L;
		public String totalSize;
		/**
		 * Not initialized, so it stays null until filled.
		 */
		public List<ResultOrderList> orderList;
	}

}
