/*
 * Reply to a version check. appVersion starts empty, and UpdataVersionParser replaces it with
 * values bound from the top-level reply, all kept as Strings.
 */
package com.brameria.beibeiyou.mine.response;

import java.io.Serializable;
import com.brameria.beibeiyou.framework.bean.BaseResponse;

/**
 * 版本更新
 */
public class UpdataVersionResponse extends BaseResponse {

	private static final long serialVersionUID = -830602257927536957L;

	public AppVersion appVersion = new AppVersion();

	/**
	 * 版本信息, update: "0" 不更新 "1" 更新
	 */
	public static class AppVersion implements Serializable {
		private static final long serialVersionUID = 192763277364279532L;
		public String latestVersion;
		public String update;
		public String url;
		public String appSize;
	}

}
