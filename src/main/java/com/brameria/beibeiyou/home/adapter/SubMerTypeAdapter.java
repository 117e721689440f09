/*
 * Lists MerchantTypeBean.MerchantTypeList entries as rows of black text. Each row shows either the
 * entry's name or its enName, depending on the language flag in SharedPrefHelper. getView reuses
 * row views through a ViewHolder kept in the view's tag and logs each entry's two names as it
 * binds them. getItem returns the list element and getItemId returns the position.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.MerchantTypeBean;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.List;

public class SubMerTypeAdapter extends BaseAdapter {

	// 选择商户类型的listview
	private int selectedPosition = -1;// 选中的位置
	private int height;

	List<MerchantTypeBean.MerchantTypeList> mMerTypeList;

	Context context;

	LayoutInflater layoutInflater;

	public int foodpoition;

	public SubMerTypeAdapter(Context context,
			List<MerchantTypeBean.MerchantTypeList> merTypeList, int foodpoition) {
		this.context = context;
		// The caller's list reference is kept as given, so the adapter always reads the caller's
		// current contents.
		this.mMerTypeList = merTypeList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.foodpoition = foodpoition;
	}

	@Override
	public int getCount() {
		return mMerTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list throw IndexOutOfBoundsException.
		return mMerTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its text view cached only when there is no view to recycle, so a
		// reused view skips findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.position_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LogUtil.show(equals(SharedPrefHelper.getInstance()
				.getLanguageBool()) + " equals(SharedPrefHelper.getInstance().getLanguageBool()) ");

		LogUtil.show(mMerTypeList.get(position).name);
		LogUtil.show(mMerTypeList.get(position).enName);
		// Text is set on every bind in both branches, so a recycled row never shows the name of
		// the entry it held before.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.textView.setText(mMerTypeList.get(position).name);
		} else {
			holder.textView.setText(mMerTypeList.get(position).enName);
		}
		// -16777216 is 0xFF000000, opaque black, the same value as Color.BLACK.
		holder.textView.setTextColor(-16777216);
		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;

	}

	/**
	 * 设置选项
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

}
