/*
 * Image upload result that extends BaseResponse with one extra string, head_url, which toString
 * also prints.
 */
package com.brameria.beibeiyou.framework.uploadimage;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

public class UpLoadingImageResponse extends BaseResponse{

	private static final long serialVersionUID = 1747569043717239435L;
	
	public String  head_url;// 头像地址

	@Override
	public String toString() {
		return "UpLoadingImageResponse [head_url=" + head_url + "]";
	}
	
}
