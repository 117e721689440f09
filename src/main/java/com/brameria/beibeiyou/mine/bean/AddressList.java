/*
 * Holds the shipping address list as received from the server, bound by field name into adsList
 * entries. Both classes are Serializable.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressList implements Serializable {

	private static final long serialVersionUID = -8226108535835369976L;

	public List<AddrList> adsList;

	/**
	 * One address; every field, including the isDefault flag, stays a string exactly as received.
	 */
	public static class AddrList implements Serializable {
		private static final long serialVersionUID = -7167320657735304130L;
		public String id;
		public String receiver;
		public String phoneNo;
		public String country;
		public String province;
		public String city;
		public String district;
		public String specificAds;
		public String zipCode;
		// "1" 为默认地址
		public String isDefault;
	}
}
