package com.brameria.beibeiyou.overseas.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Filled by GetCMMerDetailParser from the top level of the response, so each field name must match
 * a top-level JSON key.
 */
public class CMDetailBean implements Serializable {

	private static final long serialVersionUID = 2052013828777992906L;

	public String id; // 商品id
	public String name; // 商品名称
	public String description; // 描述
	public String originPrice; // 原价格
	public String price; // 现价格
	public String discount; // 折扣
	public String mainImg; // 主图
	public String type; // 商品类型
	public String typeCode; // 商品类型所标识
	public String tips; // 标签
	public String startTime; // 活动开始时间
	public String isOver; // 是否是结束状态
	public String currentTime; // 当前时间
	public String specificationBalance; // 商品库存
	public String commondityMerchant; // 商家名称
	public String commondityMerchantId; // 商家id
	public String sales; // 商品销量
	public String reviewsNum; // 评价个数
	public String isFav; // 是否被收藏

	public List<CMDImageList> imageList; // 商品图片列表
	/**
	 * Uses CMMerProperList, which adds propertyId and order to the property name.
	 */
	public List<CMMerProperList> propertyList; // 商品属性
}
