/*
 * Shows a paged list of merchants for one place, opened either from a category on the home screen
 * or from a search term, with three drop-down filters above the list. Every list load goes through
 * initData, which builds the query from shared fields (placeType, placeId, merchantName,
 * merchantType, orderType, orderValue). A successful reply goes to parseData and then fillData,
 * which feeds the MyAdapter rows. The filters are popup lists: the first picks a city and area
 * from the hot-area reply, the second a merchant type from file-stored lists and the type reply,
 * the third a sort order. Choosing distance sorting first looks up the device location, and the
 * Handler reloads the list when the coordinates arrive; pull-to-refresh and load-more reuse the
 * same fields, with index tracking the page.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.adapter.CategroyViewAdapter;
import com.brameria.beibeiyou.home.adapter.DefPopWindow;
import com.brameria.beibeiyou.home.adapter.ListViewAdapter;
import com.brameria.beibeiyou.home.adapter.SearchOneAdapter;
import com.brameria.beibeiyou.home.adapter.SearchSubAdapter;
import com.brameria.beibeiyou.home.adapter.SildePopWindow;
import com.brameria.beibeiyou.home.adapter.SubMerTypeAdapter;
import com.brameria.beibeiyou.home.adapter.intillentViewAdapter;
import com.brameria.beibeiyou.home.bean.HomeFirstBean;
import com.brameria.beibeiyou.home.bean.HotMerBean;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;
import com.brameria.beibeiyou.home.bean.MerchantTypeBean;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.response.GetHotMerResponse;
import com.brameria.beibeiyou.home.response.GetMerchantSearchResponse;
import com.brameria.beibeiyou.home.response.GetMerchantTypeResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.GetCurLoaction;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.MySelectButton;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户列表（分类进入或搜索结果）
 */
public class HomePageDetails extends BaseActivity implements XListView.IXListViewListener {

	private ImageView home_details_search;
	private EditText datils_edit;
	private SharedPreferences sp_history = SoftApplication.softApplication.getSharedPreferences("search_history", MODE_PRIVATE);
	private SearchOneAdapter oneAdapter;
	private String accStr;
	private SearchSubAdapter subAdapter;
	private List<HotMerBean.MerListClass> subMerHotList;
	private String selectedItem;
	private List<MerchantSrarchBean.FavMerList> favMerList;
	private String search_page_str;
	/**
	 * Category passed from the home screen; null when the page is opened from a search, in which
	 * case the title and the second filter button show the search-result string.
	 */
	private HomeFirstBean.HomeMerTypeList merType;
	private ImageView net_back_image;
	private LinearLayout net_back_image_ll;
	private LinearLayout other_titlebtn_right_layout;
	private String enSelectedItem;
	private List<String> mListMerEnName;
	private List<String> mListMerId;
	private LinearLayout net_data_loading;
	private ImageView net_back_no_data;
	private LinearLayout net_back_search_text;
	/**
	 * Initial highlighted row for the category popup, read from the intent with -1 when absent.
	 */
	private int selectPosition;
	private CategroyViewAdapter categroyAdapter;
	private List<HomeFirstBean.HomeMerTypeList> merTypeList;
	private List<String> newList;
	private FrameLayout fl_bg_dlg;
	/**
	 * The place chosen elsewhere in the app, read from SharedPrefHelper. A parentId of "0" marks
	 * it as a nation and anything else as a city. This decides the first placeType and which popup
	 * the first filter button opens.
	 */
	private NationBean.NationList curNation;
	private String City_ID;
	/**
	 * Mode of the last initData call: 0 replaces the list after resetting paging, 3 appends a
	 * page, and 1 (the first search load) also replaces.
	 */
	private int make;
	private LinearLayout home_details_search_layout;
	private List<String> mListMerName;
	/**
	 * True selects the name/typeName fields, the Chinese sort labels and the plain drawables;
	 * false selects the enName fields and the _en drawables.
	 */
	private boolean language;
	private Intent intent;
	private String mPlaceId;

	private MySelectButton selectBtn1;
	private MySelectButton selectBtn2;
	private MySelectButton selectBtn3;
	private LinearLayout title_back_ll;
	private ImageButton btn_back;
	private TextView centerText;
	private ImageButton btn_map;
	private LinearLayout title_back_map;
	private LinearLayout titlebar_rightarea;

	private String search_to = null;

	private String mSaveHistory = null;
	private String[] hisArrays = new String[] {};
	/**
	 * Created by the first non-empty result and then reused; later results swap its list through
	 * setNewData.
	 */
	private MyAdapter adapter = null;
	/**
	 * Rows loaded through initData. parseData replaces or extends it, and jumpMap sends up to 15
	 * of them to the map screen.
	 */
	private List<MerchantSrarchBean.MerList> mListMer;
	private List<MerchantSrarchBean.MerList> searchMerList;
	/**
	 * Areas from the hot-area reply, plus a leading "全部" entry when curNation is a city; for a
	 * nation, entries are matched to SearchCityList entries by parentId.
	 */
	private List<HotMerBean.MerListClass> SearchHoeMerList;
	/**
	 * Cities under the current nation; filled only when curNation is a nation, otherwise left
	 * empty.
	 */
	private List<HotMerBean.MerListClass> SearchCityList;
	private List<HotMerBean.MerListClass> defHotMerList;
	private List<String> intillentList;
	private List<String> intillentListEn;
	/**
	 * pop1 lists a city's areas, pop3 the sort choices, pop4 a nation's cities beside their areas,
	 * and popSub the top-level merchant types beside their subtypes.
	 */
	private DefPopWindow pop1;
	private DefPopWindow pop2;
	private DefPopWindow pop3;
	private SildePopWindow pop4;
	private SildePopWindow popSub;
	private ListView popList;
	private SubMerTypeAdapter subMerTypeAdapter;

	private String locationStr;
	/**
	 * Total row count from the last merchant-list reply, kept as a string; null until the first
	 * reply, which onLoadMore checks before parsing it.
	 */
	private String totalSize;
	/**
	 * Kind of place filter: "nationId" or "placeId" at start, "areaId" once an area is picked;
	 * placeId holds the matching id.
	 */
	private String placeType;
	private String placeId;
	private String merchantName = null;
	private String merchantType = null;
	/**
	 * Sort key sent to the server: null, "popular" or "distance". Every filter button click clears
	 * it.
	 */
	private String orderType = null;
	private String orderValue = null;
	/**
	 * Page number sent on fresh loads; restartData resets it to "1", while load-more sends index
	 * instead.
	 */
	private String start = "1";
	private String pageSize = "10";
	/**
	 * getCurLatLng only starts a location lookup while this is null.
	 */
	private String lastLat = null;
	private String lastLng = null;
	private String curLat;
	private String curLng;
	private GetCurLoaction gcl;
	private String merchantTypeId;
	private ListView towList;

