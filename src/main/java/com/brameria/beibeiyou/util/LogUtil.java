/*
 * Thin wrappers over android.util.Log. log picks the Log method that matches a level constant and
 * passes the throwable when one is given. show writes at info level under a fixed tag while the
 * isShow constant is true.
 */
package com.brameria.beibeiyou.util;

import android.util.Log;

public class LogUtil {

	private final static boolean isShow = true;
	private final static boolean isLog = true;
	private final static String DEFAULT_TAG = "callback";

	public static void log(String tag, int level, String msg, Throwable tr) {
		// Levels other than the five listed, such as Log.ASSERT, fall through the switch and log
		// nothing.
		switch (level) {
		case Log.VERBOSE:
			if (tr == null) {
				Log.v(tag, msg);
			} else {
				Log.v(tag, msg, tr);
			}
			break;
		case Log.DEBUG:
			if (tr == null) {
				Log.d(tag, msg);
			} else {
				Log.d(tag, msg, tr);
			}
			break;
		case Log.INFO:
			if (tr == null) {
				Log.i(tag, msg);
			} else {
				Log.i(tag, msg, tr);
			}
			break;
		case Log.WARN:
			if (tr == null) {
				Log.w(tag, msg);
			} else {
				Log.w(tag, msg, tr);
			}
			break;
		case Log.ERROR:
			if (tr == null) {
				Log.e(tag, msg, tr);
			} else {
				Log.e(tag, msg, tr);
			}
			break;
		}
	}

	public static void log(String tag, int level, String msg) {
		log(tag, level, msg, null);
	}

	/**
	 * Uses DEFAULT_TAG at INFO with no throwable.
	 */
	public static void log(String msg) {
		log(DEFAULT_TAG, Log.INFO, msg, null);
	}

	public static void show(String msg) {
		if (isShow) {
			Log.i("Tag", msg);
		}
	}
}
