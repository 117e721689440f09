/*
 * One image entry of CMMerDetails, pairing a picture path with its id.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class CMMerImageList implements Serializable {

	private static final long serialVersionUID = -5484723184533748315L;
	public String path; // 路径
	public String id; // 商品图片id
}