	/**
	 * Shared by all five popups, so any dismissal, including a tap outside the popup, undims the
	 * list again.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	};
	private ArrayList<MerchantTypeBean.MerchantTypeList> merchantTypeList = null;
	private List<MerchantTypeBean.MerchantTypeList> subMerchantTypeList = null;
	private List<MerchantTypeBean.MerchantTypeList> subMerTypeList;
	/**
	 * True while the list is sorted by distance; refresh and load-more then go through the
	 * location lookup instead of calling initData directly.
	 */
	private boolean isDis = false;
	private XListView home_page_contents;
	/**
	 * Coordinates from the last successful location message; updataMerSearch copies them into
	 * curLat and curLng.
	 */
	private String lat = null;
	private String lng = null;

	/**
	 * Receives the results of the location lookup started in getCurLatLng, which can also post
	 * 10007 itself. Each of the three handled codes closes the progress dialog fd that
	 * getCurLatLng opened.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10005) {
				locationStr = (String) msg.obj;
				if (locationStr.trim() != null) {
					// The reply is JSON with a location object holding lat and lng, stored in the
					// fields. They are then passed to initData in swapped slots. Since initData
					// sends its lat parameter as "longitude", the server receives longitude = lng
					// and latitude = lat.
					JSONObject result = JSONObject.parseObject(locationStr.trim());
					JSONObject result1 = (JSONObject) result.get("location");
					LogUtil.show(result1.getString("lat") + "   " + result1.getString("lng"));
					lat = result1.getString("lat");
					lng = result1.getString("lng");
					LogUtil.show(lat);
					LogUtil.show(lng);
					// Reloads with the current page index, not start. Page 1 replaces the list and a
					// later page (load more) is appended to it.
					initData(index > 1 ? 3 : 0, lng, lat, placeType, placeId, String.valueOf(index), pageSize, merchantName, merchantType, orderType, orderValue);
					fd.dismiss();
				} else {
					LogUtil.show("没有获取经纬度    1 ");
					Toast.makeText(HomePageDetails.this, R.string.not_location_by_map_, Toast.LENGTH_SHORT).show();
					fd.dismiss();
				}
				fd.dismiss();
			} else if (msg.what == 10007) {
				LogUtil.show("没有获取经纬度   10007 ");
				Toast.makeText(HomePageDetails.this, R.string.not_location_by_map_, Toast.LENGTH_SHORT).show();
				fd.dismiss();
			} else if (msg.what == 10006) {
				locationStr = (String) msg.obj;
				LogUtil.show("没有获取经纬度  10006 " + locationStr);
				fd.dismiss();
			}

		}
	};
	/**
	 * Progress dialog shown by getCurLatLng while a location is looked up; the handler dismisses
	 * it.
	 */
	private FragmentDialog fd = new FragmentDialog();
	private boolean isExit = false;
	/**
	 * Current page number. onLoadMore increments it and restartData sets it back to 1. The handler
	 * reads it to choose between replacing (1) and appending (above 1).
	 */
	private int index = 1;

