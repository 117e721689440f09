/*
 * Adapter for the goods rows of a single order. Each row shows name, price, quantity and a square
 * thumbnail, and opens the goods detail page when tapped. The order status and each item's
 * isCommented flag decide whether the row's button is a live "comment" action, hidden, or a
 * disabled label for the order's state. The Context passed in must be a CommonOrderDetail, because
 * a comment tap casts it to start the comment page.
 */
package com.brameria.beibeiyou.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.mine.activity.CommonOrderDetail;
import com.brameria.beibeiyou.mine.bean.CommonMerList;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/** 订单详情item 适配器 */
public class OrderDetailAdapter extends BaseAdapter {

	private Context ctx;
	List<CommonMerList> cmList;
	private int height;
	private String orderId;
	/**
	 * Status code compared as a string; it is shared by every row of the order.
	 */
	private String orderStatus;
	private boolean isComment = false;
	/**
	 * Records the row whose comment button was last tapped.
	 */
	private int lastPosition=0;

	public OrderDetailAdapter(Context ctx,List<CommonMerList> cmList,String orderId,String orderStatus) {
		this.ctx = ctx;  
		this.cmList = cmList;
		this.orderStatus = orderStatus;
		this.orderId = orderId;
		isComment = false;
		// Thumbnail side is a rounded 3.5th of the screen width: a width of 1080 gives 308.57,
		// plus 0.5 is 309.07, which becomes 309.
		height = (int) ((DensityUtil.getWidth(SoftApplication.softApplication) / 3.5) + 0.5);
	}

	@Override
	public int getCount() {

		return cmList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.common_order_deatil_item, null);
			holder = new ViewHolder();
			holder.mainImage = (ImageView) convertView.findViewById(R.id.order_main_url);
			holder.mer_name = (TextView) convertView.findViewById(R.id.common_mer_introduce);
			holder.mer_price = (TextView) convertView.findViewById(R.id.common_mer_price);
			holder.mer_number = (TextView) convertView.findViewById(R.id.common_mer_number);
			holder.gofor_comment = (Button) convertView.findViewById(R.id.order_gofor_comment);
			holder.order_detail_rl=(RelativeLayout) convertView.findViewById(R.id.order_detail_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.mer_name.setText(cmList.get(position).fullName);
		holder.mer_price.setText("RMB " + cmList.get(position).price);
		holder.mer_number.setText("X "+cmList.get(position).quantity);
		// Only statuses outside this list allow commenting; the flag is recomputed per row but
		// depends only on the order's status.
		if (orderStatus.equals("-1")||orderStatus.equals("0")||orderStatus.equals("1")||orderStatus.equals("3")||orderStatus.equals("8")||orderStatus.equals("4")||orderStatus.equals("5")||orderStatus.equals("6")) {
			isComment = false;
		}else {
			isComment = true;
		}
		// An uncommented item in a commentable order gets an active button wired to the comment
		// page.
		if (cmList.get(position).isCommented.equals("0") && isComment) {//未评论
			holder.gofor_comment.setVisibility(View.VISIBLE);
			holder.gofor_comment.setText(ctx.getString(R.string.go_for_comment));
			holder.gofor_comment.setBackgroundResource(R.drawable.btn_angle_selector);
			holder.gofor_comment.setClickable(true);
			goforComment(holder.gofor_comment,position);
		}else if (orderStatus.equals("-1")||orderStatus.equals("0")||orderStatus.equals("1")||orderStatus.equals("8")) {
			holder.gofor_comment.setVisibility(View.GONE);
		}else if (orderStatus.equals("4")) {//如果是申请退单|代金券|退款等状态 则 都将 状态改为 退单 等相关状态
			holder.gofor_comment.setVisibility(View.VISIBLE);
			holder.gofor_comment.setText(ctx.getString(R.string.order_approve));
			holder.gofor_comment.setBackgroundResource(R.color.btn_not_select_);
			holder.gofor_comment.setClickable(false);
		} else if (orderStatus.equals("5")) {
			holder.gofor_comment.setVisibility(View.VISIBLE);
			holder.gofor_comment.setText(ctx.getString(R.string.order_refund));
			holder.gofor_comment.setBackgroundResource(R.color.btn_not_select_);
			holder.gofor_comment.setClickable(false);
		} else if (orderStatus.equals("6")) {
			holder.gofor_comment.setVisibility(View.VISIBLE);
			holder.gofor_comment.setText(ctx.getString(R.string.order_refuse));
			holder.gofor_comment.setBackgroundResource(R.color.btn_not_select_);
			holder.gofor_comment.setClickable(false);
		}else{
			holder.gofor_comment.setVisibility(View.VISIBLE);
			holder.gofor_comment.setText(ctx.getString(R.string.event_comment));
			holder.gofor_comment.setBackgroundResource(R.color.btn_not_select_);
			holder.gofor_comment.setClickable(false);
		}
		// The tap listener is set again on every bind so a recycled row opens the goods at its
		// current position.
		goforMerDetail(holder.order_detail_rl,position);
		// The image view is sized to height × height with a 5 px left margin, and Picasso resizes
		// the image to the same square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
		params.setMargins(5, 0, 0, 0);
		String imgurl = StringUtil.ImgUrl(cmList.get(position).path);
		holder.mainImage.setLayoutParams(params);
		Picasso.with(SoftApplication.softApplication).load(imgurl).resize(height, height).into(holder.mainImage);
		return convertView;
	}
	private void goforMerDetail(RelativeLayout order_detail_rl,final int position) {
		order_detail_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ctx,AllMerDetails.class);
				intent.putExtra("mer_id", cmList.get(position).cmId);
				ctx.startActivity(intent);
			}
		});
	}

	private void goforComment(Button gofor_comment,final int position) {
		gofor_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra argument 2 is passed through unchanged to
				// CommonOrderDetail.startCommentPage.
				lastPosition=position;
				((CommonOrderDetail) ctx).startCommentPage(orderId, cmList.get(position).specificationId,2);
			}
		});
	}

	class ViewHolder {
		private ImageView mainImage;// 商品主图
		private TextView mer_name;//商品名称
		private TextView mer_price;//商品单价
		private TextView mer_number;//商品数量
		private Button gofor_comment;//去点评
		private RelativeLayout order_detail_rl;
	}

	/**
	 * Resets the state for a new order; the caller must then call notifyDataSetChanged for the
	 * rows to redraw.
	 */
	public void setNewData(List<CommonMerList> cmList, String orderId, String orderStatus) {
		this.cmList=cmList;
		this.orderId=orderId;
		this.orderStatus=orderStatus;
		isComment=false;
	}

}
