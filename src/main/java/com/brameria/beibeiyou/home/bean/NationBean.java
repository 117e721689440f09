/*
 * Holds a list of nations in the field notionInfoList. Each nation has an id, parentId, path, name
 * and enName, all as strings.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class NationBean implements Serializable {
	/**
	 * 国家列表
	 */
	private static final long serialVersionUID = -9113517065842068245L;

	public List<NationList> notionInfoList;

	public static class NationList implements Serializable {
		private static final long serialVersionUID = 9046932454814462316L;

		public String enName;
		public String id;
		public String name;
		public String parentId;
		public String path;

	}

}
