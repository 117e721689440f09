// Stand-in for xUtils' HttpUtils: the app only constructs it.
package com.lidroid.xutils;

public class HttpUtils {
}
