/*
 * Binds each favourite item to a row showing its name, a price prefixed with the RMB string, and a
 * square picture loaded through Picasso. Inflated rows keep their child views in a ViewHolder tag
 * and are reused through convertView.
 */
package com.brameria.beibeiyou.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.mine.bean.StuffCollectionBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SomethingCollectionAdapter extends BaseAdapter {

	private Context ctx;
	List<StuffCollectionBean.StuffFavList> favoriteList;

	public SomethingCollectionAdapter(Context ctx, List<StuffCollectionBean.StuffFavList> favoriteList) {
		this.ctx = ctx;
		this.favoriteList = favoriteList;
	}

	@Override
	public int getCount() {
		return favoriteList.size();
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
		View view;
		// A fresh row is inflated only when the list has none to recycle; otherwise the tagged
		// holder saves the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.stuff_collection_item, null);
			holder.stuff_shop_pic = (ImageView) view.findViewById(R.id.stuff_shop_pic);
			holder.stuff_shop_name = (TextView) view.findViewById(R.id.stuff_shop_name);
			holder.stuff_other_price = (TextView) view.findViewById(R.id.stuff_other_price);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.stuff_shop_name.setText(favoriteList.get(position).cmName);
		holder.stuff_other_price.setText(ctx.getString(R.string.RMB) + " " + favoriteList.get(position).price);
		// Recomputed on every bind from the application's screen width, e.g. 1080 / 3.5 + 0.5 =
		// 309.07, truncated to a 309 px square.
		int height = (int) ((DensityUtil.getWidth(SoftApplication.softApplication) / 3.5) + 0.5);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);

		String imgurl = StringUtil.ImgUrl(favoriteList.get(position).path);
		// A 5 px left margin inside a square box of the same size that Picasso resizes the bitmap
		// to, so the image fills the box without scaling.
		params.setMargins(5, 0, 0, 0);
		holder.stuff_shop_pic.setLayoutParams(params);
		Picasso.with(SoftApplication.softApplication).load(imgurl).resize(height, height).into(holder.stuff_shop_pic);
		return view;
	}

	/** 更新数据 */
	public void setNewData(List<StuffCollectionBean.StuffFavList> favoriteList) {
		// Only replaces the list reference; the caller has to call notifyDataSetChanged before the
		// rows show the new favourites.
		this.favoriteList = favoriteList;
	}

	class ViewHolder {
		private ImageView stuff_shop_pic; // 物品
		private TextView stuff_shop_name;
		private TextView stuff_other_price; // 物品收藏价格
	}
}
