/*
 * Lists HotMerBean.MerListClass entries as plain text rows using the pop_list_item layout. The
 * label is the entry's name when SharedPrefHelper's language flag is true and its enName
 * otherwise. The flag is read again on every bind, so a change in it shows on the next redraw.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.HotMerBean;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

public class CityListViewAdapter extends BaseAdapter {

	private List<HotMerBean.MerListClass> cityList;

	/***
	 * 上下文内容
	 */
	private Context mContext;

	/***
	 * 布局填充器
	 */
	private LayoutInflater inflater;

	public CityListViewAdapter(Context context,
			List<HotMerBean.MerListClass> cityList) {

		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cityList = cityList;

	}

	@Override
	public int getCount() {
		LogUtil.show(cityList.size() + "  cityList.size() ");
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row and leaves convertView unused, so no view state from an
		// earlier position carries over.
		convertView = View.inflate(SoftApplication.softApplication,
				R.layout.pop_list_item, null);
		TextView tv = (TextView) convertView
				.findViewById(R.id.pop_list_item_tv);
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			tv.setText(cityList.get(position).name);
		} else {
			tv.setText(cityList.get(position).enName);
		}

		return convertView;

	}
}
