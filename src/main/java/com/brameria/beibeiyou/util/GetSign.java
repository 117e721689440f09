/*
 * Signs a request's parameters in place, hashing a sorted key=value string followed by the app's
 * sign key with MD5.
 */
package com.brameria.beibeiyou.util;

import com.brameria.beibeiyou.application.SoftApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名
 */
public class GetSign {

	/**
	 * 参数名字典排序，除 signType 和空值（不发送）外按 k=v& 拼接，去掉最后的 &，加上 signKey 取 MD5，放入 "sign" 后返回同一个 map
	 */
	public static Map<String, String> getSignStr(Map<String, String> map) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			if (!"signType".equals(k) && map.get(k) != null) {
				sb.append(k).append('=').append(map.get(k)).append('&');
			}
		}
		// Drops the trailing ampersand. For example, {b=2, a=1} gives a=1&b=2 before the key is
		// appended. With no parameters nothing is removed, and the hash covers the sign key alone.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		sb.append(SoftApplication.softApplication.getSignKey());
		map.put("sign", MD5Utils.md5Encrypt(sb.toString()));
		return map;
	}
}
