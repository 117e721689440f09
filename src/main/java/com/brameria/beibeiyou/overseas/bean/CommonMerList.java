/*
 * Models a product list result: a total count and a list of ComMerList rows, each holding summary
 * fields such as price, discount, sales and good rate as Strings; GetCMMerListParser fills it from
 * the top level of the reply.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

public class CommonMerList implements Serializable{

	private static final long serialVersionUID = -6750583745666895951L;
	public String totalSize; //列表总数
	
	/**
	 * Static, so rows can be created without an enclosing CommonMerList instance.
	 */
	public static class ComMerList implements Serializable{
		
		private static final long serialVersionUID = -3199580171176594473L;
		
		public String id;//商品id
		public String name; //商品名
		public String price;//商品价格
		public String discount;//商品折扣
		public String imgUrl;//商品图片
		public String belongs;//商品国家，大洲等
		public String sales;//销量
		public String goodRate;//好评率
		public String originPrice; //商品原价
		public String enName;
	}
	
	public List<ComMerList> cmList;
}
