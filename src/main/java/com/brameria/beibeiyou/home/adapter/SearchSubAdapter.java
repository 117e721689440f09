/*
 * Lists the sub-areas under one first-level search choice and shows the Chinese or English name of
 * each, depending on the stored language flag. The list is swapped whole through upDataSearchList.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.HotMerBean;

import java.util.List;

/**
 * 搜索界面二级数据(所选一级下的区域), 按语言显示 name 或 enName.
 */
public class SearchSubAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; a null list makes getCount throw.
	 */
	private List<HotMerBean.MerListClass> mList;

	public SearchSubAdapter(Context context, List<HotMerBean.MerListClass> subList, int foodpoition) {
		this.context = context;
		// foodpoition: 所属一级的位置, 本列表不用
		this.mList = subList;
	}

	/**
	 * Only replaces the reference and does not call notifyDataSetChanged, so the caller must call
	 * it for the list view to redraw.
	 */
	public void upDataSearchList(List<HotMerBean.MerListClass> subList) {
		this.mList = subList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, so each row is inflated only once.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.position_item);
		// A true flag selects name and false selects enName; an empty enName is shown as it is,
		// with no fallback.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			textView.setText(mList.get(position).name);
		} else {
			textView.setText(mList.get(position).enName);
		}
		return convertView;
	}
}
