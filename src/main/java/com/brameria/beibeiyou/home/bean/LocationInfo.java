package com.brameria.beibeiyou.home.bean;

public class LocationInfo {

	/**
	 * 传感器数据
	 */

	public int cid; // 基站ID
	public int lac; // Location Area Code 位置区域码
	public int mcc; // 移动用户所属国家代号，中国的为460
	public int mnc; // 移动网号 中国移动系统使用00 中国联通使用01

	/**
	 * A string, unlike the integer cell fields above.
	 */
	public String wifiMac;

}
