/*
 * Reply carrying the user's personal info. perInfo starts as an empty PersonalInfo, whose nickName
 * and phoneNo stay null until filled; the nested class is Serializable so it can be serialized
 * with the response.
 */
package com.brameria.beibeiyou.mine.response;

import java.io.Serializable;
import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 个人信息
 */
public class GetPersnoalInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 6613125858939863101L;

	public PersonalInfo perInfo = new PersonalInfo();

	/**
	 * 个人信息
	 */
	public static class PersonalInfo implements Serializable {
		private static final long serialVersionUID = 133944914049134839L;
		public String nickName;
		public String phoneNo;
	}

}
