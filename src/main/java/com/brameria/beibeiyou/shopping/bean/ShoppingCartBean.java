/*
 * Holds a shopping cart as bound from JSON: a total size string and a list of items, each carrying
 * ids, name, image path, type, price and quantity as strings.
 */
package com.brameria.beibeiyou.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车Bean
 * 
 */
public class ShoppingCartBean implements Serializable {
	private static final long serialVersionUID = 1585416759359521586L;

	public String totalSize;
	public List<CShoppingMer> cmList;

	public static class CShoppingMer implements Serializable {
		private static final long serialVersionUID = -1827353054683622172L;
		public String cmId; // 购物项
		public String cmName; // 商品名称
		public String id;
		public String imgUrl;// 图片地址
		public String type;
		public String price; // 价格
		public String quantity;// 数量
	}
}
