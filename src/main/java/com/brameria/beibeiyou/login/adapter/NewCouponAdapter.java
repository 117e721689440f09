/*
 * Shows each coupon of a list as one list-view row. getView inflates a row or reuses a recycled
 * one, caching its child views in a ViewHolder kept as the row's tag, then fills in amount,
 * spending condition, id, expiry and range.
 */
package com.brameria.beibeiyou.login.adapter;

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

public class NewCouponAdapter extends BaseAdapter {
	public List<NewCouponsList.NewCoupons> couponList;
	private Context ctx;
	private int width;
	private int height;
	private String disAmount;
	private String baseAmount;
	private List<String> stringList1;
	private List<String> stringList2;

	public NewCouponAdapter(Context ctx, List<NewCouponsList.NewCoupons> couponList) {
		this.ctx = ctx;
		this.couponList = couponList;
		width = DensityUtil.getWidth(ctx) - DensityUtil.dip2px(ctx, 20.0f);
		// Screen height divided by 3.2, with 0.5 added before the int cast so the result rounds; a
		// 1920-pixel height gives 600.5, stored as 600.
		height = (int) ((float) ((DensityUtil.getHeight(ctx) / 3.2)) + 0.5f);
	}

	@Override
	public int getCount() {
		return couponList.size();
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
		// With no row to recycle, one is inflated and its views are looked up once; otherwise the
		// cached holder is read back from the tag.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_coupons_view_fislogin, null);
			holder = new ViewHolder();
			holder.coupons_bg_ll = (LinearLayout) convertView.findViewById(R.id.coupons_bg_ll);
			holder.coupons_anoumt = (TextView) convertView.findViewById(R.id.coupons_anoumt);
			holder.coupons_condition = (TextView) convertView.findViewById(R.id.coupons_condition);
			holder.coupons_number = (TextView) convertView.findViewById(R.id.coupons_number);
			holder.coupons_number_ = (TextView) convertView.findViewById(R.id.coupons_number_);
			holder.use_range_ = (TextView) convertView.findViewById(R.id.use_range_);
			holder.pass_time_ = (TextView) convertView.findViewById(R.id.pass_time_);
			holder.coupons_logo_ = (ImageView) convertView.findViewById(R.id.coupons_logo_);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These fields hold only the row bound most recently; each call overwrites them.
		disAmount = couponList.get(position).discountAmount;
		baseAmount = couponList.get(position).baseAmount;

		// Drops everything from the last dot on, so "20.00" shows as 20; a value with no dot makes
		// lastIndexOf return -1 and substring throw.
		holder.coupons_anoumt.setText(disAmount.substring(0, disAmount.lastIndexOf(".")));
		// Wraps the whole-number part of the base amount in the condition text, so "99.00" becomes
		// 满99元使用.
		holder.coupons_condition.setText("满" + baseAmount.substring(0, baseAmount.lastIndexOf(".")) + "元使用");

		holder.coupons_number_.setText(couponList.get(position).id);
		holder.pass_time_.setText(couponList.get(position).expireTime);
		holder.use_range_.setText(couponList.get(position).range);
		return convertView;
	}

	class ViewHolder {
		LinearLayout coupons_bg_ll;
		TextView coupons_anoumt;
		TextView coupons_condition;
		TextView coupons_number;

		TextView coupons_number_;
		TextView coupons_item_lable;
		TextView use_range_;
		TextView pass_time_;
		ImageView coupons_logo_;
	}
}
