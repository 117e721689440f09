/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex digits, wrapping any failure in a
 * RuntimeException.
 */
package com.brameria.beibeiyou.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5Utils {

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String md5Encrypt(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// Masking with 0xff keeps negative bytes in 00 to ff, and %02x pads to two digits,
				// so 0x0a becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
