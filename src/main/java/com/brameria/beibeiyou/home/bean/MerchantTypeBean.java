/*
 * Holds the list that SubMerTypeAdapter shows. Each entry has an id, a parentId, a name and an
 * enName, and the adapter picks between the last two from the language setting.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantTypeBean implements Serializable {
	/**
	 * 美食分类
	 */
	private static final long serialVersionUID = -8384408287979701443L;

	public List<MerchantTypeList> merchantTypeList;

	public static class MerchantTypeList implements Serializable {
		private static final long serialVersionUID = 3041953604428582846L;

		public String enName;
		public String id;
		public String name;
		public String parentId;
	}

}
