/*
 * Holds placeList, a list of entries each with an id, name, enName and parentId. SearchOneAdapter
 * shows these entries and picks name or enName from the language setting.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class HotMerBean implements Serializable {

	/**
	 * 热门商户类型
	 */
	private static final long serialVersionUID = -342867637988447680L;

	public List<MerListClass> placeList;

	public static class MerListClass {

		public String id;

		public String name;

		public String enName;

		public String parentId;

	}

}
