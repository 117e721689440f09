/*
 * Reply for one ordinary order's detail, held in the nested CommonOrderBean. Every value,
 * including the amounts and createTime, is a String, so callers convert before doing arithmetic or
 * date work.
 */
package com.brameria.beibeiyou.mine.response;

import java.io.Serializable;
import java.util.List;
import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.CommonMerList;

/**
 * 普通订单详情
 */
public class GetCommonOrderDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 6122489533558020595L;

	/**
	 * Starts as an empty bean, so cob is non-null before any filling.
	 */
	public CommonOrderBean cob = new CommonOrderBean();

	/**
	 * 普通订单详情
	 */
	public static class CommonOrderBean implements Serializable {
		private static final long serialVersionUID = -7283029310516990022L;
		public String orderId;
		public String extOrderNo;
		public String status;
		public String payWay;
		public String receiver;
		public String phoneNo;
		public String address;
		public String expressName;
		public String totalAmount;
		public String discountAmount;
		public String realAmount;
		public String createTime;
		/**
		 * Merchandise lines of the order; not initialized, so null unless filled.
		 */
		public List<CommonMerList> cmList;
	}

}
