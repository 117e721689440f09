/*
 * Lists strategy entries as rows made of a full-width picture above a title and a subtitle. Each
 * bind reuses the ViewHolder from the row tag, computes a picture box from the screen size,
 * applies it with margins, and hands the same size to Picasso for loading. The row count follows
 * the list, which SetNewData replaces without redrawing.
 */
package com.brameria.beibeiyou.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.guide.bean.StrategyListBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuideAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<StrategyListBean.StrategyList> mStrategyList;
	
	private int height;
	/** 默认选中 */
	private int selectedPosition = -1;
	/** 默认第一位 */
	public int foucsItem = 0;

	public GuideAdapter(Context context,List<StrategyListBean.StrategyList> staList) {
		this.context = context;
		this.mStrategyList = staList;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return mStrategyList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or real id is exposed, so code handling clicks must index the list by
		// position itself.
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
			convertView = View.inflate(context, R.layout.fragment_guide_item, null);
			holder = new ViewHolder();

			holder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_guide);
			holder.tv_guide_des = (TextView) convertView.findViewById(R.id.tv_guide_des);
			holder.tv_guide_name = (TextView)convertView.findViewById(R.id.tv_guide_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_guide_name.setText(mStrategyList.get(position).title);
		// title goes to the name view and subTitle to the description view.
		holder.tv_guide_des.setText(mStrategyList.get(position).subTitle);

		// The height is 36% of the screen height, rounded to the nearest pixel. The width is the
		// screen width minus 20dp, leaving room for 10dp on each side; for example, a 1080px
		// screen where 20dp is 60px gives 1020.
		int height = (int) (DensityUtil.getHeight(SoftApplication.softApplication) * 0.36F + 0.5);// 高
		int interval = DensityUtil.dip2px(context, 10);// 间距右边距等
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) + 0.5)-DensityUtil.dip2px(context, 20);// 宽

		FrameLayout.LayoutParams paramOne = new FrameLayout.LayoutParams(width,height);
		// There are 10dp margins on the left, top and right and none at the bottom, so consecutive
		// pictures are separated only by the top margin.
		paramOne.setMargins(interval, interval,interval,0);
		holder.ivGuide.setLayoutParams(paramOne);

		String funcimgurl = mStrategyList.get(position).imgUrl;
		// Picasso resizes to exactly the computed box, matching the layout params set just above.
		Picasso.with(SoftApplication.softApplication).load(funcimgurl).resize(width,height).into(holder.ivGuide);
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setClickItem(int position) {

	}

	public void SetNewData(List<StrategyListBean.StrategyList> comList) {
		this.mStrategyList = comList;
	}
	/**
	 * These cached views are looked up once per inflated row and then reused on every rebind.
	 */
	public static class ViewHolder {
		public ImageView ivGuide;
		public TextView tv_guide_name;
		public TextView tv_guide_des;
	}
}