	/**
	 * Dims the content frame to 0.7 while a popup is open and restores 1 when it closes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		fl_bg_dlg.setAlpha(bgAlpha);
	}

	@Override
	public void setContentLayout() {
		// The language flag and the file-stored type lists are loaded here because initView,
		// CompentInit and PopCategroy read them.
		setContentView(R.layout.home_page_adapter);
		language = SharedPrefHelper.getInstance().getLanguageBool();
		readerFileData();
	}

	private void readerFileData() {
		// PopCategroy reads a name from the first two lists and the id from mListMerId at the same
		// position, so the three lists must keep the same order and length.
		mListMerName = FileUtils.readerMerInfo("mListMerName");
		mListMerEnName = FileUtils.readerMerInfo("mListMerEnName");
		mListMerId = FileUtils.readerMerInfo("mListMerId");
		LogUtil.show(mListMerName + " " + mListMerEnName + " " + mListMerId + " mListMerId mListMerEnName mListMerName");
	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		// A category passed from the home screen sets the initial merchantType filter; a search
		// entry leaves both merType and merchantType null.
		merType = (HomeFirstBean.HomeMerTypeList) intent.getSerializableExtra("home_page_datils_title");
		if (merType != null) {
			merchantType = merType.typeId;
		}
		selectPosition = intent.getIntExtra("select_mer_position_", -1);
		curNation = SharedPrefHelper.getInstance().getSelectPosition();
		// When this search term is present, CompentInit runs a name search instead of the category
		// load.
		search_page_str = intent.getStringExtra("from_search_history_");
		search_to = intent.getStringExtra("search_page_content_");
		City_ID = intent.getStringExtra("city_select_");
	}

	private void CompentInit() {
		// With no category, the search-result string is shown in both languages.
		if (language) {
			if (merType == null) {
				selectBtn2.setContent(getString(R.string.search_result));
			} else {
				selectBtn2.setContent(merType.typeName);
			}
		} else {
			if (merType == null) {
				selectBtn2.setContent(getString(R.string.search_result));
			} else {
				selectBtn2.setContent(merType.enName);
			}
		}
		// A nation is queried by nationId and a city by placeId, both using curNation.id.
		if (curNation.parentId.equals("0")) {
			placeType = "nationId";
		} else {
			placeType = "placeId";
		}
		placeId = curNation.id;
		// The spinner shows and the no-results text stays hidden until the first reply arrives.
		net_back_search_text.setVisibility(View.INVISIBLE);
		net_data_loading.setVisibility(View.VISIBLE);
		// Search entry: the term fills the edit box and is kept in merchantName, so later filter
		// reloads keep searching by that name. search_page_str is cleared after use.
		if (search_page_str != null) {
			LogUtil.show("搜索过来");
			datils_edit.setText(search_page_str);
			merchantName = search_page_str;
			initData(1, null, null, placeType, placeId, start, pageSize, search_page_str, null, merchantType, orderValue);
			search_page_str = null;

		} else {// 判断首页进来
			LogUtil.show("首页过来");
			// Home entry: a fresh load (make 0) filtered by the category's merchantType.
			this.initData(0, null, null, placeType, placeId, start, pageSize, null, merchantType, orderType, orderValue);
		}
	}

	private void initPopData() {
		// Requests the hot-area list for curNation. The first filter's popups show nothing until
		// that reply is parsed.
		selectButton(curNation);
	}

	private void initViewPop() {
		// The popups are built once here and only filled with lists when their button is clicked.
		pop1 = new DefPopWindow(this, R.layout.pop_list);
		pop2 = new DefPopWindow(this, R.layout.pop_list);
		pop3 = new DefPopWindow(this, R.layout.pop_list);
		pop4 = new SildePopWindow(this, R.layout.pop_two_list);
		popSub = new SildePopWindow(this, R.layout.pop_two_list);
		pop1.setOnDismissListener(onDismissListener);
		pop2.setOnDismissListener(onDismissListener);
		pop3.setOnDismissListener(onDismissListener);
		pop4.setOnDismissListener(onDismissListener);
		popSub.setOnDismissListener(onDismissListener);
	}

	private void initData(int make, String lat, String lng, String placeType, String placeId, String start, String pageSize, String merchantName,
	        String merchantType, String orderType, String orderValue) {
		// make is also passed on to parseData. Mode 0 resets paging first, so any new filter
		// starts again at page 1.
		this.make = make;
		if (make == 0) {// 新的列表从第一页起
			restartData();
		}
		Map<String, String> params = new HashMap<String, String>();

		// Without coordinates, "0" is sent for both keys. The lat parameter is sent under
		// "longitude" and the lng parameter under "latitude".
		if (lat != null) {
			params.put("longitude", lat);
			params.put("latitude", lng);
			LogUtil.show(lat + "   longitude");
			LogUtil.show(lng + "  latitude");

		} else {
			lat = "0";
			lng = "0";
			params.put("longitude", lat);
			params.put("latitude", lng);
			LogUtil.show(lat + "   longitude");
			LogUtil.show(lng + "  latitude");
		}
		params.put("placeType", placeType);
		params.put("placeId", placeId);
		// Optional filters are sent only when non-null, so a field set back to null drops out of
		// the query.
		if (merchantName != null) {
			params.put("merchantName", merchantName);
			LogUtil.show(merchantName + "  merchantName");
		}
		if (merchantType != null) {
			params.put("merchantType", merchantType);
			LogUtil.show(merchantType + "  merchantType");

		}
		params.put("start", start);
		params.put("pageSize", pageSize);
		if (orderType != null) {
			params.put("orderType", orderType);
			LogUtil.show(orderType + "  orderType");
		}
		if (orderValue != null) {
			params.put("orderValue", orderValue);
			LogUtil.show(orderValue + "  orderValue");

		}
		LogUtil.show(start + "  start");
		LogUtil.show(pageSize + "  pageSize");
		LogUtil.show("---------------------------------------------");
		// With no network, no request is made; the error image covers the list and the spinner is
		// hidden.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getServerDetails(params);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMerchantSearchResponse>() {
				@Override
				public void onComplete(GetMerchantSearchResponse result, String resultString) {
					if (result != null) {
						// "000000" is success. Any other code shows the server's message. A null
						// result shows the server-error toast and the no-data image.
						if ("000000".equals(result.recode)) {
							LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
							// The make used here is this call's own parameter, so each reply is
							// applied in the mode of the request that produced it.
							parseData(result, make);
							net_data_loading.setVisibility(View.INVISIBLE);
							net_back_image_ll.setVisibility(View.INVISIBLE);
						} else {
							showToast(result.msg);
							dismissProgressDialog();
						}
					} else {
						showToast(getString(R.string.server_error));
						net_back_image_ll.setVisibility(View.VISIBLE);
						if (language) {
							net_back_image.setImageResource(R.drawable.no_data);
						} else {
							net_back_image.setImageResource(R.drawable.no_data_en);
						}
						net_data_loading.setVisibility(View.INVISIBLE);
					}
				}

			});
		} else {
			net_back_image_ll.setVisibility(View.VISIBLE);
			if (language) {
				net_back_image.setImageResource(R.drawable.network_error);
			} else {
				net_back_image.setImageResource(R.drawable.network_error_en);
			}
			net_data_loading.setVisibility(View.INVISIBLE);
		}


	}

	protected void parseData(GetMerchantSearchResponse result, int make) {
		// totalSize and favMerList are replaced by every reply, including appended pages.
		totalSize = result.srarchBean.totalSize;
		favMerList = result.srarchBean.favMerchantList;
		if (favMerList != null) {
			LogUtil.show("favMerList " + favMerList.size() + favMerList.toString());
			LogUtil.show("result.srarchBean.favMerchantList " + result.srarchBean.favMerchantList.size() + result.srarchBean.favMerchantList.toString());
		}

		if (favMerList != null && result.srarchBean.favMerchantList != null) {
			favMerList = result.srarchBean.favMerchantList;
			for (int i = 0; i < result.srarchBean.favMerchantList.size(); i++) {
				LogUtil.show(result.srarchBean.favMerchantList.get(i).merchantName + "  !!!!!!");
			}
		}
		// Append mode adds the page to the existing rows; if there are none yet, the reply's list
		// is taken as is. Example: 10 rows loaded and a page of 10 arrives, giving 20 rows for
		// MyAdapter.
		if (make == 3) {
			if (mListMer == null) {
				mListMer = new ArrayList<MerchantSrarchBean.MerList>();
				mListMer.clear();
				mListMer = result.srarchBean.merchantList;
			} else
				mListMer.addAll(result.srarchBean.merchantList);
			LogUtil.show("攻略     " + totalSize);
			LogUtil.show("攻略    一页 大小 " + mListMer.size());
		} else {
			mListMer = new ArrayList<MerchantSrarchBean.MerList>();
			mListMer.clear();
			mListMer = result.srarchBean.merchantList;
		}

		for (int i = 0; i < mListMer.size(); i++) {
			LogUtil.show(" mListMer . is fav " + mListMer.get(i).isFav + " mListMer " + mListMer.get(i).merchantName + "  !!!!!");
		}
		LogUtil.show(result.srarchBean.totalSize + "  totalSize = ");
		LogUtil.show(mListMer.size() + "                = 返回列表的  大小  ");

		// Both pull indicators are stopped, whichever gesture started the request.
		CloseLoad();
		fillData(mListMer);
	}

	private void CloseLoad() {
		home_page_contents.stopLoadMore();
		home_page_contents.stopRefresh();
	}

	@Override
	public void initView() {
		home_page_contents = (XListView) findViewById(R.id.home_page_contents);
		home_details_search = (ImageView) findViewById(R.id.home_details_search);
		datils_edit = (EditText) findViewById(R.id.datils_edit);
		net_data_loading = (LinearLayout) findViewById(R.id.net_data_loading);
		net_back_image_ll = (LinearLayout) findViewById(R.id.net_back_image_ll);
		net_back_image = (ImageView) findViewById(R.id.net_back_image);
		net_back_no_data = (ImageView) findViewById(R.id.net_back_no_data);
		net_back_search_text = (LinearLayout) findViewById(R.id.net_back_search_text);
		fl_bg_dlg = (FrameLayout) findViewById(R.id.fl_bg_dlg);
		// Both pull gestures call back this activity's onRefresh and onLoadMore.
		home_page_contents.setPullLoadEnable(true);
		home_page_contents.setPullRefreshEnable(true);
		home_page_contents.setXListViewListener(this);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		centerText = (TextView) findViewById(R.id.other_title_text);
		btn_map = (ImageButton) findViewById(R.id.other_titlebtn_right);
		title_back_map = (LinearLayout) findViewById(R.id.title_back_map);

		titlebar_rightarea = (LinearLayout) findViewById(R.id.titlebar_rightarea);
		home_details_search_layout = (LinearLayout) findViewById(R.id.home_details_search_layout);
		other_titlebtn_right_layout = (LinearLayout) findViewById(R.id.other_titlebtn_right_layout);
		home_details_search_layout.setOnClickListener(this);
		other_titlebtn_right_layout.setOnClickListener(this);
		titlebar_rightarea.setVisibility(View.GONE);

		btn_map.setVisibility(View.VISIBLE);
		title_back_map.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);

		selectBtn1 = (MySelectButton) findViewById(R.id.select_btn1);
		selectBtn2 = (MySelectButton) findViewById(R.id.select_btn2);
		selectBtn3 = (MySelectButton) findViewById(R.id.select_btn3);
		selectBtn1.setOnClickListener(this);
		selectBtn2.setOnClickListener(this);
		selectBtn3.setOnClickListener(this);
		home_details_search.setOnClickListener(this);
		// The map button gets no listener until fillData has a non-empty list to place on the map.
		title_back_map.setOnClickListener(null);
		btn_map.setOnClickListener(null);
		if (merType == null) {
			centerText.setText(getString(R.string.search_result));
		} else {
			if (language) {
				centerText.setText(merType.typeName);
			} else {
				centerText.setText(merType.enName);
			}
		}
		centerText.setVisibility(View.VISIBLE);
		btn_back.setVisibility(View.VISIBLE);
		btn_map.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		// CompentInit uses the net_* views and selectBtn2 found above, so it must run after them;
		// the popups are created after the first loads are requested.
		CompentInit();
		initPopData();
		initViewPop();
	}

	@Override
	public void dealLogicAfterInitView() {
		// The type reply only fills the type lists and files; it does not reload the merchants.
		getMerchantTypeData();
	}

	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.home_details_search:

			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.select_btn1:
			// Each filter button checks itself and unchecks the other two. Clicking the button of
			// a popup that is already open closes it and unchecks the button.
			selectBtn1.setChecked(true);
			selectBtn2.setChecked(false);
			selectBtn3.setChecked(false);
			// A nation uses the two-column pop4 (cities, then their areas); a city uses the
			// single-column pop1 of its areas.
			if (curNation.parentId.equals("0")) {
				if (pop4 != null) {
					if (pop4.isShowing()) {
						pop4.dismiss();
						backgroundAlpha(1f);
						selectBtn1.setChecked(false);
					} else {
						backgroundAlpha(0.7f);
						pop4.showAsDropDown(view);
					}
				}
				// A filter button click clears the sort and leaves distance mode without
				// reloading. The popup's content is rebuilt after the show call.
				orderType = null;
				isDis = false;
				popCityList();
			} else {
				if (pop1 != null) {
					if (pop1.isShowing()) {
						pop1.dismiss();
						backgroundAlpha(1f);
						selectBtn1.setChecked(false);
					} else {
						backgroundAlpha(0.7f);
						pop1.showAsDropDown(view);
					}
				}
				orderType = null;
				isDis = false;
				PopHotMer();
			}
			break;
		case R.id.select_btn2:
			selectBtn2.setChecked(true);
			selectBtn1.setChecked(false);
			selectBtn3.setChecked(false);
			if (popSub != null) {
				if (popSub.isShowing()) {
					popSub.dismiss();
					backgroundAlpha(1f);
					selectBtn2.setChecked(false);
				} else {
					backgroundAlpha(0.7f);
					popSub.showAsDropDown(view);
				}
			}
			isDis = false;
			orderType = null;
			// Opening the type filter also empties the search box.
			restartEdit();
			PopCategroy();
			break;
		case R.id.select_btn3:
			selectBtn3.setChecked(true);
			selectBtn1.setChecked(false);
			selectBtn2.setChecked(false);
			if (pop3 != null) {
				if (pop3.isShowing()) {
					pop3.dismiss();
					backgroundAlpha(1f);
					selectBtn3.setChecked(false);
				} else {
					backgroundAlpha(0.7f);
					pop3.showAsDropDown(view);
				}
			}

			isDis = false;
			orderType = null;
			PopIntelligent();
			break;
		case R.id.title_back_ll:
			//回退
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		case R.id.home_details_search_layout:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.other_titlebtn_right_layout:
			jumpMap();
			break;
		case R.id.other_titlebtn_right:// 地图模式
			jumpMap();
			break;
		default:
			break;
		}

	}

	private void getMerchantTypeData() {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Map<String, Object> params = new HashMap<String, Object>();
			Request request = RequestMaker.getInstance().getMerchantTypeList();
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMerchantTypeResponse>() {
				@Override
				public void onComplete(GetMerchantTypeResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
							parseData(result);
							net_data_loading.setVisibility(View.INVISIBLE);
							net_back_image_ll.setVisibility(View.INVISIBLE);
						} else {
							showToast(result.msg);
							dismissProgressDialog();
						}
					} else {
						showToast(getString(R.string.server_error));
						net_back_image_ll.setVisibility(View.VISIBLE);
						if (language) {
							net_back_image.setImageResource(R.drawable.no_data);
						} else {
							net_back_image.setImageResource(R.drawable.no_data_en);
						}
						net_data_loading.setVisibility(View.INVISIBLE);
					}
				}

			});
		} else {
			net_back_image_ll.setVisibility(View.VISIBLE);
			if (language) {
				net_back_image.setImageResource(R.drawable.network_error);
			} else {
				net_back_image.setImageResource(R.drawable.network_error_en);
			}
			net_data_loading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Splits the flat type list: entries with parentId "0" are top-level types and the rest are
	 * subtypes. Both lists are cleared first, so a repeated reply adds no duplicates, and both are
	 * then written to files.
	 */
	protected void parseData(GetMerchantTypeResponse result) {
		if (merchantTypeList == null) {
			merchantTypeList = new ArrayList<MerchantTypeBean.MerchantTypeList>();
			merchantTypeList.clear();
		} else {
			merchantTypeList.clear();
		}
		if (subMerchantTypeList == null) {
			subMerchantTypeList = new ArrayList<MerchantTypeBean.MerchantTypeList>();
			subMerchantTypeList.clear();
		} else {
			subMerchantTypeList.clear();
		}
		for (int i = 0; i < result.merchantTypeBean.merchantTypeList.size(); i++) {
			if (result.merchantTypeBean.merchantTypeList.get(i).parentId.equals("0")) {
				merchantTypeList.add(result.merchantTypeBean.merchantTypeList.get(i));
			} else {
				subMerchantTypeList.add(result.merchantTypeBean.merchantTypeList.get(i));
			}
		}
		FileUtils.writeMerTypeFile(merchantTypeList, "merchanttypelist");
		FileUtils.writeMerTypeFile(subMerchantTypeList, "submerchanttypelist");
	}

