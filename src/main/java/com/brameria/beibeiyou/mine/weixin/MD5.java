/*
 * Hashes a byte array with MD5 into 32 lowercase hex characters. It uses a new MessageDigest on
 * each call and returns null instead of throwing on any failure.
 */
package com.brameria.beibeiyou.mine.weixin;

import java.security.MessageDigest;

/**
 * 微信支付签名用的 MD5
 */
public class MD5 {

	/** 字节的 MD5，32 位小写十六进制；失败返回 null */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				// b & 0xff maps each byte to 0..255, so -1 prints as ff and 10 prints as 0a with
				// the zero pad.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
