/*
 * Extends BaseResponse with one public CommonSpecification instance for product specifications and
 * colours, created at declaration so it starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.CommonSpecification;

/**
 * 获得国内商品规格和颜色
 */
public class GetMerSpecificationResponse extends BaseResponse {

	private static final long serialVersionUID = -277368845748529519L;

	public CommonSpecification cs = new CommonSpecification();

}
