/*
 * Shows one full-width image per NationBean.NationList entry, loading each entry's path with
 * Picasso into a recycled ImageView. A ViewHolder kept in the row's tag saves the view lookup when
 * a row is reused. Each bind sets the ImageView's size from the screen metrics before the load, so
 * Picasso's resize matches the laid-out size.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

	Context context;

	private List<NationBean.NationList> mListNation;

	private int height;

	LayoutInflater inflater;
	private int selectedPosition = -1;
	public int foucsItem = 0;

	/**
	 * nationList must be non-null: its size is logged at once and getCount reads it.
	 */
	public CountryAdapter(Context context,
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

		// getItem returns null and getItemId returns 0 for every position, so click handlers must
		// look up the entry in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_country_item,
					null);

			mViewHolder = new ViewHolder();
			mViewHolder.ivCountry = (ImageView) convertView
					.findViewById(R.id.iv_country);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		 // Adding 0.5 before the int cast rounds to the nearest pixel: a 1920 px tall screen gives
		 // 1920 * 0.39 = 748.8, plus 0.5 is 749.3, so 749.
		 int height = (int) (DensityUtil.getHeight(SoftApplication.softApplication) *0.39f +0.5) ;
		 // Adding 0.5 to a whole-pixel width and truncating leaves it unchanged, so the image
		 // spans the full screen width.
		 int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) + 0.5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		mViewHolder.ivCountry.setLayoutParams(params);

		String imgurl = mListNation.get(position).path;
		LogUtil.show("imgurl   " + imgurl);
		LogUtil.show("mListHot.get(position).path   "
				+ mListNation.get(position).path);
		Picasso.with(SoftApplication.softApplication).load(imgurl)
				.resize(width, height).into(mViewHolder.ivCountry);
		return convertView;

	}

	public static class ViewHolder {
		public ImageView ivCountry;

	}

}
