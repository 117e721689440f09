/*
 * Parses a coupon reply into a GetQurCouponsResponse, storing msg and code and binding the whole
 * body into a NewCouponsList from the login.bean package rather than this package's CouponList.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.overseas.response.GetQurCouponsResponse;

/**
 * 优惠券解析
 */
public class GetQurCouponsParser extends
		BaseParser<GetQurCouponsResponse> {

	public GetQurCouponsParser(){
		
	}
	
	@Override
	public GetQurCouponsResponse parse(String json) {
		GetQurCouponsResponse gqcr = null;
		try {
			gqcr = new GetQurCouponsResponse();
			JSONObject jasonObjec = JSONObject.parseObject(json);
			gqcr.msg = jasonObjec.getString("msg");
			gqcr.recode  = jasonObjec.getString("code");
			gqcr.newCouponList =JSONObject.parseObject(json, NewCouponsList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// gqcr is null here only if constructing the response itself threw.
		return gqcr;
	}

}
