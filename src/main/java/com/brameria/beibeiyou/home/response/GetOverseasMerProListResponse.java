/*
 * Response for the overseas product list: BaseResponse status fields plus a MerProListBean that
 * starts out empty rather than null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.MerProListBean;

/**
 * 海外购商品列表
 */
public class GetOverseasMerProListResponse extends BaseResponse {

	private static final long serialVersionUID = 8333535835503756397L;

	public MerProListBean merProList = new MerProListBean();

}
