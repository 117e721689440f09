/*
 * Bottom level of the province, city and county tree, holding only a county name.
 */
package com.brameria.beibeiyou.mine.model;

/**
 * 区县
 */
public class CountyModel {

	private String county;

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
