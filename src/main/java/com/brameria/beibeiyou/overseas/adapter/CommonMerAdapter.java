/*
 * Supplies list rows for product summaries. Each row shows a name in the chosen language, the
 * current price and a struck-through original price, each prefixed "RMB ". It also shows the
 * good-review percentage, the sales count and a square image sized from the screen width. Child
 * views are cached in a view holder kept in each row's tag. SetNewData swaps in a new list.
 */
package com.brameria.beibeiyou.overseas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommonMerAdapter extends BaseAdapter {
	private Context ctx;
	private List<CommonMerList.ComMerList> comList;

	public CommonMerAdapter(Context ctx, List<CommonMerList.ComMerList> comList) {
		super();
		this.ctx = ctx;
		this.comList = comList;
	}
    /**
     * Replaces only the list reference; calling notifyDataSetChanged is left to the caller.
     */
    public void SetNewData(List<CommonMerList.ComMerList> comList){
    	this.comList = comList;
    }
	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return comList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Child views are looked up once per inflated row and reused from the tag on recycled
		// rows.
		if (convertView == null) {
			view = View.inflate(ctx, R.layout.item_common_mer_list, null);
			holder = new ViewHolder();
			holder.imageUrl = (ImageView) view
					.findViewById(R.id.common_mer_main_url);			
			holder.txtIntroduce = (TextView) view
					.findViewById(R.id.common_mer_introduce);
			holder.txtPrice=(TextView) view.findViewById(R.id.common_mer_price);
			holder.txt_Original_price=(TextView) view.findViewById(R.id.common_mer_original_price);
			holder.good_rute=(TextView) view.findViewById(R.id.common_good_rute);
			holder.txt_comment_count=(TextView) view.findViewById(R.id.common_mer_comment_count);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// A true language flag shows name; false shows enName.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			holder.txtIntroduce.setText(comList.get(position).name);
		}else{
			holder.txtIntroduce.setText(comList.get(position).enName);
		}
		holder.txtPrice.setText("RMB "+comList.get(position).price);
		// setFlags replaces the paint's whole flag set with the strike-through flag alone.
		holder.txt_Original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.txt_Original_price.setText("RMB "+comList.get(position).originPrice);
		// Builds the text as the localized label, then the rate, then "%"; a rate of 98 shows
		// label + "98%".
		holder.good_rute.setText(ctx.getString(R.string.good_evaluation) + comList.get(position).goodRate + "%");
		holder.txt_comment_count.setText(comList.get(position).sales+ ctx.getString(R.string.person_number));
		// Image side is 28% of screen width, rounded: 1080 × 0.28 = 302.4, plus 0.5, truncated to
		// 302.
		int height = (int) (DensityUtil.getWidth(ctx)*0.28f + 0.5);
		RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(height, height);
		// The stored URL goes through StringUtil.ImgUrl before loading.
		String imgurl=StringUtil.ImgUrl(comList.get(position).imgUrl);
		params.setMargins(0, 0, 0, 0);
		holder.imageUrl.setLayoutParams(params);
		// Resizes to the view's own square, so the bitmap matches the layout params.
		Picasso.with(ctx).load(imgurl).resize(height, height).into(holder.imageUrl);
		return view;
	}

	class ViewHolder {
		ImageView imageUrl;
		TextView txtIntroduce,txt_Original_price,txtPrice,good_rute,txt_comment_count;
	}
	
	
}
