/*
 * Shows a list of strings as ListView rows, one TextView per entry; PopupSelectPlace uses it for
 * its place names.
 */
package com.brameria.beibeiyou.mine.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

import java.util.List;

/**
 * 地址选择中一列名称(省/市/区)的适配器.
 */
public class MyListAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public MyListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * This only swaps the backing list. The caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setNewdata(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated root is cast to TextView below, so mylist_item's root must be a
			// TextView. A recycled view is reused and only its text is changed.
			convertView = View.inflate(context, R.layout.mylist_item, null);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
