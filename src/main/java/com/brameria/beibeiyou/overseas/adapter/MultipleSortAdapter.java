/*
 * Supplies the rows of a pop-up list of sort options; each row shows one string, taken from one of
 * two parallel lists according to the app's language flag.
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

import java.util.List;

/**
 * 多重排序适配器
 * 
 */
public class MultipleSortAdapter extends BaseAdapter {

	private Context ctx;
	private List<String> screenList;
	private List<String> enScreenList;

	/**
	 * The two lists are matched by index, and enScreenList needs at least as many entries as
	 * screenList because the row count comes from screenList.
	 */
	public MultipleSortAdapter(Context ctx, List<String> screenList, List<String> enScreenList) {
		this.ctx = ctx;
		this.screenList = screenList;
		this.enScreenList = enScreenList;
	}

	/**
	 * Leaves ctx and both lists null.
	 */
	public MultipleSortAdapter(int temp, int selectPosition) {

	}

	@Override
	public int getCount() {
		return screenList.size();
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
		if (convertView == null) {
			// A recycled row keeps its inflated view, and only its text is reset below.
			convertView = View.inflate(SoftApplication.softApplication, R.layout.pop_list_item, null);
		}
		
		TextView tv = (TextView) convertView.findViewById(R.id.pop_list_item_tv);
		
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			tv.setText(screenList.get(position));
		} else {
			tv.setText(enScreenList.get(position));
		}


		return convertView;
	}
	
	public void SetCurPosition(int selectPosition) {

	}

}
