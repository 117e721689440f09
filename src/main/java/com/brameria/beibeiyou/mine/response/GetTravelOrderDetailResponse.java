/*
 * Reply for a travel order's detail. qtd starts as an empty QurTravelDetail, and
 * GetTravelOrderDetailParser replaces it with the bound reply.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.QurTravelDetail;

/**
 * 旅游订单详情
 */
public class GetTravelOrderDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 4746139345284567001L;

	public QurTravelDetail qtd = new QurTravelDetail();

}
