/*
 * Lists the user's saved merchants in a swipe-menu list with pull-to-refresh and paged loading,
 * and lets a row be removed from the collection or opened in merchant details. initView binds the
 * views and requests page 1; initData checks the network, calls the server and passes a successful
 * reply to parseData, which replaces or appends to mListCollection before fillData attaches or
 * refreshes MyBaseAdapter. onRefresh, onLoadMore and the two select buttons drive later requests
 * through the same path, with index and totalSize deciding when paging stops. Removals, from the
 * swipe menu or on return from the details screen, go through setCancelCollection, which edits
 * mListCollection in place.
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
import com.brameria.beibeiyou.mine.bean.CollectionBean;
import com.brameria.beibeiyou.mine.response.GetCollectionListResponse;
import com.brameria.beibeiyou.mine.response.GetCollectionResponse;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenu;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuCreator;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuItem;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuListView;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.view.MySelectButton;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 我的收藏的界面
 */
public class MyCollectionActivity extends BaseActivity implements XListView.IXListViewListener {

	private List<String> mList = new ArrayList<String>();
	private MyBaseAdapter adapter;
	private SwipeMenuListView collection_xlv;
	private ImageButton btn_back;
	private TextView centerText;
	private BitmapUtils bitmapUtils;
	/**
	 * Rows shown by MyBaseAdapter; null until the first successful reply, and after a fresh load
	 * it is the reply's own favoriteList rather than a copy.
	 */
	private List<CollectionBean.CollectionList> mListCollection;
	/**
	 * Kept as a string and passed as is to getCollectionList; onLoadMore parses it with
	 * Integer.parseInt.
	 */
	private String pageSize = "10";
	private String start = "1";
	private boolean make = false;
	/**
	 * Index in mListCollection of the row last opened, set by the item click listener and used by
	 * onActivityResult to drop that row; -1 until a row is clicked.
	 */
	private int curPosition = -1;
	MySelectButton common_select_btn1;
	MySelectButton common_select_btn2;
	private int QurType = 1;
	private ImageView collection_not_more;
	private LinearLayout title_back_ll;
	private boolean isUpdata = false;
	/**
	 * Total count as a string from the last successful reply; null before that, which onLoadMore
	 * checks.
	 */
	private String totalSize;
	/**
	 * Number of the last page requested; reset to 1 on refresh and incremented before each
	 * load-more request.
	 */
	private int index = 1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_collection);
		bitmapUtils = new BitmapUtils(this);
		// make starts from the "collectin_jump_" extra, false when it is absent.
		make = getIntent().getBooleanExtra("collectin_jump_", false);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	private void initData(String curPage, String pageSize, final boolean isUpdata) {

		Request request = RequestMaker.getInstance().getCollectionList(curPage, pageSize);

		// With no network device available no request is made, and the network-error image is
		// shown in the current language instead.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {

			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCollectionListResponse>() {
				@Override
				public void onComplete(GetCollectionListResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							LogUtil.show("收藏列表  @@!@------------------------------------------------------------- 链接成功 ! ");
							parseData(result, isUpdata);
						} else {
							// On a non-success recode the server message is toasted unless it is
							// the empty string, and the no-data image is shown.
							if (!"".equals(result.msg)) {
								showToast(result.msg);
							}
							collection_not_more.setVisibility(View.VISIBLE);
							
							if (curLanguage) {
								collection_not_more.setBackgroundResource(R.drawable.no_data);
							} else {
								collection_not_more.setBackgroundResource(R.drawable.no_data_en);
							}
							
						}
					} else {
						// A null result toasts server_error and shows the network-error image.
						showToast(getString(R.string.server_error));
						collection_not_more.setVisibility(View.VISIBLE);
						
						if (curLanguage) {
							collection_not_more.setBackgroundResource(R.drawable.network_error);
						} else {
							collection_not_more.setBackgroundResource(R.drawable.network_error_en);
						}
					}
				}
			});
		} else {
			collection_not_more.setVisibility(View.VISIBLE);
			
			if (curLanguage) {
				collection_not_more.setBackgroundResource(R.drawable.network_error);
			} else {
				collection_not_more.setBackgroundResource(R.drawable.network_error_en);
			}
		}

	}

	protected void parseData(GetCollectionListResponse result, boolean isUpdata) {

		// The reply must carry a collectionBean with a totalSize; "0" switches to the empty view
		// and turns off load-more, any other value shows the list.
		totalSize = result.collectionBean.totalSize;

		//如果内容没有,显示没内容的图片
		if (totalSize.equals("0")) {
			collection_xlv.setPullLoadEnable(false);
			collection_not_more.setVisibility(View.VISIBLE);
			
			if (curLanguage) {
				collection_not_more.setBackgroundResource(R.drawable.no_data);
			} else {
				collection_not_more.setBackgroundResource(R.drawable.no_data_en);
			}
			
			collection_xlv.setVisibility(View.INVISIBLE);
		} else {
			LogUtil.show("not 0");
			collection_xlv.setPullLoadEnable(true);
			collection_not_more.setVisibility(View.INVISIBLE);
			collection_xlv.setVisibility(View.VISIBLE);
		}

		//刷新时替换列表,
		//加载时加到原来的mListCollection集合中
		if (!isUpdata) {
			// A fresh load points mListCollection at the reply's list, dropping earlier rows; a
			// load-more appends, which needs a list set by an earlier fresh load.
			mListCollection = new ArrayList<CollectionBean.CollectionList>();
			mListCollection.clear();
			mListCollection = result.collectionBean.favoriteList;
		} else if (isUpdata) {
			mListCollection.addAll(result.collectionBean.favoriteList);
		}
		LogUtil.show("攻略     " + totalSize);
		LogUtil.show("攻略    一页 大小 " + mListCollection.size());
		fillData();
	}

	private void fillData() {

		// The adapter is created and attached once; later calls only notify it, since it reads
		// mListCollection directly and so sees the replaced or extended list.
		if (adapter == null) {
			adapter = new MyBaseAdapter();
			collection_xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		collection_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of mListCollection indexes, so position 1 opens
				// item 0; that index is kept in curPosition for onActivityResult.
				LogUtil.show(mListCollection.get(position - 1) + "   position !" + mListCollection.get(position - 1).merchantId);
				showMerDetails(mListCollection.get(position - 1).merchantId);
				curPosition = position - 1;
				make = true;
			}
		});

	}

	protected void showMerDetails(String merchantId) {
		Intent intent = new Intent(this, MerchantDetailsActivity.class);
		intent.putExtra("mer_id", merchantId);
		// Started with request code 10003 and the merchant id under "mer_id".
		startActivityForResult(intent, 10003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with 10003; when it matches, the row
		// at curPosition is removed locally without a server call.
		if (resultCode == 10003) {
			LogUtil.show("收藏返回");
			setCancelCollection(curPosition);
		}
	}

	@Override
	public void initView() {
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

		collection_xlv.setPullLoadEnable(true);
		collection_xlv.setPullRefreshEnable(true);

		collection_xlv.setXListViewListener(this);

		common_select_btn1 = (MySelectButton) findViewById(R.id.common_select_btn1);
		common_select_btn2 = (MySelectButton) findViewById(R.id.common_select_btn2);
		common_select_btn1.setOnClickListener(this);
		common_select_btn2.setOnClickListener(this);

		// Page 1 is requested before the swipe menu is set up; the list is filled when the
		// callback runs.
		initData(start, pageSize, false);

		initSwipeListView();
	}

	private void initSwipeListView() {
		// Each row gets a single menu item, 90 dp wide with the not_collection title, so index 0
		// in the click listener below is the only case that acts.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建删除一项 菜单
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 169, 66)));
				// 设置菜单栏的宽度
				deleteItem.setWidth(dp2px(90));
				// 设置菜单栏的标题
				deleteItem.setTitle(getResources().getString(R.string.not_collection));
				// 设置菜单的标题大小
				deleteItem.setTitleSize(14);
				// 设置菜单的标题颜色
				deleteItem.setTitleColor(Color.WHITE);
				// 添加一项 菜单 到集合
				menu.addMenuItem(deleteItem);
			}
		};
		// 设置创建菜单
		collection_xlv.setMenuCreator(creator);
		// 为的每一项 事件设置监听
		collection_xlv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				// 删除
				case 0:
					LogUtil.show(position + " remove_ position !");
					LogUtil.show(position + " mListCollection.id =  " + mListCollection.get(position).favoriteId);
					// Unlike item clicks, menu positions are used as mListCollection indexes
					// directly; the removal is sent with the row's merchantId and the row is
					// dropped only once the server confirms.
					removeCollection(mListCollection.get(position).merchantId, position);
					break;

				default:
					break;
				}
				return false;
			}
		});

	}

	//取消收藏
	protected void removeCollection(String merchantId, final int position) {
		LogUtil.show("favoriteId  =  " + merchantId);
		// getCollectionInterface is called with merchantId and "0"; only a "000000" recode removes
		// the row locally, while other replies toast their message if it is not null.
		Request request = RequestMaker.getInstance().getCollectionInterface(merchantId, "0");
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCollectionResponse>() {
			@Override
			public void onComplete(GetCollectionResponse result, String resultString) {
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

	protected void setCancelCollection(int position) {
		// Removes by index, so position must lie within mListCollection; when the list becomes
		// empty load-more is turned off and the empty image takes the list's place, otherwise the
		// list is shown again.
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

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Both select buttons request page 1 as a fresh load, replacing the list.
		case R.id.common_select_btn1:
			initData(start, pageSize, false);
			break;
		case R.id.common_select_btn2:
			initData(start, pageSize, false);
			break;
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		}
	}

	/**
	 * Reads mListCollection through the outer activity on each call, so the list must be set
	 * before the adapter is attached; getItem returns null and getItemId returns 0.
	 */
	class MyBaseAdapter extends BaseAdapter {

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
			ViewHolder holder = null;
			// Row views are recycled: a new row is inflated from item_home_page only when
			// convertView is null, and its child views are kept in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyCollectionActivity.this, R.layout.item_home_page, null);
				holder.image = (ImageView) convertView.findViewById(R.id.shop_pic);
				holder.tvName = (TextView) convertView.findViewById(R.id.shop_name);
				holder.tvIntroduce = (TextView) convertView.findViewById(R.id.shop_introduce);
				holder.otherinfo = (TextView) convertView.findViewById(R.id.shop_other_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				holder.tvName.setText(mListCollection.get(position).merchantName);
			}else{
				holder.tvName.setText(mListCollection.get(position).merchantName);
			}
			
			holder.tvIntroduce.setText(mListCollection.get(position).merchantBrief);
			
			holder.otherinfo.setText(mListCollection.get(position).activityName);
			// The square image side is the screen width divided by 3.5, rounded by adding 0.5
			// before truncation: a 1080-pixel width gives 308.57 + 0.5, so 309.
			int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(width, width);
			viewParams.setMargins(5, 0, 0, 0);
			holder.image.setLayoutParams(viewParams);
			// Picasso loads mainImgUrl scaled to the same square size as the view.
			Picasso.with(SoftApplication.softApplication).load(mListCollection.get(position).mainImgUrl).resize(width, width).into(holder.image);
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView tvName;
			TextView tvIntroduce;
			TextView otherinfo;
		}
	}

	private int dp2px(int dp) {
		// Converts dp to pixels with the display density and truncates: 90 dp at density 2.0 gives
		// 180 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		collection_xlv.setRefreshTime(str);
		// Refresh resets paging to page 1 and replaces the list; stopRefresh runs right after the
		// request is issued rather than in its callback.
		start = "1";
		index = 1;
		initData(start, pageSize, false);
		isUpdata = true;
		collection_xlv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Nothing more loads until a successful response has set totalSize. With totalSize 25 and pageSize
		// 10, pages 1 to 3 load and the check at index 3 stops, since 30 > 25. With exactly 20,
		// index 2 gives 20 > 20, which is false, so page 3 is still requested.
		if (totalSize == null) {
			collection_xlv.stopLoadMore();
			return;
		}
		if (index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize)) {
			collection_xlv.setPullLoadEnable(false);
			collection_xlv.stopLoadMore();
		} else {
			// index is raised before the request, so the page number sent is the new index, and
			// the reply adds its rows through parseData's append path.
			index++;
			initData(String.valueOf(index), pageSize, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.show(" on destroy ");
		this.finish();
		// After the superclass teardown the content is swapped for the view_null layout.
		setContentView(R.layout.view_null);
	}
}
