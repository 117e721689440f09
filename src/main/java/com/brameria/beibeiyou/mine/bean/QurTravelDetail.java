/*
 * Travel order detail: status and amounts as strings, a nested travelDetail list, one contactor
 * and one traveller, and the forCommentId, extOrderNo and payWay values.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游订单详情
 */
public class QurTravelDetail implements Serializable {

	private static final long serialVersionUID = 9107313740906192123L;

	public String orderId;
	// "0".."6"
	public String status;
	public String imgUrl;
	public String cmName;
	public String totalAmount;
	public String discountAmount;
	public String realAmount;
	public String createTime;
	public String travelTime;
	public String travelPackage;
	/**
	 * Each jTravelDetail holds its own list of ordered specifications.
	 */
	public List<jTravelDetail> travelDetail;
	public jContactor contactor;
	public jTraveller traveller;
	public String forCommentId;
	public String extOrderNo;
	public String payWay;
}
