/*
 * RSA helpers that turn text into Base64 ciphertext and back using PKCS#1-padded RSA applied block
 * by block. decrypt loads a private key from a JKS keystore file, Base64-decodes the input and
 * decrypts it in 128-byte slices. encrypt takes the public key from an X.509 certificate in the
 * app assets and encrypts the UTF-8 bytes in 100-byte slices. In both methods the per-slice
 * results are joined in order.
 */
package com.brameria.beibeiyou.login.utils;

import com.brameria.beibeiyou.application.SoftApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

import org.apache.commons.lang.ArrayUtils;

public class RSAUtil {

	//字符串解密
	public static String decrypt(String keyStorePath, String keyStorePwd,
			String keyStoreAliasPwd, String keyStoreAlias,
			String content, String charset) throws Exception {
		// The Base64 text must decode to whole cipher blocks laid end to end, because each
		// 128-byte slice below is decrypted on its own.
		byte[] encryptedBytes = Base64.decodeBase64(content);
		FileInputStream fin = new FileInputStream(keyStorePath);
		KeyStore ks = KeyStore.getInstance("JKS");
		char[] ksPwd = keyStorePwd.toCharArray();
		char[] kPwd = keyStoreAliasPwd.toCharArray();
		ks.load(fin, ksPwd);

		PrivateKey privateKey = (PrivateKey) ks.getKey(keyStoreAlias, kPwd);
		fin.close();
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		StringBuilder buffer = new StringBuilder();
		byte[] dataReturn = null;
		//按128字节分段解密
		for (int i = 0; i < encryptedBytes.length; i += 128) {
			// subarray clamps the end index, so for 256 decoded bytes the slices are [0,128) and
			// [128,256), and the last slice may be shorter.
			byte[] doFinal = cipher.doFinal(ArrayUtils.subarray(encryptedBytes, i,
					i + 128));
			// addAll treats a null first array as empty, so the first decrypted slice simply
			// becomes dataReturn.
			dataReturn = ArrayUtils.addAll(dataReturn, doFinal);
		}
		// With empty content the loop never runs and dataReturn stays null, so this String
		// constructor throws a NullPointerException.
		buffer.append(new String(dataReturn, charset));
		return buffer.toString();
	}
	
	
	public static String encrypt(InputStream is,String content) throws Exception{
		// The public key comes from the asset tomcat.cer, read through the application singleton.
		InputStream isInputStream= SoftApplication.softApplication.getResources().getAssets().open("tomcat.cer");
		
		CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");  
		Certificate certificate = certificatefactory.generateCertificate(isInputStream); 
		PublicKey publicKey = certificate.getPublicKey();
	    byte[] contentBytes = content.getBytes("UTF-8");
	    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
	    byte[] dataReturn = null;
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        
        //按100字节分段加密
        for (int i = 0; i < contentBytes.length; i += 100) {
            // For 250 content bytes the slices are [0,100), [100,200) and [200,250), giving three
            // cipher blocks joined in order.
            byte[] doFinal = cipher.doFinal(ArrayUtils.subarray(contentBytes, i, i+100));
            dataReturn = ArrayUtils.addAll(dataReturn, doFinal);
        }
        
        // The result has the form decrypt expects: Base64 of concatenated cipher blocks.
        String afRsaEncrypt =Base64.encodeBase64String(dataReturn);
        
        return afRsaEncrypt;
	}
	
	/**
	 * 将InputStream转换成byte数组
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private static byte[] InputStreamToByte(InputStream is) throws IOException {
	        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();  
	        int ch;  
	        // Copies the stream one byte at a time until read returns -1, which marks the end of
	        // the stream.
	        while ((ch = is.read()) != -1) {  
	          bytestream.write(ch);  
	        }   
	        byte[] imgdata = bytestream.toByteArray();  
	        bytestream.close();  
	        return imgdata;  
	    }  
}
