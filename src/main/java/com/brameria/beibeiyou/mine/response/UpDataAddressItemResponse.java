/*
 * Reply to editing a shipping address; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 修改收货地址
 */
public class UpDataAddressItemResponse extends BaseResponse {

	private static final long serialVersionUID = 4496963959057871026L;

}
