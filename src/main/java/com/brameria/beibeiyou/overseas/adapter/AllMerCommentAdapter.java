/*
 * Supplies list rows for product reviews. Each row shows the reviewer, the time, a star rating
 * parsed from a string, the text and up to three thumbnails. Tapping the thumbnail strip opens a
 * full picture screen for that review. Rows are recycled through a view holder, so every bind
 * resets the state a previous item left behind: the thumbnail views and the click listener. A
 * nested adapter puts one review's image list into a horizontal TwoWayView. It uses the same
 * BitmapUtils instance.
 */
package com.brameria.beibeiyou.overseas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.activity.MorePicActivity;
import com.brameria.beibeiyou.home.bean.CommentListBean;
import com.brameria.beibeiyou.home.view.CircularImage;
import com.brameria.beibeiyou.mine.bean.CMImageList;
import com.brameria.beibeiyou.overseas.bean.CMommentList;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.TwoWayView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class AllMerCommentAdapter extends BaseAdapter {
	private List<CMommentList.CMreviewList> reviewList;
	private Context ctx;
	private String currCy;
	/**
	 * One loader, made once per adapter, is shared by the row thumbnails and the nested adapter.
	 */
	private BitmapUtils bitmapUtils = null;

	private MyTwoWayAdapter twowayAdapter = null;

	public AllMerCommentAdapter(Context ctx,
			List<CMommentList.CMreviewList> reviewList) {
		super();
		this.reviewList = reviewList;
		this.ctx = ctx;
		bitmapUtils = new BitmapUtils(ctx);
		currCy = SoftApplication.softApplication.getCurrentCy();
	}

	@Override
	public int getCount() {

		// The review list must be non-null; an empty list gives zero rows.
		return reviewList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A fresh row has its child views looked up once and cached in a holder stored as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(ctx, R.layout.item_details_page_lv_cm, null);
			holder.HowTiem = (TextView) view
					.findViewById(R.id.all_comment_page_howtime);
			holder.isGood = (RatingBar) view
					.findViewById(R.id.all_comment_star_amount);
			holder.CommentContent = (TextView) view
					.findViewById(R.id.all_comment_page_contents);
			 holder.mer_per_comment_ll = (LinearLayout)
			 view.findViewById(R.id.mer_per_comment_ll);
			 holder.shop_details_more_pic = (RelativeLayout)
			 view.findViewById(R.id.all_comment_details_more_pic);
			holder.im_header = (CircularImage) view
					.findViewById(R.id.im_header);
			holder.nickname=(TextView) view.findViewById(R.id.nickname);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.nickname.setText(reviewList.get(position).commentUser);
		holder.HowTiem.setText(reviewList.get(position).createTime);
		LogUtil.show("");
		// Ratings "1" through "5" map to the same progress value, and any other string maps to 0;
		// for example "4" sets progress 4 and "7" sets 0.
		if(reviewList.get(position).isGood.equals("5")){
			holder.isGood.setProgress(5);
			 Log.i("MerchantDetailsActivity", "进入设置星星数目");
		}else if (reviewList.get(position).isGood.equals("4")) {
			Log.i("MerchantDetailsActivity", "进入设置星星数目");
			holder.isGood.setProgress(4);
		}else if (reviewList.get(position).isGood.equals("3")) {
			Log.i("MerchantDetailsActivity", "进入设置星星数目");
			holder.isGood.setProgress(3);
		}else if (reviewList.get(position).isGood.equals("2")) {
			Log.i("MerchantDetailsActivity", "进入设置星星数目");
			holder.isGood.setProgress(2);
		} else if (reviewList.get(position).isGood.equals("1")) {
			Log.i("MerchantDetailsActivity", "进入设置星星数目");
			holder.isGood.setProgress(1);
		} else {
			Log.i("MerchantDetailsActivity", "进入设置星星数目");
			holder.isGood.setProgress(0);
		}

		holder.CommentContent.setText(reviewList.get(position).content);
		// With no images, the listener and thumbnails are cleared, so a recycled row keeps neither
		// the old item's pictures nor its tap target.
		if (reviewList.get(position).imgList.size() > 0) {
			loadCommentPic(holder.mer_per_comment_ll,reviewList.get(position).imgList, position);
			// The listener is replaced on every bind, and it captures the final position, so a tap
			// always opens the review currently shown.
			holder.mer_per_comment_ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
		
							LogUtil.show(position + "  per_per_comment_ll");
							LogUtil.show(reviewList.get(position).commentId
									+ "  comment_item_uppart");
							Intent intent = new Intent(ctx, MorePicActivity.class);
							// MorePicActivity receives the review id under "comment_more_pic_".
							intent.putExtra("comment_more_pic_", reviewList.get(position).commentId);
							ctx.startActivity(intent);
						}
					});
		} else {
			holder.mer_per_comment_ll.setOnClickListener(null);
			holder.mer_per_comment_ll.removeAllViews();
		}
		
		return view;
	}

	@SuppressWarnings("deprecation")
	private void loadCommentPic(
			LinearLayout comm_per_comment_ll,
			List<CMImageList> imgList, int curPosition) {

		// Clearing first stops a recycled row from gathering thumbnails across binds.
		comm_per_comment_ll.removeAllViews();
		int number = 0;
		// At most three thumbnails; a list of five shows the first three.
		if (imgList.size() > 3) {
			number = 3;
		} else {
			number = imgList.size();
		}
		for (int i = 0; i < number; i++) {
			ImageView image = new ImageView(ctx);
			// Each thumbnail side is (width − 60) × 0.83 / 3, rounded: 1080 gives 1020 × 0.83 / 3
			// = 282.2, plus 0.5, truncated to 282.
			int weith = (int) (((DensityUtil.getWidth(ctx) - 60) * 0.83f) / 3 + 0.5); // 根据屏幕宽度设置显示图片的宽度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					weith, weith);
			params.setMargins(5, 0, 0, 0);
			image.setLayoutParams(params);
			String imgurl = null;
			// StringUtil.ImgUrl runs only on non-null URLs; a null entry passes null to the
			// loader.
			if (imgList.get(i).imgUrl != null) {
				imgurl = StringUtil.ImgUrl(imgList.get(i).imgUrl);
			}
			bitmapUtils.display(image, imgurl);
			comm_per_comment_ll.addView(image);
		}
	}

	// 绑定新数据
	public void setNewData(Context ctx,
			List<CMommentList.CMreviewList> reviewList) {
		// Swaps the data and context only; the caller must call notifyDataSetChanged for the list
		// to redraw.
		this.reviewList = reviewList;
		this.ctx = ctx;
		
		
	}

	class ViewHolder {

		CircularImage im_header;
		TextView CommentContent, HowTiem;// 内容 时间

		RatingBar isGood;// 评分星级
		LinearLayout mer_per_comment_ll;
		RelativeLayout shop_details_more_pic;
		TextView nickname;
	}

	/**
	 * Adapter for a horizontal TwoWayView over one review's image list.
	 */
	class MyTwoWayAdapter extends BaseAdapter {

		private List<CommentListBean.CommentImgList> imgList;

		public MyTwoWayAdapter(List<CommentListBean.CommentImgList> imgList) {
			super();
			this.imgList = imgList;
		}

		@Override
		public int getCount() {
			return imgList.size();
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
			// Inflates a new view on every call, since convertView is not reused.
			View view = View.inflate(ctx, R.layout.item_mer_comment_pic, null);
			ImageView comment_more_pic = (ImageView) view
					.findViewById(R.id.comment_more_pic);

			// Cell width is screen width / 4.5, rounded: 1080 gives 240 + 0.5, truncated to 240;
			// height wraps content.
			TwoWayView.LayoutParams params = new TwoWayView.LayoutParams(
					(int) ((DensityUtil.getWidth(SoftApplication.softApplication) / 4.5) + 0.5),
					TwoWayView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			bitmapUtils
					.display(comment_more_pic, imgList.get(position).imgUrl);
			view.setPadding(5, 0, 5, 0);
			return view;
		}

	}
}
