/*
 * Turns each order in orderList into a list row showing its id, total, creation time and a status
 * text chosen from its orderStatus code. Each row uses one of two layouts. The single-product
 * block shows the order-level name, total and picture. The horizontal strip gets one inflated view
 * per entry of the order's cmList, and is used when code is not "1" and cmList has more than one
 * entry. Only rows bound in that strip branch get click listeners, each opening CommonOrderDetail
 * through intoOrderDetail. Rows are recycled through ViewHolder tags, so listeners and strip
 * children are reset on every bind. The public cmList field is refilled on each getView call and
 * ends up holding the entries of the last row bound.
 */
package com.brameria.beibeiyou.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.mine.activity.CommonOrderDetail;
import com.brameria.beibeiyou.mine.bean.CmOrderInfo;
import com.brameria.beibeiyou.mine.bean.ResultOrderList;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private MulitPicAdapter adapter;

	private int make;

	private BitmapUtils bitmapUtils = null;

	private Context ctx;

	private int width;
	private int height;

	private List<ResultOrderList> orderList;

	public OrderListAdapter(Context ctx, List<ResultOrderList> orderList) {
		this.ctx = ctx;
		this.orderList = orderList;
		bitmapUtils = new BitmapUtils(ctx);
		// Integer arithmetic on the screen width from DensityUtil, e.g. a 1080 px wide screen
		// gives (1080 + 20) / 3 = 366.
		width = (DensityUtil.getWidth(ctx) + 20) / 3;
		// Side length of every square product picture and the size Picasso resizes to: 1080 / 3.5
		// = 308.57, plus 0.5, truncated to 309, so this rounds to the nearest pixel.
		height = (int) ((DensityUtil.getWidth(SoftApplication.softApplication) / 3.5) + 0.5);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	/**
	 * Scratch list shared by all rows; getView creates it once, then clears and refills it from
	 * the row being bound, so it holds only that row's entries afterwards.
	 */
	public List<CmOrderInfo> cmList;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private int clickPosition;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Overwritten with every bound position, so it tracks the last row drawn rather than a
		// tapped one; the listeners below capture the final position parameter instead.
		clickPosition = position;
		LogUtil.show(position + "    position       " + orderList.get(position).fullName);
		if (convertView != null) {
			view = convertView;
			// A recycled row already carries its ViewHolder as tag, so no findViewById lookups are
			// repeated.
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(ctx, R.layout.item_order_list_, null);
			holder = new ViewHolder();
			holder.item_order_single = view.findViewById(R.id.item_order_single);
			holder.item_order_multi = view.findViewById(R.id.item_order_multi);
			holder.order_number_ = (TextView) view.findViewById(R.id.order_number_);
			// order_status_ and order_pay_status both resolve R.id.order_pay_status, so they point
			// at the same TextView.
			holder.order_status_ = (TextView) view.findViewById(R.id.order_pay_status);
			holder.order_list_main_url = (ImageView) view.findViewById(R.id.order_list_main_url);
			holder.order_content_info = (TextView) view.findViewById(R.id.order_content_info);
			holder.order_real_pay = (TextView) view.findViewById(R.id.order_real_pay);
			holder.order_pay_status = (TextView) view.findViewById(R.id.order_pay_status);
			holder.order_create_time = (TextView) view.findViewById(R.id.order_create_time);
			holder.iv_placeholder = (ImageView) view.findViewById(R.id.iv_placeholder);
			holder.order_number_rl = (RelativeLayout) view.findViewById(R.id.order_number_rl);
			holder.actual_pay_amount = (TextView) view.findViewById(R.id.actual_pay_amount);
			holder.hor_list_ll = (LinearLayout) view.findViewById(R.id.hor_list_ll);
			view.setTag(holder);
		}
		// A recycled view may come from a multi-product row whose listeners open a different
		// order; clearing them first means single-product rows end up with no click handling at
		// all.
		holder.hor_list_ll.setOnClickListener(null);
		holder.iv_placeholder.setOnClickListener(null);
		holder.order_number_rl.setOnClickListener(null);
		holder.actual_pay_amount.setText(orderList.get(position).totalAmount);
		holder.order_number_.setText(orderList.get(position).orderId);
		// Codes "1" and "8" both show order_reciver; a code matching none of these branches, e.g.
		// "7", sets no text, so the view keeps whatever a recycled row showed before.
		if (orderList.get(position).orderStatus.equals("-1")) {
			holder.order_status_.setText(ctx.getString(R.string.order_all));
		} else if (orderList.get(position).orderStatus.equals("0")) {
			holder.order_status_.setText(ctx.getString(R.string.order_pay_));
		} else if (orderList.get(position).orderStatus.equals("1")) {
			holder.order_status_.setText(ctx.getString(R.string.order_reciver));
		} else if (orderList.get(position).orderStatus.equals("2")) {
			holder.order_status_.setText(ctx.getString(R.string.order_wait_comment));
		} else if (orderList.get(position).orderStatus.equals("3")) {
			holder.order_status_.setText(ctx.getString(R.string.order_finish_));
		} else if (orderList.get(position).orderStatus.equals("4")) {
			holder.order_status_.setText(ctx.getString(R.string.order_approve));
		} else if (orderList.get(position).orderStatus.equals("5")) {
			holder.order_status_.setText(ctx.getString(R.string.order_refund));
		} else if (orderList.get(position).orderStatus.equals("6")) {
			holder.order_status_.setText(ctx.getString(R.string.order_refuse));
		} else if (orderList.get(position).orderStatus.equals("8")) {
			holder.order_status_.setText(ctx.getString(R.string.order_reciver));
		}
		holder.order_create_time.setText(orderList.get(position).createTime);
		// The list object is created lazily and then reused, so earlier rows' entries are dropped
		// before this row's are added.
		if (cmList == null) {
			cmList = new ArrayList<CmOrderInfo>();
		} else
			cmList.clear();
		// The loop body never reads i, so an order with n entries rebinds the same order-level
		// name, total and picture n times; with an empty cmList this branch sets nothing and the
		// layouts keep their recycled visibility.
		if (orderList.get(position).code.equals("1")) {
			cmList.addAll(orderList.get(position).cmList);
			for (int i = 0; i < cmList.size(); i++) {
				holder.item_order_single.setVisibility(View.VISIBLE);
				holder.item_order_multi.setVisibility(View.GONE);
				holder.order_content_info.setText(orderList.get(position).fullName);
				holder.order_real_pay.setText(ctx.getString(R.string.RMB) + " " + orderList.get(position).totalAmount);
				// Square height x height box with a 5 px left margin; the same size is passed to
				// Picasso's resize so the bitmap matches the box.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
				params.setMargins(5, 0, 0, 0);
				String imgurl = StringUtil.ImgUrl(orderList.get(position).path);
				holder.order_list_main_url.setLayoutParams(params);
				Picasso.with(SoftApplication.softApplication).load(imgurl).resize(height, height)
						.into(holder.order_list_main_url);
			}
		} else {
			cmList.addAll(orderList.get(position).cmList);
			// Only two or more entries switch to the horizontal strip; zero or one entry falls
			// through to the single-product block built from order-level fields.
			if (cmList.size() > 1) {
				holder.item_order_multi.setVisibility(View.VISIBLE);
				holder.item_order_single.setVisibility(View.GONE);
				// The strip container is reused with the row, so without clearing it the previous
				// order's product views would stay in front of this order's.
				holder.hor_list_ll.removeAllViews();
				for (int i = 0; i < cmList.size(); i++) {
					View mulView = LayoutInflater.from(ctx).inflate(R.layout.hor_image_view_item, null);
					ImageView order_list_main_url_mul = (ImageView) mulView.findViewById(R.id.order_list_main_url_mul);
					TextView order_content_info_mul = (TextView) mulView.findViewById(R.id.order_content_info_mul);
					TextView order_real_pay_mul = (TextView) mulView.findViewById(R.id.order_real_pay_mul);
					TextView tv_quantity_mul = (TextView) mulView.findViewById(R.id.tv_quantity_mul);
					View v_div_line = mulView.findViewById(R.id.v_div_line);
					order_content_info_mul.setText(cmList.get(i).fullName);
					order_real_pay_mul.setText(ctx.getString(R.string.RMB) + " " + cmList.get(i).price);
					// Quantity is shown as "X" followed by the value, e.g. "X2".
					tv_quantity_mul.setText("X" + cmList.get(i).quantity);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
					params.setMargins(0, 0, 0, 0);
					String imgurl = StringUtil.ImgUrl(cmList.get(i).path);
					order_list_main_url_mul.setLayoutParams(params);
					Picasso.with(SoftApplication.softApplication).load(imgurl).resize(height, height)
							.into(order_list_main_url_mul);
					// Hides the divider after the last entry only, e.g. with 3 entries only i = 2
					// satisfies 2 >= 3 - 1.
					if (i >= cmList.size() - 1) {
						v_div_line.setVisibility(View.GONE);
					}
					holder.hor_list_ll.addView(mulView);

				}
				// Each listener captures the final position of this bind, so a tap opens the order
				// the row currently shows, not clickPosition.
				holder.hor_list_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intoOrderDetail(position);
					}
				});

				holder.iv_placeholder.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intoOrderDetail(position);
					}
				});
				holder.order_number_rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intoOrderDetail(position);
					}
				});
			} else {
				holder.item_order_single.setVisibility(View.VISIBLE);
				holder.item_order_multi.setVisibility(View.GONE);
				holder.order_content_info.setText(orderList.get(position).fullName);
				holder.order_real_pay.setText(ctx.getString(R.string.RMB) + " " + orderList.get(position).totalAmount);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
				params.setMargins(5, 0, 0, 0);
				String imgurl = StringUtil.ImgUrl(orderList.get(position).path);
				holder.order_list_main_url.setLayoutParams(params);
				Picasso.with(SoftApplication.softApplication).load(imgurl).resize(height, height)
						.into(holder.order_list_main_url);
			}
		}
		return view;
	}

	/**
	 * Passes the order's id and its raw orderStatus code as extras under "order_id_" and
	 * "common_order_type", then starts the detail screen from the adapter's context.
	 */
	protected void intoOrderDetail(int position) {
		Intent intent = new Intent(ctx, CommonOrderDetail.class);
		intent.putExtra("order_id_", orderList.get(position).orderId);
		intent.putExtra("common_order_type", orderList.get(position).orderStatus);
		ctx.startActivity(intent);
	}

	/** 更新数据 */
	public void setNewData(List<ResultOrderList> orderList) {
		// Only swaps the reference; the caller must still call notifyDataSetChanged for the list
		// to redraw with the new orders.
		this.orderList = orderList;
	}

	/** 设置listview高度 */
	public void setListViewHeight(ListView listView) {
		// The cast assumes the ListView is backed by MulitPicAdapter and throws ClassCastException
		// for any other adapter type.
		MulitPicAdapter listAdapter = (MulitPicAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
			// regardless of the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows, e.g. 3 rows of 100 px with a 2 px divider
		// give 300 + 2 * 2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/** 多张图片 适配器 */
	class MulitPicAdapter extends BaseAdapter {
		/**
		 * Holds its own list, separate from the outer cmList field; setNewData replaces this
		 * reference without notifying.
		 */
		private List<CmOrderInfo> cmList;

		public MulitPicAdapter(List<CmOrderInfo> cmList) {
			this.cmList = cmList;
		}

		@Override
		public int getCount() {
			return cmList.size();
		}

		/** 更新数据 */
		public void setNewData(List<CmOrderInfo> cmList) {
			this.cmList = cmList;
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
			View view;
			ViewHolder holder;
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(ctx, R.layout.item_order_single_, null);
				holder = new ViewHolder();
				holder.order_list_main_url = (ImageView) view.findViewById(R.id.order_list_main_url);
				holder.order_content_info = (TextView) view.findViewById(R.id.order_content_info);
				holder.order_real_pay = (TextView) view.findViewById(R.id.order_real_pay);
				holder.tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
				view.setTag(holder);
			}
			// Uses the outer adapter's height, so these pictures share the 309 px square of the
			// 1080 px example, with no margin set.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
			holder.order_list_main_url.setLayoutParams(params);
			String imgurl = StringUtil.ImgUrl(cmList.get(position).path);
			Picasso.with(SoftApplication.softApplication).load(imgurl).resize(height, height)
					.into(holder.order_list_main_url);
			holder.order_content_info.setText(cmList.get(position).fullName);
			holder.order_real_pay.setText(ctx.getString(R.string.RMB) + " " + cmList.get(position).price);
			holder.tv_quantity.setText("X" + cmList.get(position).quantity);
			return view;
		}

		class ViewHolder {
			ImageView order_list_main_url;
			TextView order_content_info;// 内容
			TextView order_real_pay;// 支付
			TextView tv_quantity;
		}

	}

	/**
	 * Cached child views of one order row; getView fills them once per inflated view and reuses
	 * them through the view's tag.
	 */
	class ViewHolder {
		ImageView order_list_main_url;
		TextView order_number_;// 订单编号
		TextView order_status_;// 订单状态
		TextView order_content_info;// 内容
		TextView order_real_pay;// 支付
		TextView order_pay_status;// 支付状态
		TextView order_create_time;// 下单时间
		TextView actual_pay_amount;// 实付
		View item_order_single;
		View item_order_multi;
		ListView lv_order_list;// 多张图片
		HorizontalScrollView hor_scrollview_;
		LinearLayout hor_list_ll;
		ImageView iv_placeholder;
		RelativeLayout order_number_rl; // 订单编号那栏
	}
}
