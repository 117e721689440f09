/*
 * Holds a list of categories, each with an id, a name, an English name and a parent id that links
 * it to its parent category.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.util.List;

public class cmNationList {

	public class CMNationList {
		public String id;

		public String name; // 分类名字
		public String enName; // 英文名字

		public String parentId; // 父级Id
	}

	public List<CMNationList> notionInfoList;

}
