/*
 * Response for the guide-needs request, carrying BaseResponse's msg and code plus the parsed needs
 * payload.
 */
package com.brameria.beibeiyou.guide.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.guide.bean.NeedsInfoBean;

/**
 * 攻略需求
 * */
public class GetNeedInfoListResponse extends BaseResponse{

	private static final long serialVersionUID = 2867212252218858461L;

	public NeedsInfoBean needsInfoBean = new NeedsInfoBean();
}
