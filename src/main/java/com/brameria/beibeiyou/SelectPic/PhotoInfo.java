/*
 * Serializable carrier for one picked image's absolute path, which it also gives back as a file
 * URI.
 */
package com.brameria.beibeiyou.SelectPic;

import java.io.Serializable;

/**
 * 相册中选中的一张图片
 */
public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path_absolute;

	public PhotoInfo(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	/** 文件绝对路径 */
	public String getPath_absolute() {
		return path_absolute;
	}

	/** file:/// 形式的地址 */
	public String getPath_file() {
		return "file://" + path_absolute;
	}
}
