/*
 * Holds a list of merchant categories. Each category has a code, id, parentId, path, name and
 * enName, all as strings.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class MerTypeBean implements Serializable {

	/**
	 * 商户分类
	 */
	private static final long serialVersionUID = -9058091874989873428L;

	public List<CmMerTypeList> cmTypeList;

	/**
	 * A non-static inner class, so each instance is bound to an enclosing MerTypeBean.
	 */
	public class CmMerTypeList implements Serializable {
		private static final long serialVersionUID = 5852815253340697647L;

		public String code;

		public String enName;

		public String id;

		public String name;

		public String parentId;

		public String path;

	}

}
