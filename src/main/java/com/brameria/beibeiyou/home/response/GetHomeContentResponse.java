/*
 * Home tab content; HomeFragment accepts it only when recode is "000000" and homeBean is non-null.
 */
package com.brameria.beibeiyou.home.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;
import com.brameria.beibeiyou.home.bean.HomeFirstBean;

/**
 * 首页内容
 */
public class GetHomeContentResponse extends BaseResponse {

	private static final long serialVersionUID = 3230762674266679457L;

	/**
	 * Starts non-null, yet HomeFragment still checks it for null.
	 */
	public HomeFirstBean homeBean = new HomeFirstBean();

}
