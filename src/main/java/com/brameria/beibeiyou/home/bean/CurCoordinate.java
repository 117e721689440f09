/*
 * Holds an integer accuracy value and a list of latitude and longitude pairs stored as doubles.
 */
package com.brameria.beibeiyou.home.bean;

import java.io.Serializable;
import java.util.List;

public class CurCoordinate implements Serializable {

	/**
	 * 当前经纬度坐标
	 */
	private static final long serialVersionUID = 5283914816501744494L;

	public int accuracy;

	public List<CurLoc> location;

	/**
	 * CurLoc is a non-static inner class, so each instance is bound to an enclosing CurCoordinate.
	 */
	public class CurLoc implements Serializable {

		public double lat;

		public double lng;

	}

}
