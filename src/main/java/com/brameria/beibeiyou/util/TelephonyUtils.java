/*
 * Static helpers that read cell and Wi-Fi identifiers from Android system services.
 * getCellIdAndLac takes mcc and mnc from the network operator string, and takes lac, cid and the
 * Wi-Fi MAC from the GSM cell location. It returns null on non-GSM phones or when no cell location
 * is available. getWifiMac returns only the MAC of the current connection.
 */
package com.brameria.beibeiyou.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.brameria.beibeiyou.home.bean.LocationInfo;

public class TelephonyUtils {

	/**
	 * 获取mcc、mnc、lac、cid及wifi地址
	 * 
	 * @param ctx
	 * @return 非GSM网络或无基站信息时为null
	 */
	public static LocationInfo getCellIdAndLac(Context ctx) {
		LocationInfo locationInfo = new LocationInfo();
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telephonyManager.getNetworkOperator();
		// Only the length is checked here. For example, 31026 gives mcc 310 and mnc 26, while a
		// shorter string leaves both at LocationInfo's defaults.
		if (networkOperator != null && networkOperator.length() >= 5) {
			locationInfo.mcc = Integer.valueOf(networkOperator.substring(0, 3));
			locationInfo.mnc = Integer.valueOf(networkOperator.substring(3, 5));
		}
		int phoneType = telephonyManager.getPhoneType();
		// GSM网络
		if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
			// The cast depends on the phone-type check just above.
			GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
			if (gsmCellLocation != null) {
				locationInfo.lac = gsmCellLocation.getLac();
				locationInfo.cid = gsmCellLocation.getCid();
				// 获取wifi地址
				WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				locationInfo.wifiMac = info.getMacAddress();

			} else {
				// The mcc and mnc already parsed are discarded along with the object.
				locationInfo = null;
			}
		} else {
			locationInfo = null;
		}
		return locationInfo;
	}

	public static String getWifiMac(Context ctx) {
		// 获取wifi地址
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
}
