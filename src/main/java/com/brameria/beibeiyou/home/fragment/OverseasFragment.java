/*
 * Shows a two-level catalog of merchant categories: a list of top-level categories and a grid of
 * the subcategories of the selected one. initData asks the server for the categories under a type
 * id, in "cn" or "us" depending on languageType, and records the requested level in listLeval.
 * When the reply comes, parseData reads listLeval: level 1 fills the list, which then requests
 * level 2 for the selected row, and level 2 fills the grid. Tapping a list row reloads the grid,
 * and tapping a grid cell opens AllMerchantList for that subcategory. The search bar and the two
 * cart controls open their screens through onClickEvent.
 */
package com.brameria.beibeiyou.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.fragment.BaseFragment;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.SearchActivity;
import com.brameria.beibeiyou.home.adapter.LBuyGridAdapter;
import com.brameria.beibeiyou.home.adapter.LBuyListAdapter;
import com.brameria.beibeiyou.home.bean.MerTypeBean;
import com.brameria.beibeiyou.home.response.GetOverseasMerListResponse;
import com.brameria.beibeiyou.overseas.activity.AllMerchantList;
import com.brameria.beibeiyou.shopping.activity.ShoppingCartActivity;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class OverseasFragment extends BaseFragment{
	private ListView quantity_buying_lv;
	private GridView quantity_buying_gv;
	private LBuyListAdapter listAdapter;
	private LBuyGridAdapter gridAdapter;
	private List<MerTypeBean.CmMerTypeList> cmList;
	private List<MerTypeBean.CmMerTypeList> cmItem;
	private List<MerTypeBean.CmMerTypeList> gridItem;
	private String listId;
	/**
	 * 1 for the category list, 2 for the grid; written by initData when a request is sent and read
	 * by parseData when its reply arrives.
	 */
	private int listLeval = 0;
	private String cmTypeId = null;
	/**
	 * Index of the selected list row; kept so that a reloaded list requests the grid for the same
	 * row, 0 by default.
	 */
	private int location = 0;
	private String language;
	private RelativeLayout oversea_loading;
	private TextView overseas_search_txt;
	private RelativeLayout title_search_overseas;
	private TextView to_shopping_cart;
	private LinearLayout to_shopping_cart_ll;

	public static OverseasFragment newInstatnce() {
		OverseasFragment o = new OverseasFragment();
		return o;
	}

	public OverseasFragment() {
	}

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		// The search text view is looked up here because initData sets its text on every request.
		View view = inflater.inflate(R.layout.activity_lot_buy, null);
		overseas_search_txt = (TextView) view.findViewById(R.id.overseas_search_txt);
		return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView(View view) {
		quantity_buying_lv = (ListView) view.findViewById(R.id.quantity_buying_lv);
		quantity_buying_gv = (GridView) view.findViewById(R.id.quantity_buying_gv);
		oversea_loading = (RelativeLayout) view.findViewById(R.id.oversea_loading);
		title_search_overseas = (RelativeLayout) view.findViewById(R.id.title_search_overseas);

		// The fragment itself is registered as the click listener for the search bar and both cart
		// controls.
		title_search_overseas.setOnClickListener(this);
		
		to_shopping_cart_ll = (LinearLayout) view.findViewById(R.id.to_shopping_cart_ll);
		to_shopping_cart = (TextView) view.findViewById(R.id.to_shopping_cart);
		to_shopping_cart_ll.setOnClickListener(this);
		to_shopping_cart.setOnClickListener(this);
		
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	public void initData(String cmTypeId, int i) {
		overseas_search_txt.setText(R.string.search);
		// Picks the language code sent with the request from the flag held by the base fragment.
		if (languageType) {
			language = "cn";
		} else {
			language = "us";
		}
		listLeval = i;
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			oversea_loading.setVisibility(View.VISIBLE);
			Request request = RequestMaker.getInstance().getOverseaMerList(language,cmTypeId);
				SoftApplication.softApplication.requestNetWork(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetOverseasMerListResponse>() {

						@Override
						public void onComplete(GetOverseasMerListResponse result, String resultString) {
							if (result != null) {
								// "000000" is the only recode parsed; any other reply shows the
								// server message, and every path hides the loading overlay.
								if ("000000".equals(result.recode)) {
									LogUtil.show("-------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
									closeFragmentDialog();
								} else {
									((BaseActivity) getActivity()).showToast(result.msg);
									closeFragmentDialog();
								}
							} else {
								((BaseActivity) getActivity()).showToast(R.string.server_error);
								LogUtil.show("result == null " + result + resultString);
								closeFragmentDialog();
							}
						}
				});
		} else {
			((BaseActivity) getActivity()).showToast(R.string.network_is_not_available);
			closeFragmentDialog();
		}
	}
	
	protected void closeFragmentDialog() {
		oversea_loading.setVisibility(View.GONE);
	}
	
	protected void parseData(GetOverseasMerListResponse result) {
		for (int i = 0; i < result.merType.cmTypeList.size(); i++) {
			LogUtil.show(result.merType.cmTypeList.get(i).name);
		}
		// Each level reuses its list in place, so the adapter built on that list sees the new rows
		// after a notify; any other level is ignored.
		if (listLeval == 1) {
			if (cmList == null) {
				cmList = new ArrayList<MerTypeBean.CmMerTypeList>();
			} else {
				cmList.clear();
			}
			cmList.addAll(result.merType.cmTypeList);
			fillData(cmList);
		} else if (listLeval == 2) {
			if (cmItem == null) {
				cmItem = new ArrayList<MerTypeBean.CmMerTypeList>();
			} else {
				cmItem.clear();
			}
			cmItem.addAll(result.merType.cmTypeList);
			fillGridData(cmItem);
		}
	}
	
	private void fillData(List<MerTypeBean.CmMerTypeList> cmList) {
		if (listAdapter == null) {
			listAdapter = new LBuyListAdapter(getActivity(),cmList);
			quantity_buying_lv.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
		// Chains a level-2 request for the selected row, which needs cmList to have an entry at
		// location.
		getGridListData(location);
		quantity_buying_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				location = position;
				listAdapter.setSelectedPosition(position);
				listAdapter.foucsItem = position;
				// Records the choice, highlights the row and redraws the list before the matching
				// grid is fetched.
				listAdapter.notifyDataSetInvalidated();
				getGridListData(position);
			}
		});
	}
	
	protected void getGridListData(int position) {
			listId = cmList.get(position).id;
			getGridItemData(listId);
	}
	
	private void getGridItemData(String listId) {
		// Requests the subcategories of the given category id as level 2, so the reply goes to the
		// grid.
		initData(listId,2);
	}
	
	private void fillGridData(final List<MerTypeBean.CmMerTypeList> gridItem) {
		if (gridAdapter == null) {
			gridAdapter = new LBuyGridAdapter(getActivity(),gridItem);
			quantity_buying_gv.setAdapter(gridAdapter);
		} else {
			// The adapter is built once and afterwards given the new list before being notified.
			gridAdapter.SetNewData(gridItem);
			gridAdapter.notifyDataSetChanged();
		}
		quantity_buying_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener reads the list captured when the grid was last filled, so a tap
				// opens the subcategory at that position.
				IntentCommonMerActivity(gridItem.get(position));
			}
		});
	}
	
	protected void IntentCommonMerActivity(MerTypeBean.CmMerTypeList cmItem) {
		Intent intent = new Intent(getActivity(),AllMerchantList.class);
		// Sends the whole subcategory bean to the merchant list screen under the key
		// "mer_item_detail_".
		intent.putExtra("mer_item_detail_", cmItem);
		startActivity(intent);
	}
	
	@Override
	public void onClickEvent(View view) {
		// The cart text and its surrounding layout both open the shopping cart, so either area
		// responds to a tap.
		switch (view.getId()) {
		case R.id.to_shopping_cart:
			goForShoppingCart();
			break;
		case R.id.title_search_overseas:
			skipSearch();
			break;
		case R.id.to_shopping_cart_ll:
			goForShoppingCart();
			break;
		default:
			break;
		}
	}
	
	private void goForShoppingCart() {
		Intent ShoppingIntent = new Intent(getActivity(), ShoppingCartActivity.class);
		startActivity(ShoppingIntent);
	}
	
	private void skipSearch() {
		Intent intent = new Intent(getActivity(),SearchActivity.class);
		// Tells the search screen which page it was opened from, under the key "fromPage".
		intent.putExtra("fromPage", "OVERSEAS");
		startActivity(intent);
	}

	public void sendSwitchLanguage(TextView title_center_text) {
		title_center_text.setText(R.string.beibei_overseas);
	}
}
