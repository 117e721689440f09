/*
 * Shows the signed-in user's own comments in a list that supports pull-to-refresh and load-more
 * paging. dealLogicBeforeInitView requests page 1 through initData, and initView binds the list,
 * the hint image and the back controls. A successful response flows through parseData, which
 * replaces or appends to mListComments depending on isUpdata. fillData then hands that list to
 * MyBaseAdapter. onRefresh and onLoadMore share the paging state start, index, isUpdata and
 * totalSize, and each one re-enters initData.
 */
package com.brameria.beibeiyou.mine.activity;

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
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask.OnCompleteListener;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.MorePicActivity;
import com.brameria.beibeiyou.home.view.CircularImage;
import com.brameria.beibeiyou.mine.bean.PersonalCommentBean.PerCommentImgUrl;
import com.brameria.beibeiyou.mine.bean.PersonalCommentBean.PerCommentList;
import com.brameria.beibeiyou.mine.response.GetPersonalCommentResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.TwoWayView;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.brameria.beibeiyou.xlisetview.XListView.IXListViewListener;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 我的点评  对界面填充数据
 * 
 */
public class MyCommentActivity extends BaseActivity implements IXListViewListener {

	private XListView comment_xlv;// 评论列表

	private RelativeLayout comment_list_header_;

	private LinearLayout title_back_ll;
	private ImageButton btn_back;
	private TextView centerText;
	private BitmapUtils bitmapUtils;
	private ImageView my_comment_info_hint_;

	/**
	 * Page number sent as "start" for the first page; load-more sends index instead, so this stays
	 * "1" and restartData only restores it.
	 */
	private String start = "1";
	/**
	 * Sent as a string but parsed as an int in onLoadMore, so it must stay numeric.
	 */
	private String pageSize = "10";
	/**
	 * A null startDate means no date filter; endDate is only sent alongside a non-null startDate.
	 */
	private String startDate = null;
	private String endDate = null;
	/**
	 * Stays null until the first successful response, which is why onLoadMore checks it for null.
	 */
	private String totalSize;// 后台返回的评论总数

	private MyBaseAdapter adapter;
	/**
	 * Created once in parseData and afterwards only cleared or appended to, so the adapter, which
	 * holds this same instance, sees every change.
	 */
	private List<PerCommentList> mListComments;// 接收后台传入的数据集合

	private String currCy;// 设置货币

	/**
	 * False makes parseData replace the list with the response page; true makes it append the
	 * page.
	 */
	private boolean isUpdata = false;
	/**
	 * Number of the last page requested; page 1 is loaded with start rather than index.
	 */
	private int index = 1;

	/**
	 * 设置内容布局
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_comment);
		// 获取当前使用的货币
		currCy = SoftApplication.softApplication.getCurrentCy();
	}

	/**
	 * 初始化试图之前调用的方法
	 */
	@Override
	public void dealLogicBeforeInitView() {
		// 图片加载工具
		bitmapUtils = new BitmapUtils(this);
		CompentArg();
	}

	// 用默认参数请求第一页
	private void CompentArg() {
		// 初始化数据
		initData(start, pageSize, startDate, endDate);
	}

	/**
	 * Signs the parameters with GetSign and sends the request only when a network device is
	 * available. The outcomes are as follows. Code "000000" goes to parseData. Any other code
	 * shows the server message and the no-data image. A null result shows a server-error toast and
	 * the network-error image. No network shows the network-error image without sending anything.
	 * curLanguage true picks the non-"_en" drawables.
	 */
	private void initData(String st, String pageSize, String startDate, String endDate) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("version", SoftApplication.softApplication.getAppVersionName());
		params.put("signType", "MD5");
		params.put("sessionId", SoftApplication.softApplication.getSessionId());
		params.put("start", st);
		params.put("pageSize", pageSize);

		// endDate is added whenever startDate is set, so callers must supply the two together.
		if (startDate != null) {
			params.put("startDate", startDate);
			params.put("endDate", endDate);
		}

		LogUtil.show(st + " st ");
		LogUtil.show(pageSize + " pageSize ");

