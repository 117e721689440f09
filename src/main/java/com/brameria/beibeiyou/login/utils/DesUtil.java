/*
 * Encrypts a password with DES in ECB mode with PKCS5 padding and returns the result as Base64
 * text. DESKeySpec takes the first 8 bytes of the key's UTF-8 form and rejects fewer, so a short
 * or null key makes the method return null.
 */
package com.brameria.beibeiyou.login.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密密码：8 位 encryptKey 作密钥，DES/ECB/PKCS5Padding，UTF-8 明文，结果为 Base64
 */
public class DesUtil {

	/** 加密失败（如密钥为空）返回 null */
	public static String desEncrypt(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			// Padding always adds at least one byte, up to the next 8-byte block: a 6-byte
			// password becomes 8 bytes (12 Base64 characters), and an 8-byte password becomes 16
			// bytes (24 characters).
			return Base64.encodeBase64String(cipher.doFinal(plain.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
