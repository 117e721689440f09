/*
 * Reply to adding a shipping address; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 新增收货地址
 */
public class AddSaveAddressResponse extends BaseResponse {

	private static final long serialVersionUID = -8458641941660273865L;

}
