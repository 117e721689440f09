/*
 * Marks the reply to an add-to-collection request; it adds no fields, so callers read only what
 * BaseResponse carries.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 添加收藏
 */
public class AddCommonCollectionResponse extends BaseResponse {

	private static final long serialVersionUID = -270473999681827576L;

}
