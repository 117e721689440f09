/*
 * Holds the strategy-list payload fastjson maps from a response string: entries with id, image,
 * title, subtitle and detail URL, plus the total count as a string.
 */
package com.brameria.beibeiyou.guide.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略列表
 */
public class StrategyListBean implements Serializable {
	private static final long serialVersionUID = -8384408287979701443L;
	
	public static class StrategyList implements Serializable {
		private static final long serialVersionUID = 3786418944835227534L;
		public String id;
		public String imgUrl; // 图片
		public String title;// 标题
		public String subTitle; // 副标题
		public String detailUrl; // 详情地址
	}
	
	public List<StrategyList> strategyList;
	public String  totalSize; // 总数
	
}
