/*
 * Fills a grid with one cell per MerTypeBean.CmMerTypeList entry, each showing a name and a
 * rounded image. Cells are recycled through a ViewHolder in the view tag. On every bind the label
 * follows SharedPrefHelper's language flag, and StringUtil.ImgUrl turns the image path into a full
 * URL before Picasso loads it at a square size. The square side is computed once in the
 * constructor from the screen width.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.MerTypeBean;
import com.brameria.beibeiyou.overseas.view.RoundRectImageView;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LBuyGridAdapter extends BaseAdapter {
	private Context ctx;
	class ViewHolder {
		TextView gridTxt;
		RoundRectImageView image;
		LinearLayout view_ll;
	}

	private List<MerTypeBean.CmMerTypeList> cmItem;
	private List<String> gridData;

	private int height;
	private BitmapUtils bitmaputils;

	public LBuyGridAdapter(Context ctx, List<MerTypeBean.CmMerTypeList> cmItem) {
		this.ctx = ctx;
		this.cmItem = cmItem;

		bitmaputils = new BitmapUtils(ctx);
		// Side length is a third of the screen width: 1080 - 1080/3 = 720, then 720 / 2 = 360 px.
		height = DensityUtil.getWidth(ctx)
				- (DensityUtil.getWidth(ctx) / 3);
		height = (int) (height / 2);
		
	}

	/**
	 * Swaps the backing list; the grid redraws with it only after the caller signals a data
	 * change, such as with notifyDataSetChanged().
	 */
	public void SetNewData(List<MerTypeBean.CmMerTypeList> cmItem) {
		this.cmItem = cmItem;
	}

	@Override
	public int getCount() {
		return cmItem.size();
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
			convertView = View.inflate(ctx, R.layout.item_buying_gridview, null);
			holder = new ViewHolder();
			holder.gridTxt = (TextView) convertView
					.findViewById(R.id.grid_item_buying_);
			holder.image = (RoundRectImageView) convertView
					.findViewById(R.id.grid_view_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.gridTxt.setText(cmItem.get(position).name);
		} else {
			holder.gridTxt.setText(cmItem.get(position).enName);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				height, height);

		String imgurl = null;
		// ImgUrl is called only for a non-null path; a null path leaves imgurl null.
		if (cmItem.get(position).path != null) {
			imgurl = StringUtil.ImgUrl(cmItem.get(position).path);
		}
		
		// The image background's alpha is set to 100 out of 255 on each bind.
		holder.image.getBackground().setAlpha(100); 
		Picasso.with(SoftApplication.softApplication).load(imgurl)
				.resize(height,height).into(holder.image);
		return convertView;
	}

}
