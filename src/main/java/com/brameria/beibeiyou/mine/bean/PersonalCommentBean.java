/*
 * The user's comments: totalSize plus commentList. Each comment carries merchant, author, time,
 * text, a string rating in isGood and its own imgList of image URLs.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论
 */
public class PersonalCommentBean implements Serializable {

	private static final long serialVersionUID = 7069380468881273382L;

	public String totalSize;

	public List<PerCommentList> commentList;

	public static class PerCommentList implements Serializable {
		private static final long serialVersionUID = -4748379216119771529L;
		public String commentId;
		public String merchantId;
		public String merchantName;
		public String commentUser;
		public String createTime;
		public String content;
		// "1".."5"
		public String isGood;
		public List<PerCommentImgUrl> imgList;
	}

	/**
	 * A public static nested type with a no-argument constructor, so JSON binding can create it as
	 * a list element.
	 */
	public static class PerCommentImgUrl implements Serializable {
		private static final long serialVersionUID = 3783894492875159149L;
		public String imgUrl;
	}
}
