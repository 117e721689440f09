/*
 * Builds an AppInfo with os "android", the package name as appKey, version "1.0" and blank
 * credential and id fields.
 */
package com.brameria.beibeiyou.framework.config;

import android.content.Context;

/**
 * 应用配置
 */
public class AppConfig {

	public static AppInfo getAppConfigInfo(Context ctx) {
		AppInfo info = new AppInfo();
		info.os = "android";
		info.appKey = ctx.getPackageName();
		info.api_user = "";
		info.api_pwd = "";
		info.sourceId = "";
		info.ver = "1.0";
		info.uid = "";
		info.crc = "";
		return info;
	}
}
