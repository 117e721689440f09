/*
 * Reply to setting a default address; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 设为默认地址
 */
public class SetDefAddressItemResponse extends BaseResponse {

	private static final long serialVersionUID = 734738633127965174L;

}
