/*
 * Reply to saving personal info; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 保存个人信息
 */
public class GetPerInfoResponse extends BaseResponse {

	private static final long serialVersionUID = -8552050845445964776L;

}
