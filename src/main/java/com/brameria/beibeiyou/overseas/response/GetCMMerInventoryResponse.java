/*
 * Extends BaseResponse with one public inventory bean for stock queries, created at declaration so
 * the field starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.CMInventoryBean;

/**
 * 商品库存查询
 */
public class GetCMMerInventoryResponse extends BaseResponse {

	private static final long serialVersionUID = 2573601153945263732L;

	public CMInventoryBean cmInventoryBean = new CMInventoryBean();

}
