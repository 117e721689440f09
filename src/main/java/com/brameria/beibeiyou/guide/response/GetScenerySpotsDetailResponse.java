/*
 * Response for the scenic-area detail request, carrying BaseResponse's msg and code and the parsed
 * detail bean.
 */
package com.brameria.beibeiyou.guide.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.guide.bean.SceneryDetailBean;

/**
 * 景区详情
 * */
public class GetScenerySpotsDetailResponse extends BaseResponse{

	private static final long serialVersionUID = 2867212252218858461L;

	/**
	 * Starts as an empty bean, so readers see a non-null object when parsing stops early.
	 */
	public SceneryDetailBean sceneryDetail = new SceneryDetailBean();
}
