/*
 * Fills a pop-up filter list with one row per nation. Each row shows the nation's Chinese name
 * when the language flag is true and its English name otherwise, and the setters swap the rows or
 * the chosen position between uses.
 */
package com.brameria.beibeiyou.overseas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.overseas.bean.cmNationList;

import java.util.List;

/**
 * 筛选类型适配器
 * 
 */
public class ScreeningAdapter extends BaseAdapter {

	private Context ctx;
	private List<cmNationList.CMNationList> nationList;
	private int selectPosition;
	private List<String> screenList;
	private List<String> enScreenList;

	/**
	 * Keeps the list by reference, and its size is the row count.
	 */
	public ScreeningAdapter(Context ctx, List<cmNationList.CMNationList> nationList, int selectPosition) {
		this.ctx = ctx;
		this.nationList = nationList;
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		return nationList.size();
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
		// Rows are inflated without a parent and then reused as they are; only the text changes
		// per position.
		if (convertView == null) {
			convertView = View.inflate(SoftApplication.softApplication, R.layout.pop_list_item, null);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.pop_list_item_tv);
		
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			tv.setText(nationList.get(position).name);
		} else {
			tv.setText(nationList.get(position).enName);
		}


		return convertView;
	}
	
	public void SetCurPosition(
			List<cmNationList.CMNationList> nationList,
			int selectPosition) {

		// Only selectPosition is stored and the passed list is not kept, so setNewData is the
		// setter that replaces the rows.
		this.selectPosition = selectPosition;
	}
	
	//用于数据重用时修改筛选项
	public void setNewData(List<cmNationList.CMNationList> nationList ){
		// Neither setter calls notifyDataSetChanged, so the caller must call it for the list to
		// redraw.
		this.nationList = nationList;
	}

}
