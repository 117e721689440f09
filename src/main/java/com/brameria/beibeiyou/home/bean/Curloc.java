/*
 * Holds a longitude and latitude as strings, together with a float time value.
 */
package com.brameria.beibeiyou.home.bean;

public class Curloc {

	public String lng;

	public String lat;

	public float curTime;

}
