/*
 * Holds a page of reviews, a totalSize plus the review entries, each carrying its own images;
 * GetCommonCommentParser binds the whole reply body onto it.
 */
package com.brameria.beibeiyou.overseas.bean;

import com.brameria.beibeiyou.mine.bean.CMImageList;

import java.io.Serializable;
import java.util.List;

public class CMommentList implements Serializable {

	private static final long serialVersionUID = 2878168571880711018L;

	public class CMreviewList implements Serializable {

		private static final long serialVersionUID = -8370417688266935288L;

		public String commentId; // 评论id
		public String isGood; // 是否好评
		public String content; // 评论内容
		public String commentUser; // 评论人昵称
		public String path; // 头像路径
		public String createTime; // 评论时间
		public String orderId; // 订单号
		public String imgNum; // 评论图片数量
		public String cmId; // 商品id
		public String cmName; // 商品名称
		public String price; // 商品价格

		/**
		 * Elements are the mine.bean CMImageList imported above.
		 */
		public List<CMImageList> imgList;

	}

	public String totalSize;

	public List<CMreviewList> reviewList; // 评论列表
}
