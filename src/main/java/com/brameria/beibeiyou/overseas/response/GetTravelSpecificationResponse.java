/*
 * Extends BaseResponse with one public TravelSpecificationBean instance for travel-product
 * specifications, created at declaration so it starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.TravelSpecificationBean;

/**
 * 旅行商品规格
 */
public class GetTravelSpecificationResponse extends BaseResponse {

	private static final long serialVersionUID = -9189029629724854219L;

	public TravelSpecificationBean ts = new TravelSpecificationBean();

}
