package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 *
 */
public class CMMerDetails implements Serializable {

	/**
	 * Mixes product, property and specification fields in one flat object, plus the image and
	 * property lists.
	 */
	private static final long serialVersionUID = -3367594085126136205L;
	public String type; // 标签类型
	public String typeCode; // 标签类型所标识
	public String id; // 商品id
	public String name; // 商品名称
	public String description; // 商品描述
	public String tips; // 商品标签
	public String specificationBalance; // 规格库存
	public String reviewsNum; // 评价个数
	public String isFav; // 是否被收藏
	public String propertyId; // 属性Id
	public String propertyName; // 属性名称
	public String specificationName; // 规格名称
	public String specificationPrice; // 属性的决定价格
	public String specificationId; // 规格id
	public String specificationCode; // 规格的唯一标识
	public String parentSpecificationId; // 规格的pId
	/**
	 * Uses CMMerImageList, not CMDImageList.
	 */
	public List<CMMerImageList> imageList; // 商品图片列表
	public List<CMMerProperList> propertyList; // 商品属性列表
}
