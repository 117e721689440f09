/*
 * Holds a list of comments. Each comment carries ids, the commenter, prices, text, an image count,
 * a good-review flag and a list of image URLs, all kept as strings.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean implements Serializable {

	/**
	 * 评论列表
	 */
	private static final long serialVersionUID = 5726626154040447420L;

	public List<CommentList> commentList;

	/**
	 * 评论列表
	 */
	public static class CommentList implements Serializable {

		public String commentId;

		public String commentUser;

		public String orderId;

		public String fPrice;

		public String createTime;

		public String content;

		public String imgNum;

		public String price;

		public String isGood;

		public List<CommentImgList> imgList;

	}

	/**
	 * 评论列表中的图片
	 *
	 */
	public static class CommentImgList implements Serializable {

		public String imgUrl;

	}

	@Override
	public String toString() {
		// This relies on the list's own toString, and CommentList defines none, so each entry
		// prints as a class name and hash.
		return "CommentListBean [commentList=" + commentList + "]";

	}

}