		// The signature is computed over the whole map, dates included, so any parameter must be
		// added before this call.
		Map<String, String> signstr = GetSign.getSignStr(params);

		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getPersonalCommentList(signstr);
			getNetWorkDate(request, new OnCompleteListener<GetPersonalCommentResponse>() {

				@Override
				public void onComplete(GetPersonalCommentResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							// 解析数据
							LogUtil.show("个人 评论  列表 ------------------------------------------------------------- 链接成功 ! ");

							parseData(result);

						} else {
							if (result.msg != null) {
								showToast(result.msg);
							}

							my_comment_info_hint_.setVisibility(View.VISIBLE);
							if (curLanguage) {
								my_comment_info_hint_.setBackgroundResource(R.drawable.no_data);
							} else {
								my_comment_info_hint_.setBackgroundResource(R.drawable.no_data_en);
							}
						}
					} else {
						showToast(getString(R.string.server_error));

						my_comment_info_hint_.setVisibility(View.VISIBLE);
						if (curLanguage) {
							my_comment_info_hint_.setBackgroundResource(R.drawable.network_error);
						} else {
							my_comment_info_hint_.setBackgroundResource(R.drawable.network_error_en);
						}
					}
				}
			});
		} else {
			my_comment_info_hint_.setVisibility(View.VISIBLE);
			if (curLanguage) {
				my_comment_info_hint_.setBackgroundResource(R.drawable.network_error);
			} else {
				my_comment_info_hint_.setBackgroundResource(R.drawable.network_error_en);
			}

		}

	}

	/**
	 * totalSize "0" disables load-more and swaps the list for the no-data image; any other value
	 * shows the list again. Example: page 1 returns 10 comments and replaces the list; after
	 * load-more, page 2 appends 10 more for 20 rows.
	 */
	protected void parseData(GetPersonalCommentResponse result) {
		totalSize = result.pcBean.totalSize;

		if (totalSize.equals("0")) {
			comment_xlv.setPullLoadEnable(false);

			my_comment_info_hint_.setVisibility(View.VISIBLE);
			if (curLanguage) {
				my_comment_info_hint_.setBackgroundResource(R.drawable.no_data);
			} else {
				my_comment_info_hint_.setBackgroundResource(R.drawable.no_data_en);
			}
			comment_xlv.setVisibility(View.INVISIBLE);
		} else {
			comment_xlv.setPullLoadEnable(true);
			my_comment_info_hint_.setVisibility(View.INVISIBLE);
			comment_xlv.setVisibility(View.VISIBLE);
		}

		if (mListComments == null) {
			mListComments = new ArrayList<PerCommentList>();
		}
		// On a refresh the list is cleared first so a repeated page 1 does not duplicate rows.
		if (!isUpdata) {
			mListComments.clear();
			mListComments.addAll(result.pcBean.commentList);
		} else {
			mListComments.addAll(result.pcBean.commentList);
		}

		for (int i = 0; i < mListComments.size(); i++) {
			LogUtil.show(mListComments.get(i).merchantId);
			LogUtil.show(mListComments.get(i).merchantName);
			LogUtil.show("                               " + mListComments.get(i).isGood);
		}
		LogUtil.show(totalSize);
		LogUtil.show(mListComments.size() + "");

		// 为各个子条目填充商家评论
		fillData(mListComments);

	}

	/**
	 * The first call creates the adapter over the activity's list; later calls only notify, which
	 * works because the list instance is mutated in place and never replaced.
	 */
	private void fillData(List<PerCommentList> mListComments) {

		if (adapter == null) {
			adapter = new MyBaseAdapter(mListComments);
			comment_xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 初始化试图
	 */
	@Override
	public void initView() {
		comment_xlv = (XListView) findViewById(R.id.comment_xlv);

		comment_list_header_ = (RelativeLayout) findViewById(R.id.comment_list_header_);
		// The list header layout is kept hidden on this screen.
		comment_list_header_.setVisibility(View.GONE);

		my_comment_info_hint_ = (ImageView) findViewById(R.id.my_comment_info_hint_);

		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);

		centerText.setText(getResources().getString(R.string.my_comment));

		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);

		// Paging callbacks arrive through onRefresh and onLoadMore below.
		comment_xlv.setPullLoadEnable(true);// 允许加载更多
		comment_xlv.setPullRefreshEnable(true);// 允许刷新
		comment_xlv.setXListViewListener(this);// 设置刷新与加载监听

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	/**
	 * 自定义监听器的监听事件
	 */
	@Override
	public void onClickEvent(View view) {
		// Both the back button and its surrounding layout close the screen.
		switch (view.getId()) {
		case R.id.title_back_ll:
			finish();
			break;

		case R.id.other_back_title:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Stamps the refresh time, then resets paging before requesting page 1, so the response
	 * replaces the list instead of appending to it. stopRefresh runs right after the request is
	 * issued, not when the response arrives.
	 */
	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());
		String title = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		comment_xlv.setRefreshTime(title);
		restartData();
		initData(start, pageSize, startDate, endDate);

		// 关闭刷新状态
		comment_xlv.stopRefresh();
	}

	/**
	 * Load-more is re-enabled here because onLoadMore or a zero totalSize may have switched it
	 * off.
	 */
	private void restartData() {
		comment_xlv.setPullLoadEnable(true);
		index = 1;
		start = "1";
		isUpdata = false;
	}

	@Override
	public void onLoadMore() {
		// totalSize is only set by a successful response, so load-more does nothing until one has
		// arrived.
		// With pageSize 10 and totalSize 25, pages 2 and 3 are fetched (10 and 20 are not over
		// 25), then 30 > 25 stops paging. When totalSize is an exact multiple, such as 20, one
		// more page is still requested.
		if (totalSize == null) {
			comment_xlv.stopLoadMore();
			return;
		}
		if (index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize)) {
			comment_xlv.setPullLoadEnable(false);// 不再加载更多

			// 关闭加载状态
			comment_xlv.stopLoadMore();
		} else {
			// index is advanced before the request, and isUpdata is set so the response is
			// appended to the existing rows.
			index++;
			isUpdata = true;
			LogUtil.show(index + " index ");

			initData(String.valueOf(index), pageSize, startDate, endDate);
		}
	}

	/**
	 * Renders each PerCommentList as a row; getItem and getItemId return placeholders, so callers
	 * must read rows from the list directly.
	 */
	class MyBaseAdapter extends BaseAdapter {

		private List<PerCommentList> mListComments;// 接收后台传入的不同类型的子条目集合

		public MyBaseAdapter(List<PerCommentList> mListComments) {
			// Keeps the caller's list reference, so changes the activity makes to that list show
			// after notifyDataSetChanged.
			this.mListComments = mListComments;
		}

		/**
		 * 改变集合中的信息
		 * 
		 * @param mListComments
		 */
		public void setNewData(List<PerCommentList> mListComments) {

			// Only swaps the reference; rows are not redrawn until notifyDataSetChanged is called.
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

		/**
		 * Rows are recycled through ViewHolder, so every field that can differ between comments is
		 * set on each call, including clearing the picture row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(MyCommentActivity.this, R.layout.item_details_page_lv_cm, null);

				// 评论时间
				holder.HowTiem = (TextView) convertView.findViewById(R.id.all_comment_page_howtime);

				// 评分
				holder.isGood = (RatingBar) convertView.findViewById(R.id.all_comment_star_amount);

				// 评论的内容
				holder.CommentContent = (TextView) convertView.findViewById(R.id.all_comment_page_contents);

				// 相片 回馈
				holder.mer_per_comment_ll = (LinearLayout) convertView.findViewById(R.id.mer_per_comment_ll);
				// 更多回馈
				holder.shop_details_more_pic = (RelativeLayout) convertView
						.findViewById(R.id.all_comment_details_more_pic);

				// 头像
				holder.im_header = (CircularImage) convertView.findViewById(R.id.im_header);

				// 昵称
				holder.nickname = (TextView) convertView.findViewById(R.id.nickname);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 评论者昵称
			holder.nickname.setText(mListComments.get(position).commentUser);

			// 评论时间
			holder.HowTiem.setText(mListComments.get(position).createTime);

			// 商家对应的得分
			LogUtil.show("");
			// Maps the rating strings "1" to "5" to the same progress value; any other string, "0"
			// included, gives progress 0. Example: "3" sets progress 3.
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

			// 评论总内容
			holder.CommentContent.setText(mListComments.get(position).content);

			// 查看评论图片回馈
			// 如果存在不等于零的情况下
			if (mListComments.get(position).imgList.size() > 0) {
				// 最多加载3张
				loadCommentPic(holder.mer_per_comment_ll, mListComments.get(position).imgList, position);
				// 跳转到更多图片的activity
				holder.mer_per_comment_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtil.show(position + "  per_per_comment_ll");
						LogUtil.show(mListComments.get(position).commentId + "  comment_item_uppart");

						// 跳转到查看更多回馈的activity
						Intent intent = new Intent(MyCommentActivity.this, MorePicActivity.class);
						// MorePicActivity receives only the comment id, under the key
						// "comment_more_pic_".
						intent.putExtra("comment_more_pic_", mListComments.get(position).commentId);
						startActivity(intent);
					}
				});
			} else {
				// A recycled row may still hold thumbnails and a click handler from another
				// comment, so both are removed.
				holder.mer_per_comment_ll.setOnClickListener(null);
				holder.mer_per_comment_ll.removeAllViews();
			}

			return convertView;
		}

		/**
		 * 动态加载 图片 currPosition 当前item位置
		 * 
		 * @param mer_per_comment_ll
		 * @param imgList
		 */
		public void loadCommentPic(LinearLayout mer_per_comment_ll, List<PerCommentImgUrl> imgList, int currPosition) {
			// Cleared first because the row may be reused, and thumbnails would otherwise pile up
			// across bindings.
			mer_per_comment_ll.removeAllViews();
			LogUtil.show("jiazaitupian..........................");

			// At most 3 thumbnails are shown; any extras are reached through MorePicActivity.
			for (int i = 0; i < (imgList.size() > 3 ? 3 : imgList.size()); i++) {
				ImageView image = new ImageView(MyCommentActivity.this);

				// 每张图片的宽高
				int weith = (int) ((DensityUtil.getWidth(getApplicationContext()) - 60) * 0.83f / 3 + 0.5);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(weith, weith);
				params.setMargins(5, 0, 0, 0);
				// The stored path goes through StringUtil.ImgUrl before loading, unlike the raw
				// imgUrl used by MyTwoWayAdapter.
				String imgurl = StringUtil.ImgUrl(imgList.get(i).imgUrl);
				Log.i("imgUrl=", imgurl);
				image.setLayoutParams(params);

				bitmapUtils.display(image, imgurl);
				mer_per_comment_ll.addView(image);

			}

		}

		/**
		 * Caches a row's child views so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			// 评论时间
			TextView HowTiem;

			// 商家星级评论
			RatingBar isGood;

			// 评论详细内容
			TextView CommentContent;

			// 查看评论图片回馈
			LinearLayout mer_per_comment_ll;

			// 更多回馈
			RelativeLayout shop_details_more_pic;
			/**
			 * 个人评论
			 */
			// 头像
			CircularImage im_header;
			// 评论的人
			TextView nickname;
		}

		/**
		 * Builds one cell per image for a TwoWayView. It inflates a fresh view on every call
		 * without reusing convertView.
		 */
		class MyTwoWayAdapter extends BaseAdapter {

			private List<PerCommentImgUrl> imgList;

			public MyTwoWayAdapter(List<PerCommentImgUrl> imgList) {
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
				convertView = View.inflate(MyCommentActivity.this, R.layout.item_mer_comment_pic, null);
				ImageView comment_more_pic = (ImageView) convertView.findViewById(R.id.comment_more_pic);
				// Cell width is screen width divided by 4.5 and rounded. Example: 1080 / 4.5 =
				// 240, so 240 after adding 0.5 and truncating.
				TwoWayView.LayoutParams params = new com.brameria.beibeiyou.view.TwoWayView.LayoutParams(
						(int) (DensityUtil.getWidth(softApplication) / 4.5 + 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);

				bitmapUtils.display(comment_more_pic, imgList.get(position).imgUrl);
				convertView.setPadding(5, 0, 5, 0);
				return convertView;
			}

		}

	}
}
