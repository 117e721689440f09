/*
 * Reply to collecting or uncollecting an item; it holds nothing beyond what BaseResponse carries.
 */
package com.brameria.beibeiyou.mine.response;

import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 收藏/取消收藏
 */
public class GetCollectionResponse extends BaseResponse {

	private static final long serialVersionUID = -5094401739300103244L;

}
