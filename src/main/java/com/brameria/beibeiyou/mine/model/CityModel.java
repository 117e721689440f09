/*
 * City level of the province, city and county tree. The getters and setters hand over the county
 * list reference itself, not a copy.
 */
package com.brameria.beibeiyou.mine.model;

import java.util.List;

/**
 * 市
 */
public class CityModel {

	private String city;
	private List<CountyModel> county_list;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<CountyModel> getCounty_list() {
		return county_list;
	}

	public void setCounty_list(List<CountyModel> county_list) {
		this.county_list = county_list;
	}
}
