/*
 * Shows one image row per NationBean.NationList entry, loading each entry's path through Picasso
 * into an ImageView sized from the screen. Rows are recycled with a ViewHolder kept in the view's
 * tag, so the ImageView lookup runs only on first inflation. Each bind recomputes the image size
 * from DensityUtil and applies it as layout params before the load, so Picasso's resize matches
 * the size on screen. foodpoition is taken from the constructor and kept as a public field for the
 * caller.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	Context context;

	List<NationBean.NationList> mListNation;

	private int height;

	LayoutInflater layoutInflater;
	/**
	 * 点击的是哪一美食的位置
	 */
	public int foodpoition;

	/**
	 * Keeps subCityList by reference; getCount and getView read it directly, so it must not be
	 * null.
	 */
	public CityAdapter(Context context, List<NationBean.NationList> subCityList,
			int foodpoition) {
		this.context = context;
		this.mListNation = subCityList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.foodpoition = foodpoition;
	}

	@Override
	public int getCount() {

		return mListNation.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the NationList bean at that position, so callers can cast the result directly.
		return mListNation.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.city_item_position,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.ivCity = (ImageView) convertView
					.findViewById(R.id.position_item);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		LogUtil.show(equals(SharedPrefHelper.getInstance().getLanguageBool())
				+ " equals(SharedPrefHelper.getInstance().getLanguageBool()) ");
		LogUtil.show(mListNation.get(position).name);
		LogUtil.show(mListNation.get(position).enName);

		// Width is two thirds of the screen width with integer division: for a 1080 px screen,
		// 1080 - 1080/3 = 1080 - 360 = 720.
		int width = DensityUtil.getWidth(SoftApplication.softApplication)
				- DensityUtil.getWidth(SoftApplication.softApplication) / 3;
		// Height is the screen height divided by 4.5 and truncated: 1920 / 4.5 = 426.67, giving
		// 426.
		int height = (int) (DensityUtil
				.getHeight(SoftApplication.softApplication)/4.5 );
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		params.setMargins(0, 10, 0, 5);
		mViewHolder.ivCity.setLayoutParams(params);
		String imgurl = mListNation.get(position).path;
		LogUtil.show("imgurl   " + imgurl);

		// A path of "0" skips the load; the comparison is made on the literal, so a null path does
		// not throw at this check.
		if (!"0".equals(imgurl)) {
			Picasso.with(SoftApplication.softApplication).load(imgurl)
					.resize(width, height).into(mViewHolder.ivCity);
		}

		return convertView;

	}

	/**
	 * Caches the ImageView found on first inflation so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public ImageView ivCity;
	}

	private Bitmap getBitmap(final String url) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				bt = returnBitmap(url);
			}
		});
		thread.start();
		return bt;
	}

	private Bitmap bt;

	private Bitmap returnBitmap(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;

		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
