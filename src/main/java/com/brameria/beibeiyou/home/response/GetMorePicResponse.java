/*
 * Response for the more-pictures request: BaseResponse status fields plus a MorePicBean that
 * starts out empty rather than null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.MorePicBean;

/**
 * 更多图片
 */
public class GetMorePicResponse extends BaseResponse {

	private static final long serialVersionUID = -8430433728338979158L;

	public MorePicBean moreBean = new MorePicBean();

}
