/*
 * Binds a list of scenery entries to rows that each show a name, a distance and a wide picture.
 * getView recycles rows through a ViewHolder kept in the row's tag. It sizes the picture from the
 * screen dimensions on every bind and lets Picasso load the image into that box. SetNewData only
 * swaps the list reference, so the caller has to refresh the attached view afterwards.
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
import com.brameria.beibeiyou.home.bean.SceneryBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 景点Adapter
 * 
 */
public class AttractionAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<SceneryBean.SceneryList> mListScenery;
	
	private int height;
	/** 默认选中 */
	private int selectedPosition = -1;
	/** 默认第一位 */
	public int foucsItem = 0;

	public AttractionAdapter(Context context,List<SceneryBean.SceneryList> sceneryBean) {
		this.context = context;
		this.mListScenery = sceneryBean;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// The row count is simply the list size, so the list must be set before the adapter is
		// attached.
		return mListScenery.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed, so click handlers must look entries up by position.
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
			convertView = View.inflate(context, R.layout.fragment_attraction_item, null);
			holder = new ViewHolder();

			holder.ivAttaction = (ImageView)convertView.findViewById(R.id.iv_attraction);
			holder.tv_att_name = (TextView) convertView.findViewById(R.id.tv_att_name);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_att_name.setText(mListScenery.get(position).name);
		// The pattern "#.00" always prints two decimals but no forced leading zero: 1234 becomes
		// "1.23km" and 500 becomes ".50km".
		DecimalFormat df=new DecimalFormat("#.00");
		// The distance is turned into plain decimal text, which avoids exponent notation, and
		// parsed back to a Double before it is divided by 1000.
		String value = new BigDecimal(mListScenery.get(position).distance).toPlainString();
		Double distance = new Double(value);
		String mDistance = df.format(distance/1000) + "km";
		holder.tv_distance.setText(mDistance);

		// The box is 36% of the screen height, rounded to the nearest pixel; for example 1920 *
		// 0.36 + 0.5 gives 691. The width is the screen width minus 20dp, which matches the 10dp
		// left and right margins below.
		int height = (int) (DensityUtil.getHeight(SoftApplication.softApplication) * 0.36F + 0.5);// 高
		int interval = DensityUtil.dip2px(context, 10);// 间距右边距等
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) + 0.5)-DensityUtil.dip2px(context, 20);// 宽

		FrameLayout.LayoutParams paramOne = new FrameLayout.LayoutParams(width,height);
		paramOne.setMargins(interval, interval, interval,0);
		holder.ivAttaction.setLayoutParams(paramOne);

		String funcimgurl = mListScenery.get(position).imgUrl;
		// Picasso resizes the image to the same width and height as the ImageView box, so the
		// decoded bitmap matches the laid-out size.
		Picasso.with(SoftApplication.softApplication).load(funcimgurl).resize(width,height).into(holder.ivAttaction);
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setClickItem(int position) {

	}

	public void SetNewData(List<SceneryBean.SceneryList> comList) {
		this.mListScenery = comList;
	}
	public static class ViewHolder {
		ImageView ivAttaction;
		TextView tv_att_name;
		TextView tv_distance;
	}
}
