/*
 * Holds the guide-needs payload that fastjson maps from a whole response string: a list of needs
 * entries, each with id, image, title, summary and summary-detail URL, plus the total count kept
 * as text rather than a number.
 */
package com.brameria.beibeiyou.guide.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略需求
 */
public class NeedsInfoBean implements Serializable {
	private static final long serialVersionUID = -8384408287979701443L;
	
	/**
	 * One needs entry, read as a plain field bag; every value arrives as a string, including the
	 * id.
	 */
	public static class TravelNeedsList implements Serializable{
		private static final long serialVersionUID = 3786418944835227534L;
		public String id; // 攻略需求id
		public String imgUrl; // 图片
		public String title;// 标题
		public String profile; // 简介
		public String profileUrl;// 简介详情地址
	}
	
	public List<TravelNeedsList> travelNeedsList;
	public String  totalSize; // 总数
	
}
