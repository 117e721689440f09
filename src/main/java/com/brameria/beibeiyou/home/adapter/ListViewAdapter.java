/*
 * Lists HotMerBean.MerListClass entries as text rows in pop_list_item, showing only each entry's
 * name field. A fresh row is inflated on every getView call, and getItem returns the boxed
 * position.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.bean.HotMerBean;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	private List<HotMerBean.MerListClass> mListHot;

	/***
	 * 上下文内容
	 */
	private Context mContext;

	/**
	 * Only the list is kept, by reference; it must be non-null since getCount logs and returns its
	 * size.
	 */
	public ListViewAdapter(HomePageDetails context,
			List<HotMerBean.MerListClass> merList) {

		mListHot = merList;
	}

	@Override
	public int getCount() {
		LogUtil.show(mListHot.size() + "  mListHot.size() ");
		return mListHot.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated from the application context, not from the activity passed in.
		convertView = View.inflate(SoftApplication.softApplication,
				R.layout.pop_list_item, null);
		TextView tv = (TextView) convertView
				.findViewById(R.id.pop_list_item_tv);
		tv.setText(mListHot.get(position).name);
		return convertView;

	}
}
