/*
 * Reply to a password change; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 修改密码
 */
public class GetChangePwdResponse extends BaseResponse {

	private static final long serialVersionUID = -8676813081734633803L;

}