	private void restartEdit() {
		datils_edit.setText("");
		datils_edit.clearFocus();
		orderType = null;
	}

	/**
	 * 地图模式
	 */
	private void jumpMap() {
		// At most 15 merchants are passed, each under its index as the key ("0" to "14"); with 23
		// rows loaded, rows 0 to 14 are sent. Favourites are sent in full, but only when mListMer
		// is non-null.
		Intent intent = new Intent(this, CopyOfMapActivity.class);
		intent.putExtra("jump_map_make_", 2);
		Bundle bun = new Bundle();// 存商家信息
		Bundle bunFav = new Bundle();// 存商家关注信息
		if (mListMer != null) {
			int count = 0;
			if (mListMer.size() > 15) {
				count = 15;
			} else {
				count = mListMer.size();
			}

			for (int i = 0; i < count; i++) {
				bun.putSerializable(i + "", mListMer.get(i));
			}
			if (favMerList != null) {
				for (int i = 0; i < favMerList.size(); i++) {
					bunFav.putSerializable(i + "", favMerList.get(i));
				}
			}
		}
		intent.putExtra("mer_info_bundle_", bun);// 商家位置 和详细信息
		intent.putExtra("mer_info_bundle_fav_", bunFav);// 关注信息
		startActivity(intent);
	}

