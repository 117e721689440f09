/*
 * Adapter for the coupon list. For each row it shows the discount, the spend threshold, the id,
 * the expiry and the range, and it puts a section heading above the first row and above the row at
 * lastPosition. setNewData and setLastPosition change what the next getView draws; they do not
 * refresh the list themselves.
 */
package com.brameria.beibeiyou.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.util.DensityUtil;

import java.util.List;

/** 优惠券适配器 */
public class CouponsAdapter extends BaseAdapter {
	private Context ctx;
	public List<NewCouponsList.NewCoupons> couponList;
	private int width;
	private int height;
	private String disAmount;
	private String baseAmount;
	private List<String> str1;
	private List<String> str2;
	/**
	 * Mode given by the caller; only the value 4 changes behaviour here, by skipping the
	 * availability backgrounds.
	 */
	private int FROM = -1;
	private boolean ableMake = false;
	/**
	 * Index of the first row that gets the userable_coupons_out heading and divider, set through
	 * setLastPosition.
	 */
	private int lastPosition = 0;

	public CouponsAdapter(Context ctx, List<NewCouponsList.NewCoupons> couponList, int FROM) {
		this.ctx = ctx;
		this.couponList = couponList;
		this.FROM = FROM;
		this.width = (DensityUtil.getWidth(ctx) - DensityUtil.dip2px(ctx, 20.0F));
		// The screen height divided by 3.2 is rounded to nearest: a height of 1920 gives 600.0,
		// plus 0.5 is 600.5, which truncates to 600.
		height = (int) ((float) (DensityUtil.getHeight(ctx) / 3.2) + 0.5F);
	}

	@Override
	public int getCount() {
		// The row count comes straight from the current list, so the list must not be null.
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers cannot read items back through the adapter; the data is reachable only through
		// couponList.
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
			convertView = View.inflate(ctx, R.layout.item_coupons_view, null);
			holder = new ViewHolder();
			holder.coupons_item_lable = (TextView) convertView.findViewById(R.id.coupons_item_lable);
			holder.coupons_bg_ll = (LinearLayout) convertView.findViewById(R.id.coupons_bg_ll);
			holder.coupons_anoumt = (TextView) convertView.findViewById(R.id.coupons_anoumt);
			holder.coupons_condition = (TextView) convertView.findViewById(R.id.coupons_condition);
			holder.coupons_number = (TextView) convertView.findViewById(R.id.coupons_number);
			holder.coupons_number_ = (TextView) convertView.findViewById(R.id.coupons_number_);
			holder.use_range_ = (TextView) convertView.findViewById(R.id.use_range_);
			holder.pass_time_ = (TextView) convertView.findViewById(R.id.pass_time_);
			holder.coupons_logo_ = (ImageView) convertView.findViewById(R.id.coupons_logo_);
			holder.v_line_10 = (View) convertView.findViewById(R.id.v_line_10);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 always gets the usable heading, even when lastPosition is 0, its default.
		if (position == 0) {
			holder.coupons_item_lable.setVisibility(View.VISIBLE);
			holder.coupons_item_lable.setText(ctx.getString(R.string.userable_coupons));
		} else {
			// Recycled views must have the label and divider hidden again, or a heading would
			// repeat on unrelated rows.
			if (position == lastPosition) {
				holder.coupons_item_lable.setVisibility(View.VISIBLE);
				holder.coupons_item_lable.setText(ctx.getString(R.string.userable_coupons_out));
				holder.v_line_10.setVisibility(View.VISIBLE);
			} else {
				holder.coupons_item_lable.setVisibility(View.GONE);
				holder.v_line_10.setVisibility(View.GONE);
			}
		}
		// Available coupons ("1") get the yellow style and all others the gray style; with FROM 4
		// neither background is set here.
		if (FROM != 4) {
			if (couponList.get(position).isAvaiable.equals("1")) {
				holder.coupons_bg_ll.setBackgroundResource(R.drawable.iv_bg_coupons);
				holder.coupons_logo_.setBackgroundResource(R.drawable.coupons_yellow);
			} else {
				holder.coupons_bg_ll.setBackgroundResource(R.drawable.iv_bg_coupons_gray);
				holder.coupons_logo_.setBackgroundResource(R.drawable.ic_logo_gray);
			}
		}
		disAmount = couponList.get(position).discountAmount;
		baseAmount = couponList.get(position).baseAmount;
		// Drops everything from the last '.', so "50.00" shows as "50"; the amounts must contain a
		// '.'.
		holder.coupons_anoumt.setText(disAmount.substring(0, disAmount.lastIndexOf(".")));
		holder.coupons_condition.setText("满" + baseAmount.substring(0, baseAmount.lastIndexOf(".")) + "元使用");
		holder.coupons_number_.setText(couponList.get(position).id);
		holder.pass_time_.setText(couponList.get(position).expireTime);
		holder.use_range_.setText(couponList.get(position).range);
		return convertView;
	}

	class ViewHolder {
		LinearLayout coupons_bg_ll;
		TextView coupons_condition;
		TextView coupons_anoumt;
		TextView coupons_number;
		TextView coupons_number_;
		TextView use_range_;
		TextView pass_time_;
		ImageView coupons_logo_;
		TextView coupons_item_lable;
		View v_line_10;
	}

	/**
	 * The caller must call notifyDataSetChanged afterwards for the new list and mode to be drawn.
	 */
	public void setNewData(List<NewCouponsList.NewCoupons> couponList, int FROM) {
		this.couponList = couponList;
		this.FROM = FROM;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}
}
