/*
 * Holds a list of merchant products together with a code, a message and a total size, all as
 * strings. Each product carries price, original price, discount, sales, rating, image URL, names,
 * a belongs value and a favorite flag, all kept as text.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class MerProListBean implements Serializable {

	private static final long serialVersionUID = 648139080687261521L;
	public String code;
	public String msg;

	public String totalSize;

	public List<CmMerProTypeList> cmList;

	/**
	 * A non-static inner class, so each instance needs an enclosing MerProListBean.
	 */
	public class CmMerProTypeList implements Serializable {
		private static final long serialVersionUID = 3266796301133947947L;
		public String discount;

		public String enName;
		public String goodRate;
		public String imgUrl;
		public String name;
		public String originPrice;
		public String price;
		public String sales;
		public String belongs; // 第几天
		public String Isfav; // 是否收藏
		public String id;
	}

}
