/*
 * Drives a two-level category browser for overseas merchants: a ListView of top categories and a
 * GridView of the subcategories of the selected row. initData sends one request per level, and on
 * success parseData routes the returned type list by listLeval into cmList for the list or cmItem
 * for the grid. Filling the list then requests the grid for the saved row, so each level-1 load
 * chains into a level-2 load. A grid tap opens AllMerchantList with the tapped item, and the
 * header leads to search or the shopping cart.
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
import com.brameria.beibeiyou.home.bean.MerTypeBean.CmMerTypeList;
import com.brameria.beibeiyou.home.response.GetOverseasMerListResponse;
import com.brameria.beibeiyou.overseas.activity.AllMerchantList;
import com.brameria.beibeiyou.shopping.activity.ShoppingCartActivity;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class OverseasTopFragment extends BaseFragment {
	private ListView quantity_buying_lv;
	private GridView quantity_buying_gv;
	private TextView overseas_search_txt;
	/**
	 * Level of the latest request and so of the next response: 1 fills the category list, 2 fills
	 * the grid, and any other value makes parseData drop the result.
	 */
	private int listLeval = 0;
	private LBuyListAdapter listAdapter;
	private LBuyGridAdapter gridAdapter;

	private String listId;
	private List<CmMerTypeList> cmList;
	private List<CmMerTypeList> cmItem;
	private String language;
	private String cmTypeId = null;
	private List<MerTypeBean.CmMerTypeList> gridItem;
	private LinearLayout to_shopping_cart_ll;
	private TextView to_shopping_cart;
	/**
	 * Index of the last tapped category row, kept between reloads so a refreshed list loads the
	 * same row's grid.
	 */
	private int location = 0;
	private RelativeLayout oversea_loading;
	private RelativeLayout title_search_overseas;

	public static OverseasTopFragment newInstatnce() {
		OverseasTopFragment o = new OverseasTopFragment();
		return o;

	}

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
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
		title_search_overseas.setOnClickListener(this);
		to_shopping_cart_ll = (LinearLayout) view.findViewById(R.id.to_shopping_cart_ll);
		to_shopping_cart = (TextView) view.findViewById(R.id.to_shopping_cart);
		to_shopping_cart_ll.setOnClickListener(this);
		to_shopping_cart.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Fetches the type list under cmTypeId and records i as the level that decides where parseData
	 * puts it. The overlay is shown only when a request is sent; success, an error code, a null
	 * result and no network each end by hiding it.
	 */
	public void initData(String cmTypeId, int i) {
		overseas_search_txt.setText(R.string.search);
		// languageType is inherited from BaseFragment; true sends "cn" as the request language,
		// false sends "us".
		if (languageType) {
			language = "cn";
		} else {
			language = "us";
		}
		listLeval = i;

		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			oversea_loading.setVisibility(View.VISIBLE);
			Request request = RequestMaker.getInstance().getOverseaMerList(language, cmTypeId);
			SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener<GetOverseasMerListResponse>() {

				@Override
				public void onComplete(GetOverseasMerListResponse result, String resultString) {
					if (result != null) {
						// Only this exact result code counts as success; any other code shows the
						// server's msg as a toast instead.
						if ("000000".equals(result.recode)) {
							LogUtil.show("-------------------------------------------------------------- 链接成功 ! ");
							parseData(result);
							closeFragmentDialog();
						} else {
							// The response can arrive after the fragment has left its activity, so
							// the toast is skipped when getActivity() is null.
							if (getActivity() != null) {
								((BaseActivity) getActivity()).showToast(result.msg);
							}
							closeFragmentDialog();
						}
					} else {
						if (getActivity() != null) {
							((BaseActivity) getActivity()).showToast(R.string.server_error);
						}
						LogUtil.show("result == null " + result + resultString);
						closeFragmentDialog();
					}
				}
			});
		} else {
			((BaseActivity) this.getActivity()).showToast(R.string.network_is_not_available);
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
		// Both lists are cleared and refilled in place rather than replaced, so the list object
		// handed to an adapter at creation stays the one being updated.
		if (listLeval == 1) {
			if (cmList == null) {
				cmList = new ArrayList<CmMerTypeList>();
			} else {
				cmList.clear();
			}
			cmList.addAll(result.merType.cmTypeList);

			fillData(cmList);
		} else if (listLeval == 2) {

			if (cmItem == null) {
				cmItem = new ArrayList<CmMerTypeList>();
			} else {
				cmItem.clear();
			}
			cmItem.addAll(result.merType.cmTypeList);
			fillGridData(cmItem);
		}
	}

	/**
	 * Creates the list adapter on the first fill and otherwise only notifies it, relying on cmList
	 * being the same object parseData refilled. The click listener is set again on each fill,
	 * replacing the previous one.
	 */
	private void fillData(List<CmMerTypeList> cmList) {
		if (listAdapter == null) {
			listAdapter = new LBuyListAdapter(getActivity(), cmList);
			quantity_buying_lv.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}

		// Reloads the grid for the last selected row, or row 0 at first or when that row is gone.
		// An empty cmList loads no grid.
		if (location >= cmList.size()) {
			location = 0;
		}
		if (!cmList.isEmpty()) {
			this.getGridListData(location);
		}

		quantity_buying_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembering the row lets fillData reselect it after the next category reload;
				// the adapter gets the position through both setSelectedPosition and foucsItem
				// before being invalidated to redraw the highlight.
				location = position;
				listAdapter.setSelectedPosition(position);
				listAdapter.foucsItem = position;
				listAdapter.notifyDataSetInvalidated();
				getGridListData(position);

			}

		});
	}

	/**
	 * position must be a valid index into cmList; the row's id becomes listId and is requested as
	 * a level-2 load, e.g. tapping row 2 fetches the subcategories of cmList.get(2).
	 */
	protected void getGridListData(int position) {
		listId = cmList.get(position).id;
		getGridItemData(listId);
	}

	private void getGridItemData(String listId) {
		this.initData(listId, 2);
	}

	/**
	 * Unlike the list, the grid adapter is handed the new list through SetNewData before
	 * notifying. The listener captures this call's gridItem, so a tap reads from the list of the
	 * latest fill.
	 */
	private void fillGridData(final List<CmMerTypeList> gridItem) {
		if (gridAdapter == null) {
			gridAdapter = new LBuyGridAdapter(getActivity(), gridItem);
			quantity_buying_gv.setAdapter(gridAdapter);
		} else {
			gridAdapter.SetNewData(gridItem);
			gridAdapter.notifyDataSetChanged();
		}

		quantity_buying_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IntentCommonMerActivity(gridItem.get(position));
			}

		});
	}

	protected void IntentCommonMerActivity(CmMerTypeList gridItem) {
		Intent intent = new Intent(getActivity(), AllMerchantList.class);
		// The tapped subcategory travels to AllMerchantList as an extra under this key, so
		// CmMerTypeList must be Serializable or Parcelable.
		intent.putExtra("mer_item_detail_", gridItem);
		startActivity(intent);

	}

	@Override
	public void onClickEvent(View view) {
		// The cart row and its text both open the cart, so a tap on either part works.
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
		Intent ShoppingIntent = new Intent(getActivity(),ShoppingCartActivity.class);
		startActivity(ShoppingIntent);
	}
	private void skipSearch() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		// Tags the search screen with "OVERSEAS" as the page it was opened from.
		intent.putExtra("fromPage", "OVERSEAS");
		startActivity(intent);
	}

	/**
	 * Resets the caller's title from the string resource, so it shows the current locale's text
	 * after a language switch.
	 */
	public void sendSwitchLanguage(TextView title_center_text) {
		title_center_text.setText(R.string.beibei_overseas);
	}

}
