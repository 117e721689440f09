/*
 * Holds one comment image URL in a Serializable string field.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;

/**
 * 评论图片
 */
public class CMImageList implements Serializable {

	private static final long serialVersionUID = 5703725228020266791L;

	public String imgUrl;
}
