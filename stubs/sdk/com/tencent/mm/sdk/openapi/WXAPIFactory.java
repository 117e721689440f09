// Stand-in for the WeChat SDK's WXAPIFactory and its IWXAPI: there is no WeChat here, so it reports
// not installed and sendReq sends nothing (false) unless a test calls setWXAppInstalled(true);
// every request is kept in lastReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static BaseReq lastReq;
	private static boolean installed;

	public static void setWXAppInstalled(boolean value) {
		installed = value;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			// Keeps the request and sends nothing; WeChat's sendReq passes it to the WeChat app.
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return installed;
			}
		};
	}
}
