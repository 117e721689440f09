/*
 * Reply for the shipping address list. addressList starts empty, and QurAddressListParser replaces
 * it with the bound reply.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.mine.bean.AddressList;

/**
 * 收货地址列表
 */
public class QurAddressListResponse extends BaseResponse {

	private static final long serialVersionUID = 8923165239558474526L;

	public AddressList addressList = new AddressList();

}
