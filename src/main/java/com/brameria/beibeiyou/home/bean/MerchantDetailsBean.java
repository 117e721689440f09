/*
 * Holds one merchant's full record: names, address, phone, coordinates, rating, activity, source,
 * favorite flag, two URLs and a comment list. Each comment nests its own list of MoreImgUrl
 * entries, so image URLs sit two levels below the merchant. Every scalar value is a String,
 * including coordinates and counts.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantDetailsBean implements Serializable {

	/**
	 * 商户详情
	 */
	private static final long serialVersionUID = 4189445167687315560L;

	public String address; // 详细地址

	public String activityId;

	public String activityName;

	public String commentCount;

	public String enMerchantName;

	public String goodRate;

	public String id;

	public String isHiTao;

	/**
	 * Latitude and longitude are strings and must be parsed before any map or distance use.
	 */
	public String latitude;

	public String longitude;

	public String mainImgUrl;

	public String merchantBrief;

	public String merchantName;

	public String phone;

	public String fromSrc; // 1-->台湾,2-->香港,3->大陆

	public String isFavorite; // 0 未收藏 1 已收藏

	public String tipUrl; // 商户简介详情Url

	public String svcUrl; // 商户详情URL

	/**
	 * Comments on this merchant, each with its own price, rating, content and image list.
	 */
	public List<MerCommentList> commentList;

	public static class MerCommentList implements Serializable {

		private static final long serialVersionUID = 5254223312396305446L;

		public String orderId;

		public String createTime;

		public String fPrice;

		public String isGood;

		public String goodRate;

		public String commentId;

		public String content;

		public String price;

		public String imgNum;

		public List<MoreImgUrl> imgList;

		public String commentUser;

		public String path;
	}

	public static class MoreImgUrl implements Serializable {
		private static final long serialVersionUID = -2895444398064730748L;

		public String imgUrl;

	}

}
