/*
 * Extends BaseResponse with one public cmNationList instance, created at declaration so the field
 * starts non-null.
 */
package com.brameria.beibeiyou.overseas.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.overseas.bean.cmNationList;

/**
 * 标签对应列表
 */
public class GetCMMerNationListResponse extends BaseResponse {

	private static final long serialVersionUID = 5955405592486711285L;

	public cmNationList cmnt = new cmNationList();

}
