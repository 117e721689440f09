/*
 * Reply listing collected merchants. collectionBean starts as an empty CollectionBean, so it is
 * non-null until a parser replaces it.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.CollectionBean;

/**
 * 收藏的商户列表
 */
public class GetCollectionListResponse extends BaseResponse {

	private static final long serialVersionUID = -1974308864636771357L;

	public CollectionBean collectionBean = new CollectionBean();

}
