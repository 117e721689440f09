/*
 * Shows a list of plain strings, one pop_list_item row per entry, with the string in that row's
 * text view. getView inflates a fresh row from the application instance on every call instead of
 * reusing convertView. getItem and getItemId both return the position itself.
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

import java.util.List;

public class intillentViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;

	private List<String> intillentList;

	public intillentViewAdapter(Context mContext, List<String> intillentList) {
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.intillentList = intillentList;
	}

	@Override
	public int getCount() {
		return intillentList.size();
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
		View view = View.inflate(SoftApplication.softApplication,
				R.layout.pop_list_item, null);
		TextView tv = (TextView) view
				.findViewById(R.id.pop_list_item_tv);
		// The position indexes straight into the list, so it is only valid while the list size
		// still equals what getCount reported.
		tv.setText(intillentList.get(position));
		return view;
	}

}
