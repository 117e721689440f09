/*
 * Answers whether a network is connected and reads the device and subscriber IDs from the
 * telephony service. A missing permission yields null for the IDs, but counts as connected for the
 * network check.
 */
package com.brameria.beibeiyou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络与设备信息
 */
public class NetUtil {

	/** 是否有可用网络 */
	public static boolean isNetDeviceAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing connectivity service, or no active network, counts as no network.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			return true; // 无权限查询时按有网处理
		}
	}

	public static String getIMEI(Context context) {
		try {
			// Returns null when the permission is missing; the platform may also return null
			// itself when no ID is available.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** 可能返回 null */
	public static String getIMSI(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
