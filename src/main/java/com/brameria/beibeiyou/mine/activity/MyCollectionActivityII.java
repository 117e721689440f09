/*
 * Shows the user's collections as two paged lists that share one SwipeMenuListView, with two
 * select buttons to switch between them. QurType picks the active list. When it is 1
 * (MYCOLLECTION), pages flow through initData, parseData and fillData into MyBaseAdapter. When it
 * is 2, they flow through initStuffData, parseStuffData and fillStuffData into
 * SomethingCollectionAdapter. The two lists share the paging state (start, index, pageSize,
 * totalSize), the collection_not_more placeholder image and curPosition. Removing a row needs a
 * server call first, and only after it succeeds is the row dropped from the local list. The same
 * happens when a detail screen returns a matching result code.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.mine.adapter.SomethingCollectionAdapter;
import com.brameria.beibeiyou.mine.bean.CollectionBean;
import com.brameria.beibeiyou.mine.bean.StuffCollectionBean;
import com.brameria.beibeiyou.mine.response.GetCollectionListResponse;
import com.brameria.beibeiyou.mine.response.GetCollectionResponse;
import com.brameria.beibeiyou.mine.response.GetMerCollectionListResponse;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.overseas.response.AddCommonCollectionResponse;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenu;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuCreator;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuItem;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuListView;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.MySelectButton;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Pull-to-refresh and pull-up on the list call onRefresh and onLoadMore through
 * IXListViewListener. The buttons are registered with this activity as click listener, and
 * onClickEvent handles their view ids.
 */
