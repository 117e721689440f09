// Stand-in for the ShareSDK framework: hands out platforms and keeps the last share
// (platform name and params) so a test can see what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	public static String lastPlatform;
	public static Platform.ShareParams lastParams;

	/**
	 * Empty here, whereas ShareSDK initializes its framework.
	 */
	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
	}

	public static void stopSDK() {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
