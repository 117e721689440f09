/*
 * Small string helpers: an emptiness test, turning server image paths into full URLs on the
 * configured base URL, and formatting prices to two decimals.
 */
package com.brameria.beibeiyou.util;

import com.brameria.beibeiyou.application.SoftApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 服务器返回的图片路径转为完整地址(已是完整地址的原样返回) */
	public static String ImgUrl(String path) {
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		String base = SoftApplication.baseUrl;
		// Exactly one slash joins base and path: a base ending in a slash and a path starting with
		// one give the same result as neither having it.
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return path.startsWith("/") ? base + path : base + "/" + path;
	}

	/** 金额保留两位小数，如 "29.7" -> "29.70"，"0.5" -> ".50" */
	public static String getPrice(String number) {
		// The US symbols keep the decimal point a dot in any device locale, and the # pattern
		// drops a zero integer part. A null or non-numeric string makes parseDouble throw.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(Double.parseDouble(number));
	}
}
