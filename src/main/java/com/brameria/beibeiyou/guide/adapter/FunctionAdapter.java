/*
 * Shows travel-notice entries as rows with a title, a profile text and a thumbnail on the left.
 * Views are reused through a ViewHolder stored in the row tag. The thumbnail box is computed from
 * the screen size on every bind and filled by Picasso at that exact size. setNewData only replaces
 * the list reference, so a refresh must follow.
 */
package com.brameria.beibeiyou.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.guide.bean.NeedsInfoBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 出行须知Adapter
 * 
 */
public class FunctionAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<NeedsInfoBean.TravelNeedsList> mTravelNeedsList;
	
	private int height;
	/** 默认选中 */
	private int selectedPosition = -1;
	/** 默认第一位 */
	public int foucsItem = 0;

	public FunctionAdapter(Context context,List<NeedsInfoBean.TravelNeedsList> travelNeedsBeans) {
		this.context = context;
		this.mTravelNeedsList = travelNeedsBeans;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return mTravelNeedsList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every row, so listeners have to use the
		// position to reach the entry.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_function_item, null);
			holder = new ViewHolder();

			holder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_guide_msg);
			holder.tv_guide_type = (TextView) convertView.findViewById(R.id.tv_guide_type);
			holder.tv_guide_detail = (TextView)convertView.findViewById(R.id.tv_guide_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_guide_type.setText(mTravelNeedsList.get(position).title);
		holder.tv_guide_detail.setText(mTravelNeedsList.get(position).profile);

		// The thumbnail is 12% of the screen height by 28% of its width, each rounded; on a
		// 1080x1920 screen that gives 230 by 302 pixels.
		int height = (int) (DensityUtil.getHeight(SoftApplication.softApplication) * 0.12F + 0.5);// 高
		int interval = DensityUtil.dip2px(context, 10);// 间距右边距等
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication)*0.28F+ 0.5);// 宽

		RelativeLayout.LayoutParams paramOne = new RelativeLayout.LayoutParams(width,height);
		// The margin is 10dp on the left and 10dp at the bottom only, with nothing at the top or
		// right.
		paramOne.setMargins(interval, 0,0,interval);
		holder.ivGuide.setLayoutParams(paramOne);

		String funcimgurl = mTravelNeedsList.get(position).imgUrl;
		// The same width and height go to Picasso's resize, so the bitmap is decoded at the box
		// size rather than at full source resolution.
		Picasso.with(SoftApplication.softApplication).load(funcimgurl).resize(width,height).into(holder.ivGuide);
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setClickItem(int position) {
	
	}

	/**
	 * The new list is read on the next getCount or getView, so notifyDataSetChanged is still
	 * needed to redraw.
	 */
	public void setNewData(List<NeedsInfoBean.TravelNeedsList> travelNeedsList) {
		this.mTravelNeedsList = travelNeedsList;
	}
	public static class ViewHolder {
		public ImageView ivGuide;
		public TextView tv_guide_type;
		public TextView tv_guide_detail;
	}
}
