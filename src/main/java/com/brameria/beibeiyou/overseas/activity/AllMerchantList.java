/*
 * Shows a paged, pull-to-refresh list of merchants from the server, either for one merchant
 * category passed in the intent or for a search term. dealLogicAfterInitView picks the query
 * fields and calls initData. The initData callback runs parseData, which replaces or extends
 * comList and passes it to fillData; fillData binds the adapter and also refetches the nation list
 * that the screening popup shows. The two select buttons open popups that set orderType or the
 * nation filter, reset paging and reload. The fields index, totalSize, isRefresh and firstLoad
 * carry paging state between onRefresh, onLoadMore and parseData.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.adapter.DefPopWindow;
import com.brameria.beibeiyou.home.bean.MerTypeBean;
import com.brameria.beibeiyou.home.dialog.loadingDialog;
import com.brameria.beibeiyou.overseas.adapter.CommonMerAdapter;
import com.brameria.beibeiyou.overseas.adapter.MultipleSortAdapter;
import com.brameria.beibeiyou.overseas.adapter.ScreeningAdapter;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;
import com.brameria.beibeiyou.overseas.bean.cmNationList;
import com.brameria.beibeiyou.overseas.response.GetCMMerListResponse;
import com.brameria.beibeiyou.overseas.response.GetCMMerNationListResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.view.MySelectButton;
import com.brameria.beibeiyou.xlisetview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 所有商户列表
 * */
public class AllMerchantList extends BaseActivity implements XListView.IXListViewListener {

	private XListView commMerXlv;
	private LinearLayout title_back_ll;
	private TextView other_title_text;
	private Intent intent;
	/**
	 * Category from the "mer_item_detail_" extra; when present, its id and code replace the
	 * default typeId and cmType.
	 */
	private MerTypeBean.CmMerTypeList gridItem;
	private loadingDialog ld;
	/**
	 * True selects the Chinese strings and images, false selects the "_en" variants.
	 */
	private boolean languageType;
	private DefPopWindow pop1;
	private DefPopWindow pop2;
	private ListView popList;
	/**
	 * Last row picked in either popup; both popups write it, and the sort adapter reads it to
	 * highlight a row.
	 */
	private int selectPosition = 0;
	private List<String> screenList;
	private List<String> enScreenList;
	private MultipleSortAdapter multipleSortAdapter;
	private MySelectButton select1;
	private MySelectButton select2;
	private ScreeningAdapter screeningAdapter;
	private List<cmNationList.CMNationList> nationList;
	private CommonMerAdapter merAdapter;
	private List<CommonMerList.ComMerList> comList;
	/**
	 * Decides whether initData shows the loading dialog and cloasDialog dismisses it; any pull to
	 * refresh or load-more clears it for the rest of the screen's life.
	 */
	boolean firstLoad = true;
	private ImageView net_back_no_data;
	private String searchStr;

	/**
	 * Default category id, used only when no category extra and no search term arrive.
	 */
	private String typeId="141";
	private String orderType=null;
	private String placeType=null;
	//国家 id
	private String placeId=null;
	/**
	 * Page number sent to the server; it stays "1", and later pages are passed straight from
	 * index.
	 */
	private String start="1";
	private String pageSize="10";
	/**
	 * Total count reported by the server, as a string; it stays null until the first successful
	 * parse, which onLoadMore checks.
	 */
	private String totalSize;
	private String cmType="1";
	private String cmName=null;
	/**
	 * True means the next parsed page replaces comList, false means it is appended.
	 */
	private boolean isRefresh=true;
	/**
	 * Page counter for load-more, reset to 1 by restartData.
	 */
	private int index=1;
	@Override
	public void setContentLayout() {
		firstLoad=true;
		intent = getIntent();
		// Either extra may be missing; dealLogicAfterInitView handles null for both.
		gridItem=(MerTypeBean.CmMerTypeList) intent.getSerializableExtra("mer_item_detail_");
		searchStr = intent.getStringExtra("from_search_history_");
		setContentView(R.layout.activity_commonmerchantlist);
	}

	@Override
	public void dealLogicBeforeInitView() {
		languageType = SharedPrefHelper.getInstance().getLanguageBool();
		ld = new loadingDialog();
	}

