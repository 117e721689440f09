/*
 * Holds the merchant ID, API key and app ID strings for WeChat; AppRegister reads APP_ID when it
 * registers.
 */
package com.brameria.beibeiyou.mine.weixin;

public class Constants {
	
	/**
	 * 商户ID
	 */
	public static final String MCH_ID = "YOUR_MCH_ID";
	/**
	 * API密钥
	 */
	public static final String API_KEY = "YOUR_API_KEY";
	
	/**
	 * APP ID
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
