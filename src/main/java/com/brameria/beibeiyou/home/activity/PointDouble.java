/*
 * A plain mutable pair of double coordinates, x then y, open to the whole package.
 */
package com.brameria.beibeiyou.home.activity;

/**
 * 坐标点(经度x, 纬度y), ModifyOffset 的坐标变换用
 */
public class PointDouble {
	double x, y;

	PointDouble(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
