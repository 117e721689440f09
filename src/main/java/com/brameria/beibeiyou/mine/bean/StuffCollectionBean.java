/*
 * Favourite products: totalSize as the server sent it, plus favoriteList entries with favourite
 * id, product id, code, name, price and path.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的商品
 */
public class StuffCollectionBean implements Serializable {

	private static final long serialVersionUID = 5618615424825697105L;

	public String totalSize;

	public List<StuffFavList> favoriteList;

	public static class StuffFavList implements Serializable {
		private static final long serialVersionUID = -2978669985405766285L;
		public String favoriteId;
		public String cmId;
		public String code;
		public String cmName;
		public String price;
		public String path;
	}
}