	@Override
	public void initView() {
		commMerXlv = (XListView) findViewById(R.id.common_mer_list_);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		title_back_ll.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);
		commMerXlv.setPullRefreshEnable(true);
		commMerXlv.setPullLoadEnable(true);
		commMerXlv.setXListViewListener(this);
		select1=(MySelectButton) findViewById(R.id.common_select_btn1);
		select2=(MySelectButton) findViewById(R.id.common_select_btn2);

		select1.setOnClickListener(this);
		select2.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		other_title_text.setOnClickListener(this);
		other_title_text.setText(R.string.common_mer_list_);
		net_back_no_data = (ImageView) findViewById(R.id.net_back_no_data);
		initViewPop();
	}

	private void initViewPop() {
		pop1 = new DefPopWindow(this,R.layout.pop_list);
		pop2 = new DefPopWindow(this,R.layout.pop_list);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The category's id and code become the typeId and cmType query fields.
		if(gridItem!=null){
			typeId=gridItem.id;
			cmType=gridItem.code;
		}

		orderType="sale";
		placeType=null;
		placeId=null;

		//根据搜索内容去加载数据
		if(searchStr !=null){
			typeId=null;
			cmName=searchStr;
			cmType=null;
		}

		initData(typeId,orderType,placeType,placeId,start,pageSize,cmType,cmName);
	}
	private void initData(String typeId,String orderType,String placeType,
			String placeId,String start,String pageSize,String cmType,String cmName) {
		LogUtil.show("typeId "+typeId);
		LogUtil.show("orderType "+orderType);
		LogUtil.show("placeType "+placeType);
		LogUtil.show("placeId "+placeId);
		LogUtil.show("start "+start);
		LogUtil.show("pageSize "+pageSize);
		LogUtil.show("cmType "+cmType);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			commMerXlv.setVisibility(View.VISIBLE);
			// The dialog is only shown while firstLoad is still true, so pull gestures rely on the
			// list's own indicator instead.
			if(firstLoad){
				ld.show(getFragmentManager(),"MERLIST");
			}
			Request request = RequestMaker.getInstance().getCommonMerList(typeId,orderType,placeType,
					placeId,start,pageSize,cmType,cmName);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCMMerListResponse>() {
						@Override
						public void onComplete(GetCMMerListResponse result,
											   String resultString) {
							if (result != null) {
								// Only the "000000" result code counts as success; any other code
								// shows the server's message and leaves the list as it was.
								if ("000000".equals(result.recode)) {
									LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
									cloasDialog();
								} else {
									showToast(result.msg);
									cloasDialog();
								}
							} else {
								// A null result shows the server error toast and the no-data
								// image, but keeps the list visible.
								showToast(getString(R.string.server_error));
								net_back_no_data.setVisibility(View.VISIBLE);
								if(languageType){
									net_back_no_data.setImageResource(R.drawable.no_data);
								}else{
									net_back_no_data.setImageResource(R.drawable.no_data_en);
								}
								cloasDialog();
							}
						}
					});
		} else {
			// With no network, the list is hidden and the network-error image is shown in its
			// place.
			net_back_no_data.setVisibility(View.VISIBLE);
			commMerXlv.setVisibility(View.GONE);
			if(languageType){
				net_back_no_data.setImageResource(R.drawable.network_error);
			}else{
				net_back_no_data.setImageResource(R.drawable.network_error_en);
			}
			cloasDialog();

		}

	}
	private void cloasDialog() {
		// stopRefresh runs on every outcome, so the pull header never stays spinning after a
		// failed request.
		commMerXlv.stopRefresh();
		if(firstLoad){
			ld.dismiss();
		}
	}
	protected void parseData(GetCMMerListResponse result) {
		totalSize= result.commonMerList.totalSize;
		// totalSize is compared as text, so only the exact string "0" shows the no-data image.
		if(totalSize.equals("0")){
			net_back_no_data.setVisibility(View.VISIBLE);
			if(languageType){
				net_back_no_data.setImageResource(R.drawable.no_data);
			}else{
				net_back_no_data.setImageResource(R.drawable.no_data_en);
			}
		}else{
			net_back_no_data.setVisibility(View.GONE);
		}
		// Fewer total results than one page disables load-more; for example, 7 < 10 means a single
		// page holds everything.
		if(Integer.parseInt(totalSize)<Integer.parseInt(pageSize)){
			commMerXlv.setPullLoadEnable(false);
		}else{
			commMerXlv.setPullLoadEnable(true);
		}
		if(isRefresh){
			// comList is created lazily here, which is the only place it is created, so the append
			// branch below expects an earlier refresh to have built it.
			if (comList == null) {
				comList = new ArrayList<CommonMerList.ComMerList>();
				comList.clear();
			} else {
				comList.clear();
			}
			comList.addAll(result.commonMerList.cmList);
			commMerXlv.stopRefresh();
		}else if(!isRefresh){
			comList.addAll(result.commonMerList.cmList);
		}

		for(int i=0;i<result.commonMerList.cmList.size();i++){
			LogUtil.show(result.commonMerList.cmList.get(i).name+"  "+
					result.commonMerList.cmList.get(i).id+"  "+result.commonMerList.cmList.get(i).discount);
		}

		fillData(comList);
	}
	private void fillData(final List<CommonMerList.ComMerList> comList) {
		// 获取国家列表
		initNationList();

		// The adapter is created once and later given the same list reference again, followed by
		// notifyDataSetChanged.
		if (merAdapter == null) {
			merAdapter = new CommonMerAdapter(this, comList);
			commMerXlv.setAdapter(merAdapter);
		} else {
			merAdapter.SetNewData(comList);
			merAdapter.notifyDataSetChanged();
		}

		// The listener is replaced on every fill so that it captures the current list.
		commMerXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicked positions are one ahead of comList indexes (position 1 maps to index 0),
				// so position 0 is never treated as a data row.
				LogUtil.show("comList.get(position).id "+comList.get(position-1).id);
				Intent intent = new Intent(AllMerchantList.this,
						AllMerDetails.class);
				intent.putExtra("mer_id", comList.get(position-1).id);
				// The current cmType goes to the details screen along with the merchant id; in
				// search mode it is null.
				intent.putExtra("common_mer_info_type", cmType);
				startActivity(intent);
			}
		});

	}

	// 获取国家列表
	private void initNationList() {
		// Runs after every merchant page, so nationList is refreshed each time but stays null
		// until the first nation response arrives.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getCommonMerNationList();
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetCMMerNationListResponse>() {
						@Override
						public void onComplete(GetCMMerNationListResponse result,
											   String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
									parseNationData(result);
								} else {
									showToast(result.msg);
								}
							} else {
								showToast(getString(R.string.server_error));
							}
						}
				});
		}
	}

	protected void parseNationData(GetCMMerNationListResponse result) {
		if (nationList == null) {
			nationList = new ArrayList<cmNationList.CMNationList>();
			nationList.clear();
		} else {
			nationList.clear();
		}
		// The list from the response replaces the field, so the screening adapter must be given it
		// again through setNewData.
		nationList = result.cmnt.notionInfoList;

		for(int i=0;i<nationList.size();i++){
			LogUtil.show(nationList.get(i).name);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.common_select_btn1:
			// The checked states are set before toggling, and ComprehensiveSort unchecks the
			// button again if the popup was already open.
			select1.setChecked(true);
			select2.setChecked(false);
			ComprehensiveSort(view);
			break;
		case R.id.common_select_btn2:
			select2.setChecked(true);
			select1.setChecked(false);
			Screening(view);
			break;
		}
	}

	private void Screening(View view) {
		if (pop2 != null) {
			// A second tap on the same button closes the popup instead of reopening it.
			if (pop2.isShowing()) {
				pop2.dismiss();
				select2.setChecked(false);
			}else{
				pop2.showAsDropDown(view);
			}
		}
		initSelect2();
	}
	private void ComprehensiveSort(View view) {
		if (pop1 != null) {
			if (pop1.isShowing()) {
				pop1.dismiss();
				select1.setChecked(false);
			} else{
				pop1.showAsDropDown(view);
			}
		}
		// The popup's list content is rebuilt on every tap, whether the popup is opening or
		// closing.
		initSelect1();

	}
	private void initSelect1() {
		popList = pop1.getAllItemList();
		if (popList != null) {
			// Both lists are refilled in parallel so that one index refers to the same option in
			// each.
			if (screenList == null) {
				screenList = new ArrayList<String>();
				enScreenList = new ArrayList<String>();
				addScreenList();
			} else {
				screenList.clear();
				enScreenList.clear();
				addScreenList();
			}
			if (multipleSortAdapter == null) {
				multipleSortAdapter = new MultipleSortAdapter(
						AllMerchantList.this, screenList, enScreenList);
				popList.setAdapter(multipleSortAdapter);
			} else {
				// On later opens, the adapter is only told the selected row; the list objects it
				// holds were cleared and refilled in place.
				multipleSortAdapter.SetCurPosition(selectPosition);
				multipleSortAdapter.notifyDataSetChanged();
			}
			popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectPosition = position;
					if(languageType){
						select1.setContent(screenList.get(position));
					}else{
						select1.setContent(enScreenList.get(position));
					}
					// The English label doubles as the sort key sent to the server, for example
					// row 1 sends "decrease"; this is why the default orderType "sale" matches row
					// 0.
					orderType=enScreenList.get(position);
					// Clearing here makes the new query's results start from empty whether
					// parseData replaces or appends, since a previous load-more may have left
					// isRefresh false.
					if (comList != null) comList.clear();
					restartData();
					initData(typeId,orderType,placeType,placeId,start,pageSize,cmType,cmName);
					if (pop1.isShowing()) {
						pop1.dismiss();
					}
				}
			});
		}
	}
	private void initSelect2() {
		popList = pop2.getAllItemList();
		if (popList != null) {
			if (screeningAdapter == null) {
				// nationList may still be null if the nation request has not answered yet.
				screeningAdapter = new ScreeningAdapter(this, nationList,selectPosition);
				popList.setAdapter(screeningAdapter);
			} else {
				screeningAdapter.setNewData(nationList);
				screeningAdapter.notifyDataSetChanged();
			}
			
			popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectPosition = position;
					if(languageType){
						select2.setContent(nationList.get(position).name);
					}else{
						select2.setContent(nationList.get(position).enName);
					}
					// Picking a nation always sets placeType to "nation"; nothing in this screen
					// sets it back to null once a nation is chosen.
					placeType="nation";
					placeId= nationList.get(position).id;
					if (comList != null) comList.clear();
					restartData();
					initData(typeId,orderType,placeType,placeId,start,pageSize,cmType,cmName);
					if (pop2.isShowing()) {
						pop2.dismiss();
					}
				}
			});
		}
	}
	private void addScreenList() {
		screenList.add("按销量排序");
		screenList.add("价格从高到低");
		screenList.add("价格从低到高");
		screenList.add("好评");
		// The order of these keys must match the Chinese labels above.
		enScreenList.add("sale");
		enScreenList.add("decrease");
		enScreenList.add("increase");
		enScreenList.add("goodRate");
	}

	//使用xlisview之后的代码
	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		// From here on, the loading dialog is no longer shown, even for later sort or filter
		// changes.
		firstLoad=false;
		commMerXlv.setRefreshTime(time);
		isRefresh=true;
		restartData();
		initData(typeId,orderType,placeType,placeId,start,pageSize,cmType,cmName);
	}
	private void restartData(){
		start="1";
		index=1;
		// Load-more is re-enabled here; parseData disables it again if the first page already
		// holds everything.
		commMerXlv.setPullLoadEnable(true);
	}
	@Override
	public void onLoadMore() {
		firstLoad=false;
		// Page index is loaded only while index*pageSize does not exceed totalSize. With totalSize
		// 25 and pageSize 10: index 1 gives 10, loading page 2; index 2 gives 20, loading page 3;
		// index 3 gives 30 > 25, which stops paging.
		if(totalSize==null || (index*Integer.parseInt(pageSize))>Integer.parseInt(totalSize)){
			commMerXlv.setPullLoadEnable(false);
			commMerXlv.stopLoadMore();
		}else{
			index++;
			isRefresh=false;
			// stopLoadMore runs right after the request is started, not when the page arrives.
			initData(typeId,orderType,placeType,placeId,String.valueOf(index),pageSize,cmType,cmName);
			commMerXlv.stopLoadMore();
		}
	}
}