public class MyCollectionActivityII extends BaseActivity implements
		XListView.IXListViewListener {

	private TextView centerText;
	private ImageButton btn_back;
	private ImageView collection_not_more;
	/**
	 * The one list view used by both lists. Each fill step may replace its adapter and its item
	 * click listener.
	 */
	private SwipeMenuListView collection_xlv;

	/**
	 * Rows of list 1. A first page replaces the reference with the response's own list, and later
	 * pages are appended to it. MyBaseAdapter holds the same reference.
	 */
	private List<CollectionBean.CollectionList> mListCollection;
	/**
	 * Rows of list 2. They are replaced or appended the same way as mListCollection, and then
	 * handed to a new SomethingCollectionAdapter.
	 */
	private List<StuffCollectionBean.StuffFavList> favoriteList;

	private List<String> mList = new ArrayList<String>();
	/** 设置每页的条目数量 **/
	private String pageSize = "10";

	private LinearLayout title_back_ll;
	private BitmapUtils bitmapUtils;
	private MyBaseAdapter adapter;
	private SomethingCollectionAdapter stuffAdapter;
	private boolean make = false;

	/**
	 * Index into the active data list, with the header offset already removed, of the last clicked
	 * row. It is -1 until a row is clicked. onActivityResult removes the row at this index.
	 */
	private int curPosition = -1;
	/**
	 * Total row count reported by the last successful response of whichever list was loaded. It
	 * stays null until a response arrives, and onLoadMore then stops paging. Switching lists does
	 * not reset it.
	 */
	private String totalSize;
	MySelectButton common_select_btn1, common_select_btn2;
	/**
	 * Active list: 1 equals MYCOLLECTION, and 2 selects the second list. Response callbacks and
	 * fill steps branch on it.
	 */
	private int QurType = 1;
	private int MYCOLLECTION = 1;
	private boolean isUpdata = false;

	@Override
	public void onRefresh() {
		// Stamps the refresh time, then reloads page 1 of the active list in replace mode (false),
		// so earlier pages are dropped. stopRefresh runs right away, before the async response
		// arrives.
		Date curDate = new Date(System.currentTimeMillis());
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		collection_xlv.setRefreshTime(time);
		// start is only ever "1". Later pages pass the index instead.
		start = "1";
		restartData();
		if (QurType == MYCOLLECTION) {
			initData(start, pageSize, false);
		} else if (QurType == 2) {
			initStuffData(start, pageSize, false);
		}
		isUpdata = true;
		collection_xlv.stopRefresh();
	}

	/** 设置起始页 **/
	private String start = "1";
	/**
	 * Number of the last requested page, starting at 1. onLoadMore raises it before each request
	 * and restartData sets it back to 1.
	 */
	private int index = 1; // 页码索引

	private void restartData() {
		index = 1;
	}

	@Override
	public void onLoadMore() {
		// Paging stops once the loaded pages cover the total. With pageSize 10 and totalSize "25":
		// index 1 gives 10 > 25, false, so page 2 loads; index 2 gives 20, so page 3 loads; index
		// 3 gives 30 > 25, so paging is turned off. A non-numeric totalSize throws
		// NumberFormatException here.
		if (totalSize == null || index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize)) {
			collection_xlv.setPullLoadEnable(false);
			collection_xlv.stopLoadMore();
		} else {
			// The page number rises before the request is sent, and true makes the parser append
			// the page rather than replace the list.
			index += 1;
			if (QurType == MYCOLLECTION) {
				initData(String.valueOf(index), pageSize, true);
			} else if (QurType == 2) {
				initStuffData(String.valueOf(index), pageSize, true);
			}
		}
	}

	/**
	 * Renders the rows of list 1 from the list object it was given. fillData checks that reference
	 * to decide whether it can keep this adapter.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private List<CollectionBean.CollectionList> mListCollection;

		public MyBaseAdapter(List<CollectionBean.CollectionList> mListCollection) {
			this.mListCollection = mListCollection;
		}

		/**
		 * Swaps the backing list without notifying. The caller must then call notifyDataSetChanged
		 * for the view to update.
		 */
		public void setNewData(List<CollectionBean.CollectionList> mListCollection) {
			this.mListCollection = mListCollection;
		}

		@Override
		public int getCount() {
			return mListCollection.size();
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

			// View holder pattern: child views are looked up once per inflated row, stored in the
			// tag, and reused when the list recycles the row.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(MyCollectionActivityII.this,
						R.layout.item_home_page, null);

				holder.image = (ImageView) view.findViewById(R.id.shop_pic);
				holder.tvName = (TextView) view.findViewById(R.id.shop_name);
				holder.tvIntroduce = (TextView) view
						.findViewById(R.id.shop_introduce);
				holder.otherinfo = (TextView) view
						.findViewById(R.id.shop_other_info);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				holder.tvName.setText(mListCollection.get(position).merchantName);
			} else {
				holder.tvName.setText(mListCollection.get(position).merchantName);
			}

			holder.tvIntroduce.setText(mListCollection.get(position).merchantBrief);
			holder.otherinfo.setText(mListCollection.get(position).activityName);

			// Square image side: DensityUtil.getWidth divided by 3.5, rounded by adding 0.5 before
			// the int cast. A value of 1080 gives 308.57 + 0.5, which truncates to 309.
			int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					height, height);
			// The margin is in raw pixels, not dp.
			params.setMargins(5, 0, 0, 0);
			String imgurl = StringUtil
					.ImgUrl(mListCollection.get(position).mainImgUrl);
			holder.image.setLayoutParams(params);
			// Picasso loads asynchronously and resizes to the same square, so the decoded bitmap
			// matches the view's size.
			Picasso.with(SoftApplication.softApplication).load(imgurl)
					.resize(height, height).into(holder.image);
			return view;
		}

		class ViewHolder {
			ImageView image;
			TextView tvName, tvIntroduce, otherinfo;
		}

	}

	@Override
	public void setContentLayout() {
		// Runs before initView, so the layout exists when initView looks up the views.
		setContentView(R.layout.activity_collection);
		bitmapUtils = new BitmapUtils(this);
		make = getIntent().getBooleanExtra("collectin_jump_", false);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	/**
	 * Requests one page of list 1. The local isUpdata shadows the field: true appends the page and
	 * false replaces the list. With no network nothing is sent and the network-error image is
	 * shown instead.
	 */
	private void initData(String start, String pageSize, final boolean isUpdata) {
		Request request = RequestMaker.getInstance().getCollectionList(start,
				pageSize);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetCollectionListResponse>() {
						@Override
						public void onComplete(
								GetCollectionListResponse result,
								String resultString) {
							// Drops the reply if the user switched to list 2 while the request was
							// in flight, so a late page cannot overwrite the other list.
							if (QurType != MYCOLLECTION) {
								return;
							}
							if (result != null) {
								// Only a recode of "000000" counts as success and reaches
								// parseData. Any other code shows the no-data image, and a null
								// result shows the network-error image.
								if ("000000".equals(result.recode)) {
									LogUtil.show("收藏列表  @@!@------------------------------------------------------------- 链接成功 ! ");
									parseData(result, isUpdata);
								} else if (!"000000".equals(result.recode)) {
									if (result.msg != "") {
										showToast(result.msg);
									}
									collection_not_more.setVisibility(View.VISIBLE);
									// curLanguage picks between the two drawable variants of each
									// placeholder.
									if (curLanguage) {
										collection_not_more
												.setBackgroundResource(R.drawable.no_data);
									} else {
										collection_not_more
												.setBackgroundResource(R.drawable.no_data_en);
									}
								}
							} else {
								showToast(getString(R.string.server_error));
								collection_not_more
										.setVisibility(View.VISIBLE);
								if (curLanguage) {
									collection_not_more
											.setBackgroundResource(R.drawable.network_error);
								} else {
									collection_not_more
											.setBackgroundResource(R.drawable.network_error_en);
								}
							}
						}
					});
		} else {
			collection_not_more.setVisibility(View.VISIBLE);
			if (curLanguage) {
				collection_not_more
						.setBackgroundResource(R.drawable.network_error);
			} else {
				collection_not_more
						.setBackgroundResource(R.drawable.network_error_en);
			}
		}

	}

	/**
	 * Reads the total from the response. "0" disables load-more, hides the list and shows the
	 * no-data image; any other value restores the list. isLoadMore then decides between replacing
	 * and appending, and fillData rebinds the view.
	 */
	protected void parseData(GetCollectionListResponse result,
			boolean isLoadMore) {

		totalSize = result.collectionBean.totalSize;

		if (totalSize.equals("0")) {
			collection_xlv.setPullLoadEnable(false);
			collection_not_more.setVisibility(View.VISIBLE);
			if (curLanguage) {
				collection_not_more.setBackgroundResource(R.drawable.no_data);
			} else {
				collection_not_more
						.setBackgroundResource(R.drawable.no_data_en);
			}
			collection_xlv.setVisibility(View.INVISIBLE);
		} else {
			LogUtil.show("not 0");
			collection_xlv.setPullLoadEnable(true);
			collection_not_more.setVisibility(View.INVISIBLE);
			collection_xlv.setVisibility(View.VISIBLE);
		}

		if (!isLoadMore) {
			mListCollection = new ArrayList<CollectionBean.CollectionList>();
			mListCollection.clear();
			// From here mListCollection is the response's own list object, so later appends and
			// removals change that object.
			mListCollection = result.collectionBean.favoriteList;
		} else if (isLoadMore) {
			// Appends into the same object the current adapter holds, so fillData takes its
			// notify-only branch.
			mListCollection.addAll(result.collectionBean.favoriteList);
		}
		LogUtil.show("攻略     " + totalSize);
		LogUtil.show("攻略    一页 大小 " + mListCollection.size());

		fillData(mListCollection);
	}

	private void fillData(final List<CollectionBean.CollectionList> mListCollection) {

		// An appended page only refreshes the current adapter; a new list gets a new adapter and
		// click listener, and the listener reads the list passed in here, so it matches the adapter.
		if (adapter != null && adapter.mListCollection == mListCollection) {
			adapter.notifyDataSetChanged();
			return;
		}
		adapter = new MyBaseAdapter(mListCollection);
		collection_xlv.setAdapter(adapter);
		// The listener is installed only while list 1 is active. fillStuffData installs its own
		// listener for list 2.
		if (QurType == MYCOLLECTION) {
			collection_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// list positions are offset by one for the header row
					LogUtil.show(mListCollection.get(position - 1) + "   position !"
							+ mListCollection.get(position - 1).merchantId);

					// Opens the merchant detail screen with request code 10003.
					showMerDetails(mListCollection.get(position - 1).merchantId);

					// Stored so that a 10003 result can remove this row when the detail screen
					// returns.
					curPosition = position - 1;

					make = true;
				}

			});
		}
	}

	protected void showMerDetails(String merchantId) {
		Intent intent = new Intent(this, MerchantDetailsActivity.class);
		intent.putExtra("mer_id", merchantId);
		startActivityForResult(intent, 10003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, the code the child screen set. 10003 removes row curPosition
		// from mListCollection. 10004 removes it from favoriteList only when the extra
		// "mer_delete_is" equals "0". Both cases rely on curPosition from the last row click.
		if (resultCode == 10003) {
			LogUtil.show("收藏返回");
			setCancelCollection(curPosition);
		} else if (resultCode == 10004) {
			String isDel = data.getStringExtra("mer_delete_is");
			if (isDel != null && isDel.equals("0")) {
				DelStuffCollection(curPosition);
			}
		}
	}

	@Override
	public void initView() {
		// Binds the views, marks button 1 as checked, loads page 1 of list 1 (QurType starts at 1)
		// and builds the swipe menu.
		collection_xlv = (SwipeMenuListView) findViewById(R.id.collection_xlv);
		collection_not_more = (ImageView) findViewById(R.id.collection_not_more);

		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_collection));

		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);

		// Both gestures start enabled. parseData and parseStuffData later turn load-more off when
		// the total is "0".
		collection_xlv.setPullLoadEnable(true);
		collection_xlv.setPullRefreshEnable(true);
		collection_xlv.setXListViewListener(this);

		common_select_btn1 = (MySelectButton) findViewById(R.id.common_select_btn1);
		common_select_btn2 = (MySelectButton) findViewById(R.id.common_select_btn2);

		common_select_btn1.setOnClickListener(this);
		common_select_btn2.setOnClickListener(this);

		common_select_btn1.setChecked(true);

		initData(start, pageSize, false);

		initSwipeListView();

	}

	/**
	 * Gives every row a single swipe action, whose title is the string not_collection, and routes
	 * a tap on it to the removal call for the active list.
	 */
	private void initSwipeListView() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 169,
						0x42)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem
						.setTitle(getResources().getString(R.string.not_collection));
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		collection_xlv.setMenuCreator(creator);

		// step 2. listener item click event
		collection_xlv
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The creator adds one item, so index 0 is the removal action. position
						// indexes the active data list directly, without the header offset that
						// item clicks subtract.
						switch (index) {
						case 0:
							if (QurType == MYCOLLECTION) {
								LogUtil.show(position + " remove_ position !");
								LogUtil.show(position + " mListCollection.id =  "
										+ mListCollection.get(position).favoriteId);
								// Passes merchantId into removeCollection's favoriteId parameter.
								// The row is removed only after the server replies with success.
								removeCollection(
										mListCollection.get(position).merchantId,
										position);
							} else if (QurType == 2) {
								LogUtil.show(position + " remove_ position !");
								LogUtil.show(position + " favoriteList.id =  "
										+ favoriteList.get(position).favoriteId);
								removeStuffCollection(
										favoriteList.get(position).cmId, position);
							}
							break;
						}
						return false;
					}
				});
	}

	/**
	 * Sends getCommonMerchantCollection(cmId, "0") for list 2. On "000000" the row is removed
	 * locally. A failed reply, a null result or a missing network gives a toast and calls
	 * failCollectionDate.
	 */
	protected void removeStuffCollection(String cmId, final int position) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance()
					.getCommonMerchantCollection(cmId, "0");

			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<AddCommonCollectionResponse>() {

						@Override
						public void onComplete(
								AddCommonCollectionResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("二期 删除收藏------------------------------------------------------------- 链接成功 ! ");
									parseCollectionData(result, position);
								} else if (!"000000".equals(result.recode)) {
									showToast(result.msg);
									failCollectionDate();
								}
							} else {
								showToast(getString(R.string.server_error));
								failCollectionDate();
							}
						}
					});
		} else {
			showToast(getString(R.string.network_is_not_available));
			failCollectionDate();
		}
	}

	/**
	 * The response body is not read; success alone triggers the local removal.
	 */
	protected void parseCollectionData(AddCommonCollectionResponse result,
			int position) {
		DelStuffCollection(position);
	}

	/**
	 * Removes the row, toggles the list and placeholder by the new size, then notifies
	 * stuffAdapter. Unlike parseStuffData it sets no placeholder drawable, so the image shown is
	 * whichever was set last.
	 */
	private void DelStuffCollection(int position) {
		favoriteList.remove(position);
		if (favoriteList.size() == 0) {
			collection_xlv.setPullLoadEnable(false);
			collection_not_more.setVisibility(View.VISIBLE);
			collection_xlv.setVisibility(View.INVISIBLE);
		} else {
			collection_xlv.setPullLoadEnable(true);
			collection_not_more.setVisibility(View.INVISIBLE);
			collection_xlv.setVisibility(View.VISIBLE);
		}
		LogUtil.show(favoriteList.size() + "  favoriteList.size()");
		stuffAdapter.notifyDataSetChanged();
	}

	private void failCollectionDate() {

	}

	/**
	 * Sends getCollectionInterface(id, "0") without checking the network first. Success removes
	 * the row through setCancelCollection. Other codes show result.msg when it is non-null, and a
	 * null result shows the server-error toast.
	 */
	protected void removeCollection(String favoriteId, final int position) {
		LogUtil.show("favoriteId  =  " + favoriteId);
		Request request = RequestMaker.getInstance().getCollectionInterface(
				favoriteId, "0");

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCollectionResponse>() {

			@Override
			public void onComplete(GetCollectionResponse result,
					String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("取消收藏  跟 添加 收藏 接口 ------------------------------------------------------------- 链接成功 ! ");
						setCancelCollection(position);
					} else if (result.msg != null) {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	/**
	 * Removes the row from mListCollection and shows the placeholder once the list is empty.
	 * adapter must already exist, which is the case after the first successful load of list 1.
	 */
	protected void setCancelCollection(int position) {
		mListCollection.remove(position);
		if (mListCollection.size() == 0) {
			collection_xlv.setPullLoadEnable(false);
			collection_not_more.setVisibility(View.VISIBLE);
			collection_xlv.setVisibility(View.INVISIBLE);
		} else {
			collection_xlv.setPullLoadEnable(true);
			collection_not_more.setVisibility(View.INVISIBLE);
			collection_xlv.setVisibility(View.VISIBLE);
		}
		LogUtil.show(mListCollection.size() + "  mListCollection.size()");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Switching lists resets index and loads page 1 of the chosen list in replace mode. The new
	 * list's fill step then installs its own adapter and item click listener. Both back controls
	 * close the screen.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.common_select_btn1:
			common_select_btn1.setChecked(true);
			common_select_btn2.setChecked(false);
			QurType = MYCOLLECTION;
			restartData();
			initData(start, pageSize, false);
			break;
		case R.id.common_select_btn2:
			common_select_btn2.setChecked(true);
			common_select_btn1.setChecked(false);
			QurType = 2;
			restartData();
			initStuffData(start, pageSize, false);
			break;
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
	 * Mirrors initData for list 2, using getMerCollectionList and parseStuffData. Its callback
	 * does not compare QurType before applying the reply.
	 */
	private void initStuffData(String start, String pageSize,
			final boolean isUpdata) {
		Request request = RequestMaker.getInstance().getMerCollectionList(start,
				pageSize);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetMerCollectionListResponse>() {
						@Override
						public void onComplete(
								GetMerCollectionListResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("收藏列表  @@!@------------------------------------------------------------- 链接成功 ! ");
									parseStuffData(result, isUpdata);
								} else if (!"000000".equals(result.recode)) {
									if (result.msg != "") {
										showToast(result.msg);
									}
									collection_not_more
											.setVisibility(View.VISIBLE);
									if (curLanguage) {
										collection_not_more
												.setBackgroundResource(R.drawable.no_data);
									} else {
										collection_not_more
												.setBackgroundResource(R.drawable.no_data_en);
									}
								}
							} else {
								showToast(getString(R.string.server_error));
								collection_not_more
										.setVisibility(View.VISIBLE);
								if (curLanguage) {
									collection_not_more
											.setBackgroundResource(R.drawable.network_error);
								} else {
									collection_not_more
											.setBackgroundResource(R.drawable.network_error_en);
								}
							}
						}
					});
		} else {
			collection_not_more.setVisibility(View.VISIBLE);

			if (curLanguage) {
				collection_not_more
						.setBackgroundResource(R.drawable.network_error);
			} else {
				collection_not_more
						.setBackgroundResource(R.drawable.network_error_en);
			}
		}

	}

	/**
	 * Same total check and replace-or-append logic as parseData, but it reads result.scb and
	 * writes favoriteList.
	 */
	protected void parseStuffData(GetMerCollectionListResponse result,
			boolean isLoadMore) {

		totalSize = result.scb.totalSize;

		if (totalSize.equals("0")) {
			collection_xlv.setPullLoadEnable(false);
			collection_not_more.setVisibility(View.VISIBLE);
			if (curLanguage) {
				collection_not_more.setBackgroundResource(R.drawable.no_data);
			} else {
				collection_not_more
						.setBackgroundResource(R.drawable.no_data_en);
			}
			collection_xlv.setVisibility(View.INVISIBLE);
		} else {
			LogUtil.show("not 0");
			collection_xlv.setPullLoadEnable(true);
			collection_not_more.setVisibility(View.INVISIBLE);
			collection_xlv.setVisibility(View.VISIBLE);
		}

		if (!isLoadMore) {
			favoriteList = new ArrayList<StuffCollectionBean.StuffFavList>();
			favoriteList.clear();
			// favoriteList now refers to the response's own list, and later pages are appended to
			// it.
			favoriteList = result.scb.favoriteList;
		} else if (isLoadMore) {
			favoriteList.addAll(result.scb.favoriteList);
		}
		LogUtil.show("攻略     " + totalSize);
		LogUtil.show("攻略    一页 大小 " + favoriteList.size());

		fillStuffData(favoriteList);
	}

	/**
	 * Builds a new adapter on every call, first pages and appended pages alike, so setAdapter runs
	 * each time.
	 */
	private void fillStuffData(final List<StuffCollectionBean.StuffFavList> favoriteList2) {
		stuffAdapter = new SomethingCollectionAdapter(this, favoriteList2);
		collection_xlv.setAdapter(stuffAdapter);
		if (QurType == 2) {
			collection_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Subtracts 1 for the header row. The row's cmId is sent as "mer_id" and its
					// code as "common_mer_info_type".
					String merId = favoriteList2.get(position - 1).cmId;

					Intent intent = new Intent(MyCollectionActivityII.this,
							AllMerDetails.class);
					// Stored so that a 10004 result with "mer_delete_is" equal to "0" can remove
					// this row.
					curPosition = position -1;
					intent.putExtra("mer_id", merId);
					intent.putExtra("mer_info_", 1);
					intent.putExtra("common_mer_info_type", favoriteList2.get(
							position - 1).code);
					startActivityForResult(intent, 10004);
				}

			});
		}
	}

	/**
	 * Converts dp to pixels with the display density, and the cast truncates the result. At
	 * density 2.0, 90 dp gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * After the superclass teardown it calls finish and swaps the content view to view_null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.show(" on destroy ");
		finish();
		setContentView(R.layout.view_null);
	}
}
