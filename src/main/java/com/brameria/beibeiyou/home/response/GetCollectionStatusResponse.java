/*
 * Adds no fields; callers read the collection status only from BaseResponse's fields.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 收藏状态
 */
public class GetCollectionStatusResponse extends BaseResponse {

	private static final long serialVersionUID = -4961875604712099194L;

}
