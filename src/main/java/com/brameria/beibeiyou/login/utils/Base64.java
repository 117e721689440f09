/*
 * Thin wrappers around android.util.Base64. Encoding uses NO_WRAP, so the output is one line with
 * no line breaks. Decoding uses DEFAULT, which accepts line breaks and throws
 * IllegalArgumentException on malformed input.
 */
package com.brameria.beibeiyou.login.utils;

/**
 * 标准 Base64 编解码（编码不换行，解码容许换行），底层用 android.util.Base64
 */
public class Base64 {

	public static byte[] encodeBase64(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static String encodeBase64String(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}

	public static byte[] decodeBase64(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
