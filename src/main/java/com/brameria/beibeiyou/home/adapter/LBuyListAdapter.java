/*
 * Fills a category list with one text row per MerTypeBean.CmMerTypeList entry, highlighting the
 * row whose index equals the public foucsItem field. Rows are recycled through a ViewHolder in the
 * tag, and the label follows SharedPrefHelper's language flag as in the other adapters here.
 * Callers move the highlight by assigning foucsItem and rebinding the list.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.MerTypeBean;

import java.util.List;

public class LBuyListAdapter extends BaseAdapter {

	private List<String> listData;

	class ViewHolder {
		TextView itemTxt;
		View v_ver_line;
	}

	private List<MerTypeBean.CmMerTypeList> cmList;
	/**
	 * Starts at 0, so the first row is highlighted until a caller changes it.
	 */
	public int foucsItem = 0;
	
	public Context ctx;

	public LBuyListAdapter(Context ctx, List<MerTypeBean.CmMerTypeList> cmList) {
		this.ctx = ctx;
		this.cmList = cmList;
	}

	public void setSelectedPosition(int position) {
	}

	
	@Override
	public int getCount() {
		return cmList.size();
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
			convertView = View.inflate(ctx, R.layout.item_buying_list, null);
			holder = new ViewHolder();
			holder.itemTxt = (TextView) convertView
					.findViewById(R.id.buying_list_item_);
			holder.v_ver_line = convertView.findViewById(R.id.v_ver_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Both branches set the background and the line's visibility because a recycled row may
		// still show the previous highlight.
		if (foucsItem == position) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.v_ver_line.setVisibility(View.VISIBLE);
        } else {
        	holder.v_ver_line.setVisibility(View.INVISIBLE);
        	convertView.setBackgroundColor(Color.rgb(227, 227, 227));
        }
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.itemTxt.setText(cmList.get(position).name);
		} else {
			holder.itemTxt.setText(cmList.get(position).enName);
		}
		return convertView;
	}
}
