// Stand-in for the JPush SDK: push lifecycle calls; there is no push service here, so they do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * Empty here, while JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
