/*
 * Response for the strategy-list request, carrying BaseResponse's msg and code plus the parsed
 * list payload.
 */
package com.brameria.beibeiyou.guide.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.guide.bean.StrategyListBean;

/**
 * 攻略列表
 * */
public class GetStrategyListResponse extends BaseResponse{

	private static final long serialVersionUID = 2867212252218858461L;

	public StrategyListBean strategyListBean = new StrategyListBean();
}
