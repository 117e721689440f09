/*
 * Supplies the rows of a category list for HomePageDetails, one TextView row per entry of the two
 * parallel name lists. getView takes the label from merName or merEnName according to
 * SharedPrefHelper's language flag. merName alone sets the count, so merEnName must be at least as
 * long. The row whose index equals selectedPosition is painted white and every other row light
 * gray. Callers move that highlight through setSelectedPosition, and it shows the next time the
 * list rebinds its rows.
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
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

public class CategroyViewAdapter extends BaseAdapter {

	
	/**
	 * The lists are kept by reference, so later changes to them show on the next rebind.
	 */
	public CategroyViewAdapter(HomePageDetails context, List<String> mListMerName,
 List<String> mListMerEnName, int curPosition) {
		this.merEnName = mListMerEnName;
		this.merName  = mListMerName;
		this.curPosition = curPosition;
		LogUtil.show(curPosition + "  curPosition ");
	}

	
	private List<String> merName;
	private List<String> merEnName;
	/***
	 * 上一次点击的行
	 */
	private int selectedPosition = -1;
	/***
	 * 上下文内容
	 */
	private Context mContext;
	/***
	 * 布局填充器
	 */
	private LayoutInflater inflater;
	private int curPosition;

	@Override
	public int getCount() { 
		return merName.size();
	}

	/**
	 * Returns the position itself, boxed, not the name string at that position.
	 */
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

		// A new row is inflated from the application context only when no row is offered for
		// reuse; the TextView is looked up again on every call.
		if (convertView == null) {
			convertView = View.inflate(SoftApplication.softApplication,
					R.layout.item_position, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.position_item);
		/***
		 * 设置当前选中行的的背景色和上一行的背景色
		 */
		if (selectedPosition == position) {
			// Rows are recycled, so the gray branch is what clears a white highlight left on the
			// view by an earlier position.
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(Color.rgb(227, 227, 227));
		}
		// The flag is read on every bind, so a change of language shows as soon as rows are
		// redrawn.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			tv.setText(merName.get(position));
		} else {
			tv.setText(merEnName.get(position));
		}
		return convertView;
	}

	/***
	 * 当前点击项坐标
	 * 
	 * @param curPosition
	 */
	public void SetCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	/**
	 * 选中的行
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	
	
}
