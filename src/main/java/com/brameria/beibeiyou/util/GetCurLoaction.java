/*
 * Collects cell identifiers and the Wi-Fi MAC, then posts the cell data as JSON to a geolocation
 * endpoint and reports back only through Handler messages. getTelInfo fills the shared li field
 * and calls getResquestArg, which starts a worker thread. That thread builds the request body and
 * calls write, which POSTs it and sends 10005 with the reply or 10007 on any exception. The thread
 * then sends 10006 with whatever write returned. The li, resultStr and tempStr fields are written
 * on the worker thread, and nothing stops a second getTelInfo call from overwriting them
 * mid-request.
 */
package com.brameria.beibeiyou.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.bean.CurNation;
import com.brameria.beibeiyou.home.bean.LocationInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class GetCurLoaction {
	private CurNation curnation;
	/**
	 * Filled by getTelInfo and read by the worker thread in getResquestArg, which uses this field
	 * rather than its parameter.
	 */
	private LocationInfo li;
	/**
	 * Accumulates the response body inside write and is reset to null at the start of each call.
	 */
	private String resultStr;
	private String lat;
	private String lng;

	private String locationStr = null;
	/**
	 * Receives write's return value on the worker thread before it is sent as message 10006.
	 */
	private String tempStr;
	private Context ctx;
	private Handler handler;

	public GetCurLoaction(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	public void getTelInfo() {
		li = new LocationInfo();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation Cell = tm.getCellLocation();
		// A null cell location gives cid and lac of 0, while a location of any other subtype
		// leaves them at LocationInfo's defaults.
		if (Cell != null) {
			if (Cell instanceof GsmCellLocation) {
				li.cid = ((GsmCellLocation) Cell).getCid();
				li.lac = ((GsmCellLocation) Cell).getLac();
			} else if (Cell instanceof CdmaCellLocation) {
				li.cid = ((CdmaCellLocation) Cell).getBaseStationId();
				li.lac = ((CdmaCellLocation) Cell).getNetworkId();
			}
		} else {
			li.cid = 0;
			li.lac = 0;
		}
		String netOperator = tm.getNetworkOperator();
		LogUtil.show(netOperator);
		// 匹配五位及以上数字
		Pattern pattern = Pattern.compile("[0-9]{5,}");
		Matcher isNum = pattern.matcher(netOperator);
		// matches requires the whole operator string to be five or more digits. For example, 31026
		// gives mcc 310 and mnc 26, and 310260 also gives mnc 26 because only characters 3 and 4
		// are taken. Any other string sets both to 0.
		if (netOperator != null && isNum.matches()) {
			li.mcc = Integer.valueOf(netOperator.substring(0, 3));
			li.mnc = Integer.valueOf(netOperator.substring(3, 5));
		} else {
			li.mcc = 0;
			li.mnc = 0;
		}
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		li.wifiMac = info.getMacAddress();

		LogUtil.show("-------------------------------------------------------");
		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid + " li.mac : " + li.wifiMac);

		// 设置联网参数
		getResquestArg(li);

	}

	private void getResquestArg(LocationInfo locationInfo) {

		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid + " li.mac : " + li.wifiMac);
		LogUtil.show("!!!!!!!!!!!!!!");
		// Network I/O runs on a new thread so the caller is not blocked, and results reach the
		// caller only through handler messages.
		new Thread() {
			public void run() {
				JSONObject holder = new JSONObject();

				JSONArray array = new JSONArray();

				JSONObject towers = new JSONObject();
				// Builds {cellTowers:[{cellId, locationAreaCode, mobileCountryCode,
				// mobileNetworkCode}]}, a request describing a single tower.
				towers.put("cellId", li.cid);
				towers.put("locationAreaCode", li.lac);
				towers.put("mobileCountryCode", li.mcc);
				towers.put("mobileNetworkCode", li.mnc);

				array.add(towers);

				holder.put("cellTowers", array);

				String url = SoftApplication.googleApis + "geolocation/v1/geolocate?key=YOUR_API_KEY";

				// write has already sent 10005 or 10007. On success the handler therefore gets
				// 10005 and then 10006 with the same body, and on failure it gets 10007 and then
				// 10006 with a null obj.
				tempStr = write(holder.toJSONString(), url);
				Message msg = Message.obtain();
				msg.what = 10006;
				msg.obj = tempStr;
				handler.sendMessage(msg);
			}

		}.start();

	}

	/*
	 * 向google服务器递交参数申请数据
	 */
	public String write(String content, String reqUrl) {
		try {
			resultStr = null;
			URL url = new URL(reqUrl);
			// A non-HTTPS reqUrl makes this cast throw, and the catch turns that into message
			// 10007.
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			// Each limit is three seconds, and a timeout lands in the catch block.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Charset", "utf-8");
			conn.connect();
			// A null content sends a POST with no body.
			if (content != null) {
				OutputStream out = conn.getOutputStream();
				out.write(content.getBytes());
			}
			// Opening the input stream waits for the reply. Lines are then joined with no
			// separator, so the body's line breaks are dropped.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			int code = conn.getResponseCode();
			if (200 == code) {
				String temp = in.readLine();
				while (temp != null) {
					if (resultStr != null) {
						resultStr += temp;
					} else {
						resultStr = temp;
					}

					temp = in.readLine();
				}

			}

			System.out.println(resultStr.toString());
			in.close();
			conn.disconnect();

			Message msg = Message.obtain();
			msg.what = 10005;
			msg.obj = resultStr;
			handler.sendMessage(msg);

			return resultStr.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 10007;
			handler.sendMessage(msg);
		}
		return null;
	}

}
