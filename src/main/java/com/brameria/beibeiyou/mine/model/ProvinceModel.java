/*
 * Top level of the province, city and county tree: a province name with its city_list, and each
 * CityModel holds its counties.
 */
package com.brameria.beibeiyou.mine.model;

import java.util.List;

/**
 * 省
 */
public class ProvinceModel {

	private String province;
	private List<CityModel> city_list;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public List<CityModel> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<CityModel> city_list) {
		this.city_list = city_list;
	}
}
