/*
 * Builds a check string by joining timeStamp, imei, uid, pwdMd5 and json in that fixed order, with
 * no separators. The joined text's UTF-8 bytes are hashed with MD5 into 32 lowercase hex
 * characters.
 */
package com.brameria.beibeiyou.util;

import java.security.MessageDigest;

/**
 * 校验串工具
 */
public class CrcUtil {

	/** 校验串：各项依次拼接后取 MD5 */
	public static String getCrc(String timeStamp, String imei, String uid, String pwdMd5, String json)
			throws Exception {
		// Changing the order changes the result, and a null argument is joined as the text null.
		return MD5(timeStamp + imei + uid + pwdMd5 + json);
	}

	/** 32位小写十六进制 MD5 */
	public static String MD5(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff keeps each byte in 0..255, so every byte prints as exactly two hex digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
