/*
 * Holds merchant search results as a total size and two lists, merchantList and favMerchantList.
 * The two entry types share the names, brief, image, coordinates, rating and distance fields.
 * MerList also carries comment data and an isFav flag, and defines toString for logging.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantSrarchBean implements Serializable {

	/**
	 * 商户搜索
	 */
	private static final long serialVersionUID = -8301284732551236224L;

	public String totalSize;

	public List<MerList> merchantList;

	public List<FavMerList> favMerchantList;

	public static class MerList implements Serializable {
		private static final long serialVersionUID = 5233744520733668811L;
		public String activityName;

		public String commentCount;

		public String commentUser;

		public String enMerchantName;

		public String goodRate;

		public String latitude;

		public String longitude;

		public String mainImgUrl;

		public String merchantBrief;

		public String merchantId;

		public String merchantName;

		public String distance;

		public String isFav; // 0-->没收藏;1-->收藏;

		@Override
		public String toString() {
			// The output leaves out commentCount and commentUser.
			return "MerList [merchantName=" + merchantName + ", activityName="
					+ activityName + ", merchantBrief=" + merchantBrief
					+ ", mainImgUrl=" + mainImgUrl + ", merchantId="
					+ merchantId + ", latitude=" + latitude + ", longitude="
					+ longitude + ", goodRate=" + goodRate + ", enMerchantName="
					+ enMerchantName + ", distance=" + distance + ", isFav="
					+ isFav + "]";
		}

	}

	/**
	 * These entries have the shared merchant fields but no isFav, commentCount or commentUser.
	 */
	public static class FavMerList implements Serializable {
		private static final long serialVersionUID = 8709045383358860610L;

		public String activityName;

		public String latitude;

		public String longitude;

		public String merchantBrief;

		public String mainImgUrl;

		public String merchantId;

		public String merchantName;

		public String enMerchantName;

		public String goodRate;

		public String distance;

	}

}
