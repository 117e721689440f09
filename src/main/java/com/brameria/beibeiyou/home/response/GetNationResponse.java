/*
 * Response for the country and city request: BaseResponse status fields plus a NationBean that
 * starts out empty, not null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.NationBean;

/**
 * 国家城市
 */
public class GetNationResponse extends BaseResponse {

	private static final long serialVersionUID = 5571033183946816654L;

	public NationBean nationBean = new NationBean();

}
