/*
 * Carries the summary fields of one product (id, name, prices, main image, sales, discount); being
 * Serializable, it can be put into an Android Bundle or Intent extra.
 */
package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;

public class MerDetailBeanByPass implements Serializable {

	private static final long serialVersionUID = -5633178907739699974L;

	public String id; // 商品id
	public String name; // 商品名称
	public String originPrice; // 商品原价
	public String price; // 商品售价
	public String mainImg; // 展示商品详情的图片
	public String sales; // 商品销量
	public String discount; // 商品折扣
	
}
