/*
 * Reply listing collected goods. scb starts as an empty StuffCollectionBean, so it is non-null
 * until a parser replaces it.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.StuffCollectionBean;

/**
 * 收藏的商品列表
 */
public class GetMerCollectionListResponse extends BaseResponse {

	private static final long serialVersionUID = -8948545947233702733L;

	public StuffCollectionBean scb = new StuffCollectionBean();

}
