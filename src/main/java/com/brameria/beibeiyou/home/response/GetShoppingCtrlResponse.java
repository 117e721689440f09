/*
 * Response for shopping-cart operations; it carries only the status fields inherited from
 * BaseResponse.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 购物车操作
 */
public class GetShoppingCtrlResponse extends BaseResponse {

	private static final long serialVersionUID = 6837946738010475486L;

}
