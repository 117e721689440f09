/*
 * Login response type that adds no fields to BaseResponse beyond a fixed serialVersionUID.
 */
package com.brameria.beibeiyou.framework.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 登录
 *
 */
public class GetLoginResponse extends BaseResponse {

    private static final long serialVersionUID = 6427520921152564148L;

}
