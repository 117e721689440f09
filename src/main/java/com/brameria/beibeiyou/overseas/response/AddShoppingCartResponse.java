/*
 * Marks the reply to an add-to-cart request; it adds no fields, so only BaseResponse data comes
 * back.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 添加购物车
 */
public class AddShoppingCartResponse extends BaseResponse {

	private static final long serialVersionUID = 9083383418234243714L;

}
