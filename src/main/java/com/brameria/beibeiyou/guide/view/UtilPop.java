/*
 * Lazily created shared holder for the current popup plus the selected city id, city name, nation
 * name and selected city name. newInstance returns the one static instance, creating it on first
 * call. setPopupCity stores a window that dismissProgressDlg later closes if it is showing and
 * then forgets. The string fields are plain getter and setter state shared between callers of
 * newInstance.
 */
package com.brameria.beibeiyou.guide.view;

import com.brameria.beibeiyou.util.LogUtil;

public class UtilPop {

	static UtilPop utilPop;

	PopupCity popupCity;

	private String cityId;
	private String cityName;
	private String nationName;
	private String selectCityName;
	
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static UtilPop newInstance() {
		if (utilPop == null) {
			utilPop = new UtilPop();
		}
		return utilPop;
	}

	public void setPopupCity(PopupCity popupCity) {
		this.popupCity  = popupCity;
	}
	
	
	
	
	
	public void dismissProgressDlg() {

		LogUtil.show("消失了，，，，，，，，");

		if (popupCity != null) {
			
			LogUtil.show("消失了222，，，，，，，，");

			if (popupCity.isShowing()) {
				popupCity.dismiss();
			}
			// Cleared even when the window was already hidden, so repeat calls do nothing until
			// setPopupCity is called again.
			popupCity = null;
		}
		
		
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getSelectCityName() {
		return selectCityName;
	}

	public void setSelectCityName(String selectCityName) {
		this.selectCityName = selectCityName;
	}
	
	
	
	
}
