/*
 * Publish result type that adds nothing to BaseResponse beyond its serialization version id.
 */
package com.brameria.beibeiyou.framework.uploadimage;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

public class PublishResponse extends BaseResponse{

	private static final long serialVersionUID = -7280159653638982409L;
	
}
