/*
 * Plain bag of app and device fields. AppConfig fills some of them and leaves imei, imsi,
 * osVersion and appVersionCode at their defaults.
 */
package com.brameria.beibeiyou.framework.config;

/**
 * 应用及设备信息
 */
public class AppInfo {
	public String imei;
	public String imsi;
	public String osVersion;
	public int appVersionCode;
	public String os;
	public String api_user;
	public String api_pwd;
	public String appKey;
	public String sourceId;
	public String ver;
	public String uid;
	public String crc;
}