	private void PopHotMer() {
		popHotMerList();
	}

	/**
	 * Does nothing until the hot-area reply has built SearchCityList. subMerHotList gets a fresh
	 * list here, which selectDefult and getSubItem then refill.
	 */
	private void popCityList() {
		if (SearchCityList != null) {
			subMerHotList = new ArrayList<HotMerBean.MerListClass>();
			LogUtil.show("SearchCityList  " + SearchCityList.size());
			popList = pop4.getOneItemList();
			towList = pop4.getTwoItemList();
			if (oneAdapter == null) {
				oneAdapter = new SearchOneAdapter(this, SearchCityList);
				popList.setAdapter(oneAdapter);
			} else
				oneAdapter.notifyDataSetChanged();
			selectDefult(SearchCityList);
			// A city click highlights the city, refills the area column with its children and
			// installs a new click handler for that column.
			popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					LogUtil.show(position + " yiji position!");
					oneAdapter.setSelectedPosition(position);
					oneAdapter.notifyDataSetChanged();
					subMerHotList = getSubItem(position);
					if (subAdapter == null) {
						subAdapter = new SearchSubAdapter(SoftApplication.softApplication, subMerHotList, position);
						towList.setAdapter(subAdapter);
					} else {
						subAdapter.upDataSearchList(subMerHotList);
						subAdapter.notifyDataSetChanged();
					}
					towList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							selectedItem = subMerHotList.get(position).name;
							enSelectedItem = subMerHotList.get(position).enName;
							if (language) {
								selectBtn1.setContent(selectedItem);
							} else {
								selectBtn1.setContent(enSelectedItem);
							}
							// An area pick switches to an areaId filter and starts a fresh load
							// that keeps the current name, type and sort filters.
							placeType = "areaId";
							placeId = subMerHotList.get(position).id;
							initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);
							if (pop4.isShowing()) {
								backgroundAlpha(1f);
								pop4.dismiss();
								selectBtn1.setChecked(false);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Preselects the first city and fills the area column with its children, so the popup opens
	 * with areas visible. It reads index 0 and so needs at least one city.
	 */
	private void selectDefult(List<HotMerBean.MerListClass> searchCityList) {
		oneAdapter.setSelectedPosition(0);
		oneAdapter.notifyDataSetInvalidated();
		// subMerHotList must be non-null here; popCityList creates it just before this call.
		subMerHotList.clear();
		String id = searchCityList.get(0).id;// 默认第一个 位置

		for (int i = 0; i < SearchHoeMerList.size(); i++) {
			if (id.equals(SearchHoeMerList.get(i).parentId)) {
				subMerHotList.add(SearchHoeMerList.get(i));
			}
		}
		if (subAdapter == null) {
			subAdapter = new SearchSubAdapter(SoftApplication.softApplication, subMerHotList, 0);
			towList.setAdapter(subAdapter);
		} else {
			subAdapter.upDataSearchList(subMerHotList);
			subAdapter.notifyDataSetChanged();
		}
		towList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selectedItem = subMerHotList.get(position).name;
				enSelectedItem = subMerHotList.get(position).enName;
				LogUtil.show(selectedItem + "moren erji  selectedItem!");
				LogUtil.show(position + "moren erji  position!");
				if (language) {
					selectBtn1.setContent(selectedItem);
				} else {
					selectBtn1.setContent(enSelectedItem);
				}
				placeType = "areaId";
				placeId = subMerHotList.get(position).id;
				initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);
				if (pop4.isShowing()) {
					pop4.dismiss();
					backgroundAlpha(1f);
				}
			}
		});

	}

	/**
	 * Refills and returns the same subMerHotList instance, so a SearchSubAdapter holding that list
	 * sees the new areas. Example: clicking a city with id "12" copies every area whose parentId
	 * is "12", in reply order.
	 */
	private List<HotMerBean.MerListClass> getSubItem(int position) {
		subMerHotList.clear();
		String id = "";
		id = SearchCityList.get(position).id;
		for (int i = 0; i < SearchHoeMerList.size(); i++) {
			if (id.equals(SearchHoeMerList.get(i).parentId)) {
				subMerHotList.add(SearchHoeMerList.get(i));
			}
		}
		return subMerHotList;

	}

	/**
	 * Builds the subtype column for type id: first the top-level type itself, relabelled "全部" so
	 * that picking it filters by the whole type, then every subtype whose parentId is id. The
	 * relabelled item is the same object held in merchantTypeList. subMerTypeList is cleared and
	 * returned rather than replaced, which keeps SubMerTypeAdapter's list current.
	 */
	private List<MerchantTypeBean.MerchantTypeList> getSubMerItem(String id) {
		subMerTypeList.clear();
		for (int i = 0; i < merchantTypeList.size(); i++) {
			if (id.equals(merchantTypeList.get(i).id)) {
				MerchantTypeBean.MerchantTypeList item = merchantTypeList.get(i);
				item.name = "全部";
				subMerTypeList.add(item);
			}
		}
		for (int i = 0; i < subMerchantTypeList.size(); i++) {
			if (id.equals(subMerchantTypeList.get(i).parentId)) {
				subMerTypeList.add(subMerchantTypeList.get(i));
				LogUtil.show("二级商户类型的数据获取＝" + subMerchantTypeList.get(i).name);
			}
		}
		return subMerTypeList;
	}

	/**
	 * An item named "全部" is the whole-city entry added by parseHotListData and is queried by
	 * placeId; any other item is queried by areaId.
	 */
	private void popHotMerList() {
		if (SearchHoeMerList != null) {
			popList = pop1.getAllItemList();
			popList.setAdapter(new ListViewAdapter(this, SearchHoeMerList));
			popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (language) {
						selectBtn1.setContent(SearchHoeMerList.get(position).name);
					} else {
						selectBtn1.setContent(SearchHoeMerList.get(position).enName);
					}
					if ("全部".equals(SearchHoeMerList.get(position).name)) {
						placeType = "placeId";
					} else {
						placeType = "areaId";
					}
					placeId = SearchHoeMerList.get(position).id;
					initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);

					if (pop1.isShowing()) {
						pop1.dismiss();
						backgroundAlpha(1f);
					}
				}
			});
		}
	}

	private void PopIntelligent() {
		// Two parallel lists: position 0 sorts by best rating and 1 by nearest. The English
		// strings also serve as the orderType values.
		intillentList = new ArrayList<String>();
		intillentListEn = new ArrayList<String>();
		intillentList.add("评价最好");
		intillentList.add("离我最近");

		intillentListEn.add("popular");
		intillentListEn.add("distance");

		popList = pop3.getAllItemList();
		if (language) {
			popList.setAdapter(new intillentViewAdapter(this, intillentList));
		} else {
			popList.setAdapter(new intillentViewAdapter(this, intillentListEn));
		}
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (language) {
					selectBtn3.setContent(intillentList.get(position));
				} else {
					selectBtn3.setContent(intillentListEn.get(position));
				}
				// The English label is used as orderType whatever the display language.
				orderType = intillentListEn.get(position);
				restartData();
				// Distance sorting needs coordinates first, so in that case the handler reloads
				// the list once the location arrives; other sorts reload here at once.
				if (orderType.equals("distance")) {
					LogUtil.show(" getCurLatLng()   选择的是");
					isDis = true;
					getCurLatLng();
				} else {
					LogUtil.show(" getCurLatLng()12312312   选择的是");
					initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);
				}
				if (pop3.isShowing()) {
					pop3.dismiss();
					backgroundAlpha(1f);
				}
			}
		});
	}

	/**
	 * 获取经纬度
	 */
	public void getCurLatLng() {
		// The progress dialog opens before the lookup. When isCN(this) is false, a 10007 message
		// is posted so the handler closes the dialog.
		fd.show(getSupportFragmentManager(), "DISTENTS");
		if (lastLat == null) {
			gcl = new GetCurLoaction(this, handler);
			if (SoftApplication.softApplication.isCN(this)) {
				LogUtil.show("gcl.getTelInfo();");
				gcl.getTelInfo();
			} else {
				LogUtil.show("gcl.getTelInfo()  Message msg = Message.obtain();");
				Toast.makeText(this, getString(R.string.not_location_by_map_), Toast.LENGTH_SHORT).show();
				Message msg = Message.obtain();
				msg.what = 10007;
				handler.sendMessage(msg);
			}
		}
	}

	/***
	 * 商户类型
	 */
	private void PopCategroy() {
		// Created once; getSubMerItem and selectDefultMerType then only clear and refill it.
		if (subMerTypeList == null) {
			subMerTypeList = new ArrayList<MerchantTypeBean.MerchantTypeList>();
		}
		popList = popSub.getOneItemList();
		towList = popSub.getTwoItemList();
		if (categroyAdapter == null) {
			// Top-level types come from the file-read lists, with selectPosition from the intent
			// as the initial highlight.
			categroyAdapter = new CategroyViewAdapter(this, mListMerName, mListMerEnName, selectPosition);
			popList.setAdapter(categroyAdapter);
		} else {
			categroyAdapter.notifyDataSetChanged();
		}
		// The default subtype column needs the type reply; before it arrives, the second column is
		// left as it was.
		if (subMerchantTypeList != null && subMerchantTypeList.size() > 0) {
			selectDefultMerType();
		}
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a top-level type sets merchantType at once, but the list reloads only
				// when a subtype or its "全部" row is picked.
				merchantType = mListMerId.get(position);
				categroyAdapter.setSelectedPosition(position);
				categroyAdapter.notifyDataSetChanged();
				subMerTypeList = getSubMerItem(merchantType);
				if (subMerTypeAdapter == null) {
					subMerTypeAdapter = new SubMerTypeAdapter(SoftApplication.softApplication, subMerTypeList, position);
					towList.setAdapter(subMerTypeAdapter);
				} else {
					subMerTypeAdapter.notifyDataSetChanged();
				}
				towList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// CategroyViewAdapter received selectPosition's value when it was created,
						// so this assignment does not change its highlight.
						selectPosition = position;
						selectedItem = subMerTypeList.get(position).name;
						enSelectedItem = subMerTypeList.get(position).enName;
						if (language) {
							selectBtn2.setContent(selectedItem);
						} else {
							selectBtn2.setContent(enSelectedItem);
						}
						merchantType = subMerTypeList.get(position).id;
						LogUtil.show("placeType=" + placeType);
						initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);
						// Dismissal runs the shared listener, which restores the background alpha.
						if (popSub.isShowing()) {
							popSub.dismiss();

						}
					}
				});
				LogUtil.show("merchantName " + mListMerName.get(position));
				LogUtil.show("merchantType " + mListMerId.get(position));
			}
		});
	}

	/**
	 * Same column build as getSubMerItem, for the first top-level id mListMerId.get(0), so that
	 * list must not be empty.
	 */
	private void selectDefultMerType() {
		categroyAdapter.setSelectedPosition(0);
		categroyAdapter.notifyDataSetInvalidated();
		subMerTypeList.clear();
		String id = mListMerId.get(0);// 默认第一个 位置

		for (int i = 0; i < merchantTypeList.size(); i++) {
			if (id.equals(merchantTypeList.get(i).id)) {
				MerchantTypeBean.MerchantTypeList item = merchantTypeList.get(i);
				item.name = "全部";
				subMerTypeList.add(item);
			}
		}
		for (int i = 0; i < subMerchantTypeList.size(); i++) {
			if (id.equals(subMerchantTypeList.get(i).parentId)) {
				subMerTypeList.add(subMerchantTypeList.get(i));
				LogUtil.show("二级商户类型的数据获取＝" + subMerchantTypeList.get(i).name);
			}
		}
		if (subMerTypeAdapter == null) {
			subMerTypeAdapter = new SubMerTypeAdapter(SoftApplication.softApplication, subMerTypeList, 0);
			towList.setAdapter(subMerTypeAdapter);
		} else {
			subMerTypeAdapter.notifyDataSetChanged();
		}
		towList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selectedItem = subMerTypeList.get(position).name;
				enSelectedItem = subMerTypeList.get(position).enName;
				LogUtil.show(selectedItem + "moren erji  selectedItem!");
				LogUtil.show(position + "moren erji  position!");
				if (language) {
					selectBtn2.setContent(selectedItem);
				} else {
					selectBtn2.setContent(enSelectedItem);
				}
				merchantType = subMerTypeList.get(position).id;
				initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);
				if (popSub.isShowing()) {
					popSub.dismiss();

				}
			}
		});
	}

	/**
	 * Requests hot areas for curNation.id without a network check; only a success reply changes
	 * the lists.
	 */
	private void selectButton(NationBean.NationList curNation) {
		// 热门商圈
		Request request = RequestMaker.getInstance().getHotMerDetails(curNation.id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetHotMerResponse>() {
			@Override
			public void onComplete(GetHotMerResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("热门商圈  返回 ------------------------------------------------------------- 链接成功 ! ");
						parseHotListData(result);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	protected void parseHotListData(GetHotMerResponse result) {
		// Both lists are rebuilt for each reply. For a nation, places whose parentId is the
		// nation's id become cities and all others areas. For a city, an "全部" item carrying the
		// city's own id is put before the reply's places so the whole city can be picked.
		SearchCityList = new ArrayList<HotMerBean.MerListClass>();
		SearchHoeMerList = new ArrayList<HotMerBean.MerListClass>();
		if (curNation.parentId.equals("0")) {
			for (int i = 0; i < result.hotBean.placeList.size(); i++) {
				if (result.hotBean.placeList.get(i).parentId.equals(curNation.id)) {
					SearchCityList.add(result.hotBean.placeList.get(i));
				} else {
					SearchHoeMerList.add(result.hotBean.placeList.get(i));
				}
			}
		} else {
			HotMerBean.MerListClass item = new HotMerBean.MerListClass();
			item.name = "全部";
			item.id = curNation.id;
			item.parentId = "0";
			item.enName = "all";
			SearchHoeMerList.add(item);
			SearchHoeMerList.addAll(result.hotBean.placeList);
		}
		LogUtil.show("result : " + result.hotBean.placeList);
		LogUtil.show("SearchCityList " + SearchCityList.size());
	}

	/**
	 * Runs an area search by name with the last known coordinates. It also sets placeType, placeId
	 * and merchantName, so later filter loads keep this area and name.
	 */
	protected void updataMerSearch(HotMerBean.MerListClass merListClass) {
		placeType = "areaId";
		placeId = merListClass.id;
		merchantName = merListClass.name;
		curLat = lat;
		curLng = lng;
		Request request = RequestMaker.getInstance().getServerDetails(placeType, placeId, merchantName, start, pageSize, curLat, curLng);
		LogUtil.show(placeType + "");
		LogUtil.show(placeId + "");
		LogUtil.show(merchantName + "");
		LogUtil.show(curLat + "");
		LogUtil.show(curLng + "");
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMerchantSearchResponse>() {
			@Override
			public void onComplete(GetMerchantSearchResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("热门商圈 更新数据   ------------------------------------------------------------- 链接成功 ! ");
						parseupdataMerSearch(result);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	protected void parseupdataMerSearch(GetMerchantSearchResponse result) {
		// These rows go to fillData without touching mListMer, so jumpMap still sends the rows
		// loaded before.
		searchMerList = result.srarchBean.merchantList;
		fillData(searchMerList);
	}

	private void fillData(List<MerchantSrarchBean.MerList> searchMerList) {
		for (int i = 0; i < searchMerList.size(); i++) {
			LogUtil.show("filldata  " + searchMerList.get(i).merchantName);
			LogUtil.show("filldata  " + searchMerList.get(i).merchantId);
		}
		if (searchMerList.size() < 1) {
			net_data_loading.setVisibility(View.INVISIBLE);
			net_back_search_text.setVisibility(View.VISIBLE);
			// With no results, the rows are cleared, row clicks are disabled and the empty-state
			// image is shown in the user's language.
			home_page_contents.setOnItemClickListener(null);
			if (adapter != null) {
				adapter.setNewData(searchMerList);
				adapter.notifyDataSetChanged();
			}
			if (language) {
				net_back_no_data.setBackgroundResource(R.drawable.no_data);
			} else {
				net_back_no_data.setBackgroundResource(R.drawable.no_data_en);
			}
		} else {
			// For a non-empty list, the first result creates the adapter and sets it on the list;
			// later results only swap its data.
			net_back_search_text.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new MyAdapter(searchMerList);
				home_page_contents.setAdapter(adapter);
			} else {
				adapter.setNewData(searchMerList);
				adapter.notifyDataSetChanged();
			}
			// The map buttons get their listener here, once there are merchants to show.
			title_back_map.setOnClickListener(this);
			btn_map.setOnClickListener(this);
			home_page_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions from the list are one ahead of the data, so position 1 opens
					// searchMerList.get(0). The listener reads the list passed to this call, which
					// is the list the adapter now holds.
					Intent intent = new Intent(HomePageDetails.this, MerchantDetailsActivity.class);
					LogUtil.show((position - 1) + "                = 点击列表项位置  大小  总大小 ： " + adapter.getCount());
					LogUtil.show("position  " + searchMerList.get(position - 1).merchantId);
					intent.putExtra("mer_details_info_", (Serializable) (searchMerList.get(position - 1)));
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * History is one comma-separated string with the newest term first.
	 */
	private void addHistory(String search_str) {
		// 取历史记录 判断
		LogUtil.show(search_str + " String search_str ");
		mSaveHistory = SharedPrefHelper.getInstance().GetHistoryString();
		if (mSaveHistory != null) {
			hisArrays = mSaveHistory.split(",");
		} else {
			hisArrays = null;
		}
		newList = new ArrayList<String>();
		List<String> mArrayList = Arrays.asList(hisArrays);
		List<String> mlist = new ArrayList<String>();
		mlist.clear();
		mlist.addAll(mArrayList);

		// A term already stored moves to the front: "a,b,c," with "b" gives "b,a,c,".
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).equals(search_str)) {
				mlist.remove(i);
				newList.add(search_str);
				newList.addAll(mlist);
				isExit = true;
				break;
			}
			isExit = false;
		}
		StringBuilder sb = new StringBuilder();
		// A new term goes in front and at most five older entries are kept: six stored entries a
		// to f plus "g" give "g,a,b,c,d,e,", while five stored entries all stay.
		if (!isExit) {
			newList.addAll(mlist);
			if (newList.size() >= 6) {
				newList.remove(newList.size() - 1);
			}
			sb.append(search_str).append(",");
		}
		LogUtil.show("mlist.toString() : " + mlist.toString());

		for (int i = 0; i < newList.size(); i++) {
			sb.append(newList.get(i) + ",");
		}
		LogUtil.show("历史记录 ： " + sb.toString());
		SharedPrefHelper.getInstance().SetHistoryString(sb.toString());
	}

	@Override
	public void onRefresh() {
		// The refresh label gets the current time formatted with DateUtil.yyyy_MM_dd_HHmmss.
		Date curDate = new Date(System.currentTimeMillis());
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		home_page_contents.setRefreshTime(time);
		// In distance mode, paging is reset before the lookup so the handler sees index 1 and
		// replaces the list. The refresh spinner stops at once because the handler does not stop
		// it.
		if (isDis) {
			restartData();
			getCurLatLng();
			home_page_contents.stopRefresh();
		} else {
			// Otherwise a fresh page-1 load with the current filters.
			initData(0, null, null, placeType, placeId, start, pageSize, merchantName, merchantType, orderType, orderValue);
		}
		// 还原默认值
		restartData();
	}

	/**
	 * Back to page 1 with load-more enabled again; onLoadMore turns it off when the pages run out.
	 */
	private void restartData() {
		index = 1;
		start = "1";
		home_page_contents.setPullLoadEnable(true);

	}

	@Override
	public void onLoadMore() {
		// Paging stops once the pages already requested cover totalSize. With pageSize "10" and
		// totalSize "25", index 1 asks for page 2 (10 ≤ 25) and index 2 asks for page 3 (20 ≤ 25).
		// At index 3, 30 > 25, so loading is disabled. Until a reply has set totalSize, the pull is
		// only stopped.
		if (totalSize == null) {
			home_page_contents.stopLoadMore();
			return;
		}
		if (index * (Integer.parseInt(pageSize)) > Integer.parseInt(totalSize)) {
			home_page_contents.setPullLoadEnable(false);
			home_page_contents.stopLoadMore();
		} else {
			++index;
			if (isDis) {
				// In distance mode, the next page comes through the location lookup. The handler
				// requests it with the incremented index and appends it to the list. The
				// load-more spinner is stopped at once, since the handler does not stop it.
				getCurLatLng();
				home_page_contents.stopLoadMore();
			} else {
				initData(3, null, null, placeType, placeId, index + "", pageSize, merchantName, merchantType, orderType, orderValue);
			}
		}
	}

	/**
	 * Rows of the merchant list. The click handler in fillData reads its list directly, so getItem
	 * and getItemId return fixed values.
	 */
	class MyAdapter extends BaseAdapter {
		private List<MerchantSrarchBean.MerList> mListMer;

		public MyAdapter(List<MerchantSrarchBean.MerList> mListMer) {
			this.mListMer = mListMer;
		}

		@Override
		public int getCount() {
			// The list must be non-null; fillData passes the reply's list.
			return mListMer.size();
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
			ViewHodler holder;
			// A new row is inflated only when no view is recycled, and its child views are cached
			// in a ViewHodler tag for reuse.
			if (convertView == null) {
				view = View.inflate(getApplicationContext(), R.layout.item_home_page, null);
				holder = new ViewHodler();
				holder.image = (ImageView) view.findViewById(R.id.shop_pic);
				holder.tvName = (TextView) view.findViewById(R.id.shop_name);
				holder.introduce = (TextView) view.findViewById(R.id.shop_introduce);
				holder.otherInfo = (TextView) view.findViewById(R.id.shop_other_info);
				holder.distance = (TextView) view.findViewById(R.id.tv_distance);
				holder.commentCount = (TextView) view.findViewById(R.id.tv_commentCount);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHodler) view.getTag();
			}
			// The name depends on language; the brief and activity texts are the same in both
			// cases.
			if (language) {

				holder.tvName.setText(mListMer.get(position).merchantName);
				holder.introduce.setText(mListMer.get(position).merchantBrief);
				holder.otherInfo.setText(mListMer.get(position).activityName);
			} else {
				holder.tvName.setText(mListMer.get(position).enMerchantName);
				holder.introduce.setText(mListMer.get(position).merchantBrief);
				holder.otherInfo.setText(mListMer.get(position).activityName);
			}
			if (mListMer.get(position) != null) {
				// distance is divided by 1000 and shown with two decimals plus "km": 1234 gives
				// "1.23km" and 500 gives ".50km", because the "#.00" pattern prints no leading
				// zero.
				String mDistance = new DecimalFormat("#.00").format(new Double(mListMer.get(position).distance) / 1000) + "km";
				holder.distance.setText((mDistance));
			}
			holder.commentCount.setText(mListMer.get(position).commentCount);
			// Side of the square image: DensityUtil.getWidth divided by 3.5 and rounded, so 1080
			// gives 309.
			int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
			params.setMargins(5, 0, 0, 0);
			String imgurl = StringUtil.ImgUrl(mListMer.get(position).mainImgUrl);
			holder.image.setLayoutParams(params);
			// Picasso loads the URL built by StringUtil.ImgUrl, resized to the same square.
			Picasso.with(HomePageDetails.this).load(imgurl).resize(height, height).into(holder.image);

			return view;
		}

		/**
		 * Only swaps the list reference; callers follow it with notifyDataSetChanged.
		 */
		public void setNewData(List<MerchantSrarchBean.MerList> searchMerList) {
			this.mListMer = searchMerList;
		}

		class ViewHodler {
			ImageView image;
			TextView tvName;
			TextView introduce;
			TextView otherInfo;
			TextView distance;
			TextView commentCount;
		}

	}

}
