/*
 * Favourite merchants: totalSize is the total the server sent, as a string, and is kept apart from
 * the length of favoriteList.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的商户
 */
public class CollectionBean implements Serializable {

	private static final long serialVersionUID = -274598666202901499L;

	public String totalSize;

	public List<CollectionList> favoriteList;

	/**
	 * favoriteId names the favourite record itself, which is separate from the merchantId it
	 * points to.
	 */
	public static class CollectionList implements Serializable {
		private static final long serialVersionUID = -4852932365975902272L;
		public String favoriteId;
		public String merchantId;
		public String merchantName;
		public String merchantBrief;
		public String activityName;
		public String mainImgUrl;
	}
}
