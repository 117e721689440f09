/*
 * Holds a list of images, each with an order value and a URL stored as strings; nothing here sorts
 * them by imgOrder.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class MorePicBean implements Serializable {

	/**
	 * 多张图片
	 */
	private static final long serialVersionUID = 541073598382835298L;

	public List<PicInfo> imgList;

	public static class PicInfo {
		
		public String imgOrder;

		public String imgUrl;

	}

}
