/*
 * Response for the scenic-spot list: BaseResponse status fields plus a SceneryBean that starts out
 * empty rather than null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.SceneryBean;

/**
 * 景点列表
 */
public class GetScenerySpotsResponse extends BaseResponse {

	private static final long serialVersionUID = 8589276778622136717L;

	public SceneryBean sceneryBean = new SceneryBean();

}
