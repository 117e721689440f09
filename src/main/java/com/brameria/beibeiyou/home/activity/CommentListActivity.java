/*
 * Shows a merchant's comments in a list that supports pull-to-refresh and load-more.
 * setContentLayout reads the merchant id and a comma-separated rate/count pair from the intent,
 * and initView wires the views and requests page "1". Each response that carries the success code
 * goes through parseData, which replaces or appends to mListComments and hands the list to
 * fillData, which binds it to MyAdapter. onRefresh and onLoadMore start the same request path.
 * They share the isRefresh and index fields, which parseData and restartData reset after a
 * successful refresh.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.bean.CommentListBean;
import com.brameria.beibeiyou.home.response.GetCommentListResponse;
import com.brameria.beibeiyou.home.view.CircularImage;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.TwoWayView;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView comment_xlv;
	private ImageButton title_back;
	private TextView mer_comment_list_count_;
	private ImageView my_comment_info_hint_;
	private TextView title_text;
	private LinearLayout title_back_ll;
	private MyAdapter adapter;
	/**
	 * Created lazily in parseData and then kept: the adapter holds this same reference, so later
	 * calls change its contents instead of replacing the list.
	 */
	private List<CommentListBean.CommentList> mListComments = null;
	private BitmapUtils bitmapUtils;
	private String merchantId = null;
	private String mer_id;
	private String start = "1";
	private String good_rate_str;
	private TextView comment_list_good_rate;
	private String pageSize = "10";
	private String totalSize = null;
	/**
	 * Set by onRefresh. It is cleared in initData's callback when the refresh fails, or by
	 * restartData after a successful first page.
	 */
	private boolean isRefresh = false;
	/**
	 * The last page number requested by load-more. restartData sets it back to 1 after a refresh.
	 */
	private int index = 1;
	private String good_rate_count_str;
	private String[] goodArr;
	private String currCy;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_comment);
		Intent intent = getIntent();
		// The extra must hold at least two comma-separated parts. For example, "x,25" gives
		// goodArr[0] "x" and a count of "25". With no comma, goodArr[1] throws
		// ArrayIndexOutOfBoundsException. The count later goes through Integer.parseInt in
		// onLoadMore.
		goodArr = intent.getStringExtra("good_rate_info").split(",");

		good_rate_str = goodArr[0];
		good_rate_count_str = goodArr[1];
		LogUtil.show(goodArr[0] + "   " + goodArr[1]);
		LogUtil.show(good_rate_count_str + "  good_rate_count_str");
		mer_id = intent.getStringExtra("mer_id");
		// This copy is the value sent with every comment-list request.
		merchantId = mer_id;
		currCy = SoftApplication.softApplication.getCurrentCy();
		LogUtil.show(merchantId);
		LogUtil.show(good_rate_count_str + "   good_rate_count_str");

	}
	@Override
	public void dealLogicBeforeInitView() {
		bitmapUtils = new BitmapUtils(this);
	}

	/**
	 * isUpdata true means a load-more page whose rows are appended. False means a first page or
	 * refresh whose rows replace the list. start is the page number as a string.
	 */
	private void initData(String merchantId, String start, String pageSize,
			final boolean isUpdata) {
		LogUtil.show(merchantId + " merchantId !");
		Request request = RequestMaker.getInstance().getCommentList(merchantId,
				start, pageSize);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCommentListResponse>() {
			@Override
			public void onComplete(GetCommentListResponse result,
					String resultString) {
				if (result != null) {
					// "000000" is the only code treated as success. Any other code shows the
					// server's msg and leaves the list unchanged.
					if ("000000".equals(result.recode)) {
						LogUtil.show("   评价列表 ------------------------------------------------------------- 链接成功 ! ");
						parseData(result, isUpdata);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
				// A successful refresh is stopped inside parseData, so this only stops the header
				// spinner when the response was null or failed. Without it the refresh indicator
				// would stay open.
				if (isRefresh && (result == null || !"000000".equals(result.recode))) {
					comment_xlv.stopRefresh();
					isRefresh = false;
				}

			}
		});

	}

	protected void parseData(GetCommentListResponse result, boolean isUpdata) {
		LogUtil.show(good_rate_count_str + "  good_rate_count_str   解析数据");
		totalSize = good_rate_count_str;
		// A count of "0" or an empty first page hides the list, turns off load-more and shows the
		// no-data image; an empty load-more page leaves the list as it is. The image is picked by
		// the current language.
		if (good_rate_count_str.equals("0")
				|| (!isUpdata && result.commentBean.commentList.size() == 0)) {

			comment_xlv.setPullLoadEnable(false);
			my_comment_info_hint_.setVisibility(View.VISIBLE);
			if (curLanguage) {
				my_comment_info_hint_.setBackgroundResource(R.drawable.no_data);
			} else {
				my_comment_info_hint_
						.setBackgroundResource(R.drawable.no_data_en);
			}
			comment_xlv.setVisibility(View.INVISIBLE);
		} else {
			comment_xlv.setPullLoadEnable(true);
			my_comment_info_hint_.setVisibility(View.INVISIBLE);
			comment_xlv.setVisibility(View.VISIBLE);

		}
		if (mListComments == null) {
			mListComments = new ArrayList<CommentListBean.CommentList>();
		}

		// A replacing load clears the rows before adding the page. After a refresh, restartData
		// resets paging, so the next load-more asks for page 2.
		if (!isUpdata) {
			mListComments.clear();
			mListComments.addAll(result.commentBean.commentList);
			if (isRefresh) {
				comment_xlv.stopRefresh();

				restartData();
			}
		} else {
			// Load-more rows are appended after the existing ones, and stopLoadMore closes the
			// footer once the page has arrived.
			mListComments.addAll(result.commentBean.commentList);
			comment_xlv.stopLoadMore();
			LogUtil.show(" jiazai  ");

		}
		fillData(mListComments);
	}

	/**
	 * The first call creates the adapter and attaches it to the list view. Later calls pass the
	 * same list object and only notify the adapter of the change.
	 */
	private void fillData(List<CommentListBean.CommentList> mListComments) {
		if (adapter == null) {

			adapter = new MyAdapter(mListComments);
			comment_xlv.setAdapter(adapter);
		} else {
			adapter.setNewData(mListComments);
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void initView() {

		title_back = (ImageButton) findViewById(R.id.other_back_title);
		title_text = (TextView) findViewById(R.id.other_title_text);
		title_back.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(getResources().getString(R.string.comment_list));
		title_back.setOnClickListener(this);

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		my_comment_info_hint_ = (ImageView) findViewById(R.id.my_comment_info_hint_);
		comment_xlv = (XListView) findViewById(R.id.comment_xlv);
		// Both gestures start enabled. parseData and onLoadMore may later turn load-more off when
		// there is nothing more to fetch.
		comment_xlv.setPullLoadEnable(true);
		comment_xlv.setPullRefreshEnable(true);
		comment_xlv.setXListViewListener(this);
		// The first request uses start, which is "1" here, in replace mode.
		initData(merchantId, start, pageSize, false);

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back_ll:

			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;

		}

	}

	/**
	 * Stamps the header with the current time, flags the refresh and asks for page 1 in replace
	 * mode. The paging counters are reset only after that request succeeds.
	 */
	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		comment_xlv.setRefreshTime(time);
		isRefresh = true;
		initData(merchantId, "1", pageSize, false);
	}

	/**
	 * Brings paging back to its initial state after a successful refresh and re-enables load-more,
	 * which a previous end-of-list may have turned off.
	 */
	private void restartData() {
		isRefresh = false;
		start = "1";
		index = 1;
		comment_xlv.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Paging stops on the comment count from the intent, not on anything the server returns.
		// With pageSize 10 and a count of 25, index 1 gives 10 >= 25 false and loads page 2, index
		// 2 loads page 3, and index 3 gives 30 >= 25, which ends loading. The count must parse as
		// an int.
		if (index * Integer.parseInt(pageSize) >= Integer
				.parseInt(good_rate_count_str)) {
			comment_xlv.setPullLoadEnable(false);
			comment_xlv.stopLoadMore();

		} else {
			index++;
			initData(merchantId, String.valueOf(index), pageSize, true);
		}

	}

	/**
	 * Builds one row per comment from the shared list. getItem returns null and getItemId returns
	 * 0, so rows are only reachable by position.
	 */
	class MyAdapter extends BaseAdapter {
		private List<CommentListBean.CommentList> mListComments;
		private MyTwoWayAdapter twowayAdapter = null;

		public MyAdapter(List<CommentListBean.CommentList> mListComments) {
			this.mListComments = mListComments;
		}

		public void setNewData(List<CommentListBean.CommentList> mListComments) {
			this.mListComments = mListComments;
		}

		@Override
		public int getCount() {
			return mListComments.size();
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
			ViewHolder holder = null;
			View view = null;
			// A new row view is inflated only when there is none to recycle. Its child views are
			// looked up once and stored in a ViewHolder kept as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(CommentListActivity.this,
						R.layout.item_details_page_lv_cm, null);
				holder.HowTiem = (TextView) view
						.findViewById(R.id.all_comment_page_howtime);

				holder.isGood = (RatingBar) view
						.findViewById(R.id.all_comment_star_amount);
				holder.CommentContent = (TextView) view
						.findViewById(R.id.all_comment_page_contents);
				holder.mer_per_comment_ll = (LinearLayout) view
						.findViewById(R.id.mer_per_comment_ll);
				holder.shop_details_more_pic = (RelativeLayout) view
						.findViewById(R.id.all_comment_details_more_pic);

				holder.im_header = (CircularImage) view
						.findViewById(R.id.im_header);
				holder.nickname = (TextView) view.findViewById(R.id.nickname);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.nickname.setText(mListComments.get(position).commentUser);

			holder.HowTiem.setText(mListComments.get(position).createTime);

			LogUtil.show("");
			// The rating string maps "1" to "5" to that many stars. Any other string, "0"
			// included, shows zero stars.
			if (mListComments.get(position).isGood.equals("5")) {
				holder.isGood.setProgress(5);
				Log.i("MerchantDetailsActivity", "进入设置星星数目");

			} else if (mListComments.get(position).isGood.equals("4")) {
				Log.i("MerchantDetailsActivity", "进入设置星星数目");

				holder.isGood.setProgress(4);

			} else if (mListComments.get(position).isGood.equals("3")) {
				Log.i("MerchantDetailsActivity", "进入设置星星数目");

				holder.isGood.setProgress(3);

			} else if (mListComments.get(position).isGood.equals("2")) {
				Log.i("MerchantDetailsActivity", "进入设置星星数目");

				holder.isGood.setProgress(2);

			} else if (mListComments.get(position).isGood.equals("1")) {
				Log.i("MerchantDetailsActivity", "进入设置星星数目");

				holder.isGood.setProgress(1);

			} else {
				Log.i("MerchantDetailsActivity", "进入设置星星数目");

				holder.isGood.setProgress(0);

			}
			holder.CommentContent.setText(mListComments.get(position).content);
			// A recycled view may still hold the previous row's thumbnails and click listener.
			// Rows with images therefore rebuild both, and rows without images clear both.
			if (mListComments.get(position).imgList.size() > 0) {
				loadCommentPic(holder.mer_per_comment_ll,
						mListComments.get(position).imgList, position);
				holder.mer_per_comment_ll
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								LogUtil.show(position
										+ "  per_per_comment_ll");
								LogUtil.show(mListComments.get(position).commentId
										+ "  comment_item_uppart");
								// The clicked comment's id goes to MorePicActivity under
								// "comment_more_pic_".
								Intent intent = new Intent(
										CommentListActivity.this,
										MorePicActivity.class);
								intent.putExtra("comment_more_pic_",
										mListComments.get(position).commentId);

								startActivity(intent);

							}
						});

			} else {
				holder.mer_per_comment_ll.setOnClickListener(null);
				holder.mer_per_comment_ll.removeAllViews();
			}
			return view;
		}

		public void loadCommentPic(LinearLayout mer_per_comment_ll,
				List<CommentListBean.CommentImgList> imgList, int currPosition) {
			// Existing thumbnails are removed first, so rebinding a recycled row does not stack
			// images.
			mer_per_comment_ll.removeAllViews();
			LogUtil.show("jiazaitupian..........................");
			// At most three thumbnails are shown. A comment with five images shows the first
			// three.
			for (int i = 0; i < (imgList.size() > 3 ? 3 : imgList.size()); i++) {
				ImageView image = new ImageView(CommentListActivity.this);
				// The side is screen width minus 60, times 0.83, divided by three, then rounded.
				// For a width of 1080: (1020 × 0.83) / 3 = 282.2, and adding 0.5 and truncating
				// gives 282. Width and height are equal, so each thumbnail is square.
				int weith = (int) (((DensityUtil
						.getWidth(getApplicationContext()) - 60) * 0.83F / 3) + 0.5);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(weith, weith);
				params.setMargins(5, 0, 0, 0);
				// The stored value goes through StringUtil.ImgUrl before display. MyTwoWayAdapter
				// passes imgUrl unchanged instead.
				String imgurl = StringUtil.ImgUrl(imgList.get(i).imgUrl);

				Log.i("imgUrl=", imgurl);
				image.setLayoutParams(params);
				bitmapUtils.display(image, imgurl);
				mer_per_comment_ll.addView(image);
			}
		}

		/**
		 * Caches a row's child views, so findViewById runs only when the row is inflated.
		 */
		class ViewHolder {
			CircularImage im_header;
			TextView nickname;
			TextView HowTiem, CommentContent;
			RatingBar isGood;
			LinearLayout mer_per_comment_ll;
			RelativeLayout shop_details_more_pic;
		}

		/**
		 * Feeds a TwoWayView with one cell per image. Every call inflates a new cell instead of
		 * reusing convertView.
		 */
		class MyTwoWayAdapter extends BaseAdapter {
			private List<CommentListBean.CommentImgList> imgList;

			public MyTwoWayAdapter(List<CommentListBean.CommentImgList> imgList) {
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
				View view = View.inflate(CommentListActivity.this,
						R.layout.item_mer_comment_pic, null);
				ImageView comment_more_pic = (ImageView) view
						.findViewById(R.id.comment_more_pic);
				// The cell width is a fixed fraction of the screen, with the height wrapping the
				// content. For a width of 1080, 1080 / 4.5 = 240, plus 0.5 truncates to 240.
				TwoWayView.LayoutParams params = new TwoWayView.LayoutParams(
						(int) (DensityUtil.getWidth(softApplication) / 4.5 + 0.5),
						TwoWayView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				bitmapUtils.display(comment_more_pic, imgList.get(position).imgUrl);
				view.setPadding(5, 0, 5, 0);
				return view;
			}
		}
	}

}
