/*
 * Reply to deleting a shipping address; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 删除收货地址
 */
public class DelAddressItemResponse extends BaseResponse {

	private static final long serialVersionUID = -8722840416544728188L;

}
