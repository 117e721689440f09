/*
 * Holds one scenic-area detail that fastjson maps from the response string: id, image, names,
 * summary, address, coordinates kept as strings, and links to its detail page and travel-practice
 * page.
 */
package com.brameria.beibeiyou.guide.bean;

import java.io.Serializable;

/**
 * 景区详情
 */
public class SceneryDetailBean implements Serializable {
	private static final long serialVersionUID = -8384408287979701443L;
	
	public static class SceneryDetail implements Serializable {
		public String id; // 景区id
		public String imgUrl; // 图片
		public String name;// 标题
		public String enName; // 英文名
		public String profile; // 简短介绍
		public String address;// 详细地址
		public String latitude; // 纬度
		public String longitude;// 经度
		public String profileUrl; // 景区详情
		public String strategyUrl; // 旅游实践
	}
	
	public SceneryDetail sceneryDetail;
	
}
