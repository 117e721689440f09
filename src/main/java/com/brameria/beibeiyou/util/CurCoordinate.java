/*
 * Holds two static string fields, la and lo, shared process-wide; being static, they are not
 * serialized with instances.
 */
package com.brameria.beibeiyou.util;

import java.io.Serializable;

public class CurCoordinate implements Serializable {
	private static final long serialVersionUID = 5283914816501744494L;
	public static String la;
	public static String lo;

}
