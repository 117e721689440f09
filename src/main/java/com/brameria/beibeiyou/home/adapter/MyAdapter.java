/*
 * Lists NationBean.NationList entries as text rows in the item_position layout, highlighting the
 * row at the public foucsItem index. Rows are recycled through a ViewHolder kept in the view's
 * tag. Each bind sets the background, the label and a black text color. The label is the entry's
 * name when SharedPrefHelper's language flag is true and its enName otherwise.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

public class MyAdapter extends BaseAdapter {
	Context context;
	int[] images;
	String[] foods;
	private List<NationBean.NationList> mListNation;
	int last_item;

	private int height;

	LayoutInflater inflater;
	private int selectedPosition = -1;
	/**
	 * foucsItem starts at 0, so the first row is white until a caller assigns another index and
	 * the list rebinds.
	 */
	public int foucsItem = 0;

	/**
	 * nationList must be non-null: its size is logged right away and getCount reads it.
	 */
	public MyAdapter(Context context,
			List<NationBean.NationList> nationList) {
		this.context = context;
		this.mListNation = nationList;
		inflater = LayoutInflater.from(context);

		LogUtil.show(nationList.size() + "---------------");

	}


	public void setClickItem(int position) {

	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {

		return mListNation.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position, null);
			holder = new ViewHolder();

			holder.textView = (TextView) convertView
					.findViewById(R.id.position_item);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

/***
         * 设置当前选中行的的背景色/ 和上一行的背景色
         */
        if (foucsItem == position) {
        	// The gray branch matters for recycled rows, which may still carry the white
        	// background of an earlier focused position.
        	convertView.setBackgroundColor(Color.WHITE);
        } else {
        	convertView.setBackgroundColor(Color.rgb(227, 227, 227));
        }


		
		LogUtil.show(SharedPrefHelper.getInstance().getLanguage() + "   国家列表 ！ 。。。。。。。。");
		LogUtil.show(SharedPrefHelper.getInstance().getLanguageBool()
				+ " equals(SharedPrefHelper.getInstance().getLanguageBool()) ");
		LogUtil.show(mListNation.get(position).name);
		LogUtil.show(mListNation.get(position).enName);
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.textView.setText(mListNation.get(position).name);
		} else {
			holder.textView.setText(mListNation.get(position).enName);
		}
		// Text color is set to black on every bind, whether or not the row is the focused one.
		holder.textView.setTextColor(Color.BLACK);
		return convertView;

	}

	public static class ViewHolder {
		public TextView textView;
	}

}
