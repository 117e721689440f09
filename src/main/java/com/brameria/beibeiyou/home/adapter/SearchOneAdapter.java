/*
 * Shows a list of HotMerBean.MerListClass entries as single-text rows and highlights the row whose
 * index was passed to setSelectedPosition. getView reuses row views through a ViewHolder stored in
 * the view's tag. It paints the selected row white and every other row light grey. It shows either
 * name or enName, depending on the language flag in SharedPrefHelper. A new highlight only appears
 * after setSelectedPosition is called and the list is redrawn.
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
import com.brameria.beibeiyou.home.bean.HotMerBean;

import java.util.List;

/**
 * 搜索界面一级数据
 * */
public class SearchOneAdapter extends BaseAdapter {
	/**
	 * -1 matches no row index, so every row is drawn grey until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置
	/**
	 * 要显示的内容
	 * */
	private List<HotMerBean.MerListClass> mListNation;

	private int height;

	Context context;

	LayoutInflater inflater;

	String[] foods;
	int[] images;

	public SearchOneAdapter(Context context,
			List<HotMerBean.MerListClass> searchCityList) {

		this.context = context;
		// The caller's list reference is kept as given, so changes the caller makes to that list
		// show up after the adapter is told to refresh.
		this.mListNation = searchCityList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count follows the list directly; a null list makes this throw.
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
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle, and its text view is cached
		// in the tag, so findViewById runs once per row view rather than once per bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.position_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 如果选项==position 则更改背景为白色 ，否则背景色为 灰白色
		 * 
		 * */
		if (selectedPosition == position) {
			// Both branches must set a color, because a recycled view would otherwise keep the
			// white or grey of the row it showed before.
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.rgb(227, 227, 227));
		}
		// A true flag shows name and a false flag shows enName, and the text is set on every bind
		// so a recycled row never keeps stale text.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.textView.setText(mListNation.get(position).name);
		} else {
			holder.textView.setText(mListNation.get(position).enName);
		}

		holder.textView.setTextColor(Color.BLACK);

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
	}

	/**
	 * 设置选项
	 * */
	public void setSelectedPosition(int position) {
		// This only stores the index; the list has to be redrawn, for example with
		// notifyDataSetChanged, before the new highlight appears.
		selectedPosition = position;
	}

	public void setClickItem(int foucsItem) {

	}

	public int foucsItem = 0;

	int last_item;
}
