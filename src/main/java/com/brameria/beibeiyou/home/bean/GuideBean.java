/*
 * Holds a list of guide entries with a total size. Each entry has a title, a brief, a creation
 * time and a URL, all as strings.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class GuideBean implements Serializable {

	/**
	 * 攻略
	 */
	private static final long serialVersionUID = 4693449463087767104L;

	public String totalSize;

	public List<MerGuideList> list;

	public class MerGuideList {

		public String brief;
		public String createTime;
		public String title;
		public String url;

	}

}
