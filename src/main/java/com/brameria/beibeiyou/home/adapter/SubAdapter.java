/*
 * Reuses CityAdapter unchanged and passes every constructor argument straight through.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;

import com.brameria.beibeiyou.home.bean.NationBean;

import java.util.List;

/**
 * 选择位置页右侧的城市列表, 与 CityFragment 所用的 CityAdapter 相同.
 */
public class SubAdapter extends CityAdapter {

	/**
	 * The int argument goes to CityAdapter as it is.
	 */
	public SubAdapter(Context context, List<NationBean.NationList> subCityList, int position) {
		super(context, subCityList, position);
	}
}
