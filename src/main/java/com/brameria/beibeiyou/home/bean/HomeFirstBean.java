/*
 * Gathers the home screen data into one object: the resolved place, plus lists of hot merchants,
 * merchant types, recommendations and services. Each nested class describes the entries of one
 * list and uses only String fields. Numeric values such as distance, goodRate and commentCount
 * therefore arrive as text and must be parsed before any arithmetic.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeFirstBean implements Serializable {

	private static final long serialVersionUID = 6425671274330580258L;

	/**
	 * The place with its city name, currency, nation id and place id.
	 */
	public genPlaceInfo geoPlace;

	public List<HomeHotList> hotList;

	public List<HomeMerTypeList> merTypeList;

	public List<HomeRecommendList> recommendList;

	public List<HomeServiceList> serviceList;

	public static class genPlaceInfo {
		public String cityName;

		public String currency;

		public String nationId;

		public String placeId;

	}

	/**
	 * A hot merchant entry; distance and goodRate are strings, so sorting by them needs parsing
	 * first.
	 */
	public static class HomeHotList {
		public String activityName;
		public String commentCount;
		public String commentUser;
		public String distance;
		public String enMerchantName;
		public String goodRate;
		public String mainImgUrl;
		public String merchantBrief;
		public String merchantId;
		public String merchantName;
	}

	/**
	 * 商户类型
	 */
	public static class HomeMerTypeList implements Serializable {

		private static final long serialVersionUID = -2999037092822781502L;
		public String enName;

		public String svcType;

		public String typeIcon;

		public String typeId;

		public String typeName;
	}

	/**
	 * A recommendation entry that ties an image URL to a merchant id, with order and type values
	 * as strings.
	 */
	public static class HomeRecommendList {
		public String imgUrl;
		public String merchantId;
		public String orderNo;
		public String recommendType;
	}

	/**
	 * 服务列表
	 */
	public static class HomeServiceList {
		public String enName;
		public String svcIcon;
		public String svcId;
		public String svcName;
		public String svcType;

	}
}
