/*
 * Runs the shopping cart screen. It loads the cart from the server into cmList, shows it in a
 * swipe list through SwipeAdapter, and keeps a running total of the checked rows. The screen has
 * two modes, held in curPage. In NOMAL the bottom button opens checkout with the checked rows and
 * each row can be swiped to delete; in EDIT the same button deletes all checked rows at once.
 * Quantity changes and deletions both go through ForShoppingUpdata, whose callback changes the
 * list and adapter only after the server answers "000000". Checked state lives in the map returned
 * by the static SwipeAdapter.getIsSelected(), keyed by row index, so every total, checkout and
 * delete rescans that map and reads cmList at those indices.
 */
package com.brameria.beibeiyou.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.fragment.BaseFragment;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask.OnCompleteListener;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.response.GetShoppingCtrlResponse;
import com.brameria.beibeiyou.overseas.activity.CommonOrderActivity;
import com.brameria.beibeiyou.shopping.adapter.SwipeAdapter;
import com.brameria.beibeiyou.shopping.adapter.SwipeAdapter.CallbackClick;
import com.brameria.beibeiyou.shopping.adapter.SwipeAdapter.ItemSelectClick;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.brameria.beibeiyou.shopping.response.GetShoppingCartResponse;
import com.brameria.beibeiyou.shopping.view.CheckAll_Button;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenu;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuCreator;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuItem;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuListView;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuListView.OnMenuItemClickListener;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingFragment extends BaseFragment implements CallbackClick,ItemSelectClick {

	/** 非编辑正常状态 */
	private final static String NOMAL="1";
	
	/** 编辑状态 */
	private final static String EDIT="2";
	
	private SwipeMenuListView swipe_lv;
	private SwipeAdapter adapter;

	private TextView shopping_total_amount;
	private Button goto_settle_accounts;
	private CheckAll_Button check_all_button;
	private Button shopping_edit_button;
	private TextView text_total_anoumt;
	private RelativeLayout shopping_loading;
	

	/**
	 * Holds NOMAL or EDIT, not a page number. onClickEvent compares it by reference, so it must
	 * only be assigned the literal "1" or one of the two constants.
	 */
	private String curPage="1";
	private String start = "1";
	private String pageSize = "10";
	
	/**
	 * Set by setClickType before each quantity click: "ADD" raises the quantity and any other
	 * value lowers it. It stays null until the adapter first calls setClickType.
	 */
	private String ChangeType=null;
	/**
	 * Rows currently shown. The list object is created once and refilled on each load, and its
	 * indices are the keys of the adapter's selection map.
	 */
	List<ShoppingCartBean.CShoppingMer> cmList;
	private int checkNum;
	
	/**
	 * String forms of the row indices found checked in the last scan of the selection map; each
	 * scan builds a new list.
	 */
	private List<String> selectedItem;
	private HashMap<Integer, String> selectItem;
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Rows picked by the last checkout or batch delete, in the order the selection map was
	 * scanned.
	 */
	List<ShoppingCartBean.CShoppingMer> payCmList;
	private JSONArray jarryBatch;
	/**
	 * Row index of the last swipe delete; ForShoppingUpdata reads it to know which single row to
	 * remove.
	 */
	int position;
	/**
	 * Last total computed by selectClick or setCurTotalAmount.
	 */
	double dCurPrice=0;
	public static  ShoppingFragment newInstatnce() {
		ShoppingFragment s = new ShoppingFragment();
		return s;
	}

	@SuppressLint("NewApi")
	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		 // Inflated with no parent, so the root's layout parameters are not resolved against
		 // container.
		 View  view=View.inflate(getActivity(), R.layout.activity_shoppingcart, null);
		 //初始化控件
		 check_all_button = (CheckAll_Button) view.findViewById(R.id.check_all_button);
		 shopping_total_amount=(TextView) view.findViewById(R.id.shopping_total_amount);
		 text_total_anoumt=(TextView) view.findViewById(R.id.text_total_anoumt);
			
		 goto_settle_accounts=(Button) view.findViewById(R.id.goto_settle_accounts);
		 shopping_edit_button=(Button) view.findViewById(R.id.shopping_edit_button);
			
		 // All three buttons register this fragment as listener; onClickEvent switches on these
		 // view ids.
		 shopping_edit_button.setOnClickListener(this);
		 check_all_button.setOnClickListener(this);
		 goto_settle_accounts.setOnClickListener(this);
		 
		 shopping_loading=(RelativeLayout) view.findViewById(R.id.shopping_loading);
			
		 return view;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.show(" hidden "+hidden);
	}
	
	@Override
	public void initView(View view) {
		swipe_lv = (SwipeMenuListView) view.findViewById(R.id.swipe_lv);
		// Pull-to-refresh and load-more are off; initData fetches the cart in a single request.
		swipe_lv.setPullRefreshEnable(false);
		swipe_lv.setPullLoadEnable(false);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	/**
	 * 初始化数据
	 */
	public void initData(String start,String pageSize){
		
		 // Puts the screen back into NOMAL mode and clears the check-all flag before reloading.
		 // The per-row selection map in SwipeAdapter is not reset here.
		 check_all_button.setCheckStatus(false);
		 SwipeAdapter.setCheckAll(false);
		 goto_settle_accounts.setBackgroundResource(R.drawable.btn_angle_selector);
		 goto_settle_accounts.setText(getString(R.string.go_to_settle_accounts));
		 
		 shopping_edit_button.setText(getString(R.string.shopping_cart_edit));
		 shopping_total_amount.setVisibility(View.VISIBLE);
		 text_total_anoumt.setVisibility(View.VISIBLE);
		 // Assigned the literal "1", which is the same interned string as NOMAL, so the reference
		 // test in onClickEvent still sees NOMAL.
		 curPage="1";
		 SoftApplication.softApplication.setShoppingStutas("1");
	/****************************联网拿数据***************************/	 
		 if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
				// closeDialog hides this overlay on every outcome: success, an error code, a null
				// response, or no network.
				shopping_loading.setVisibility(View.VISIBLE);
				Request request = RequestMaker.getInstance().getShoppingCartData(start,pageSize);
				getNetWorkDate(request, new OnCompleteListener<GetShoppingCartResponse>() {
						@Override
						public void onComplete(GetShoppingCartResponse result, String resultString) {
												
							if (result != null) {
									// Only recode "000000" counts as success; any other code shows
									// the server's msg as a toast.
									if ("000000".equals(result.recode)) {
										LogUtil.show("Constants.ERROR_CODE_OK == result.code是  返回数据   ："
												+ resultString);
										parserData(result);
										closeDialog();
									} else {
										showToast(result.msg);
										closeDialog();
									}
								} else {
									showToast(getString(R.string.server_error));
									closeDialog();
								}
							}
					});
			} else {
				showToast(getString(R.string.network_is_not_available));
				closeDialog();
			}
	}
	private void closeDialog() {
		shopping_loading.setVisibility(View.GONE);
	}
	/**
	 * 解析数据
	 * @param result
	 */
	protected void parserData(GetShoppingCartResponse result) {
			for (int i = 0; i < result.shoppingcart.cmList.size(); i++) {
				LogUtil.show(result.shoppingcart.cmList.get(i).cmName);
			}
			LogUtil.show(result.shoppingcart.totalSize+"   全部");
			// cmList is created once, then cleared and refilled in place on later loads, so the
			// same list object is kept.
			if (cmList == null) {
				cmList = new ArrayList<ShoppingCartBean.CShoppingMer>();
				cmList.clear();
			} else {
				cmList.clear();
			}
			cmList.addAll(result.shoppingcart.cmList);
			
			// Reinstalls the swipe delete menu. initData has already put the screen back into
			// NOMAL mode, where that menu is used.
			initSwipeListView();
			fillData(cmList);
		}
	
	@SuppressLint("NewApi")
	private void fillData(List<ShoppingCartBean.CShoppingMer> cmList2) {
		// The first load creates the adapter with this fragment as both quantity and selection
		// callback. Later loads hand the rows to the existing adapter and also recompute the
		// total, which the first load does not do.
		if (adapter == null) {
			adapter = new SwipeAdapter(getActivity(),
					cmList2,this,this);
			swipe_lv.setAdapter(adapter);
		} else {
			adapter.setNewData(cmList2);
			//重新计算总价
			setCurTotalAmount();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Scales by screen density: at density 2.0, 90 dp becomes 180 px, truncated to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * Installs the one-item swipe menu and its click handler. changeLayoutView calls this again
	 * when leaving EDIT mode, after setSecListSideMenu cleared the creator.
	 */
	private void initSwipeListView() {
		 // step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Every row gets a single 90 dp delete item, so menu index 0 is always delete.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 169,
						66)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item title
				deleteItem.setTitle(getResources().getString(
						R.string.shopping_delete));
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(R.color.shopping_cart_delete);
				// add to menu
				menu.addMenuItem( deleteItem);
			}
		};
		// set creator
		swipe_lv.setMenuCreator(creator);

		// step 2. listener item click event
		swipe_lv.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					// Index 0 is the only item the creator adds; position is the row index into
					// cmList.
					switch (index) {
					case 0:
						LogUtil.show(position +" remove_ position !");
						LogUtil.show( position+" mListCollection.id =  ");
						removeShoppingItem(position);
						break;
					}
					return false;
				}
			});
	}

	/**
	 * Sends a delete for one row by its id. cmList changes only later, in parseData, once the
	 * server confirms.
	 */
	protected void removeShoppingItem(int position) { 
		
		// Kept in a field because ForShoppingUpdata takes the row at this index when it sends the
		// delete.
		this.position=position;
		final ShoppingCartBean.CShoppingMer cShoppingMer = cmList.get(position);
		jarry = new JSONArray();
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id", cShoppingMer.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jarry.put(jobj);
		ForShoppingUpdata(null, null, jarry, 3);
	}

	JSONArray jarry;
	/**
	 * Shared sender for cart edits. byWho 2 is a quantity update whose success runs
	 * changeListData; byWho 3 is a delete whose success runs parseData. Callers pass null for
	 * unused arrays. No loading overlay is shown, and on failure only a toast appears, with the
	 * callback leaving cmList untouched.
	 */
	private void ForShoppingUpdata(JSONArray addCmList,JSONArray updateCmList,JSONArray deleteCmList,final int byWho) {
		 if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					// The rows to delete are taken now, so the response removes exactly these rows.
					final boolean delInEdit = curPage.equals(EDIT);
					final List<ShoppingCartBean.CShoppingMer> delRows = new ArrayList<ShoppingCartBean.CShoppingMer>();
					// In EDIT mode these are the rows batchDelItem just sent from payCmList. In
					// NOMAL mode it is the single row at the position saved by removeShoppingItem.
					if (byWho == 3) {
						if (delInEdit) {
							delRows.addAll(payCmList);
						} else {
							delRows.add(cmList.get(position));
						}
					}
					Request request = RequestMaker.getInstance().getShoppingCartUpdata(addCmList,updateCmList,deleteCmList);
					getNetWorkDate(request,new OnCompleteListener<GetShoppingCtrlResponse>() {
							@Override
							public void onComplete(final GetShoppingCtrlResponse result, String resultString) {
									if (result != null) {
										if ("000000".equals(result.recode)) {
											LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
											if(byWho==2){
												changeListData();
											}else if(byWho==3){
												parseData(result, delInEdit, delRows);
											}
										} else {
											showToast(result.msg);
										}
									} else {
										showToast(getString(R.string.server_error));
									}
								}
					});
				} else {
					showToast(getString(R.string.network_is_not_available));
				}
	}
	
	
	/**
	 * cmList already holds the new quantity, written by ChangeShoppingCartNumber before the
	 * request went out. This step only pushes it to the adapter and refreshes the total.
	 */
	protected void changeListData() {
			Toast.makeText(getActivity(), "修改数据", Toast.LENGTH_SHORT).show();
			for (int i = 0; i < cmList.size(); i++) {
				LogUtil.show(cmList.get(i).quantity);
			}
			adapter.setNunmberChange(cmList);
			//重新计算总价
			setCurTotalAmount();
			adapter.notifyDataSetChanged();
		}
	/**
	 * removeAll matches rows with equals, so each snapshot row must still be in cmList to be
	 * removed. Both branches then rebuild the adapter and total from cmList. setCurTotalAmount
	 * reads cmList at every index still marked true in the selection map, so those keys must lie
	 * inside the shortened list.
	 */
	protected void parseData(GetShoppingCtrlResponse result, boolean deleteInEdit, List<ShoppingCartBean.CShoppingMer> deletedRows) {
			if(deleteInEdit){
				// Removes the rows taken when the request was sent, so rows moved since then are
				// left alone.
				cmList.removeAll(deletedRows);
				selectedItem.clear();
				
				adapter.setNewData(cmList);
				//重新计算总价
				setCurTotalAmount();
				adapter.notifyDataSetChanged();
			}else{
				showToast(getString(R.string.already_change));
				// Removes the row taken when the request was sent.
				cmList.removeAll(deletedRows);
				adapter.setNewData(cmList);
				// Reads the adapter's map and writes the same object straight back, leaving its
				// entries as they were.
				isSelected = SwipeAdapter.getIsSelected();
				SwipeAdapter.setIsSelected(isSelected);
				//重新计算总价
				setCurTotalAmount();
				adapter.notifyDataSetChanged();
			}
		}

	/**
	 * 各个Button 点击响应事件
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.check_all_button:// 全选
				CheckAllItem();
				break;
			case R.id.goto_settle_accounts:
				// This is a reference comparison. It holds only because curPage is always assigned
				// the interned literal "1" or the NOMAL and EDIT constants. Any other value sends
				// this button to EditItem.
				if(curPage==NOMAL)
					gotoAccounts();
				else
					EditItem();
				break;
			case R.id.shopping_edit_button:// 编辑
				changeLayoutView();
				break;
		}
	}
	/**
	 * 编辑状态下的 批量删除操作
	 */
	private void EditItem() {
		// Collects every index whose value in the selection map is true, turns those indices into
		// cmList rows, and sends one batch delete for them. The rows leave cmList only when
		// parseData runs after success.
		if (payCmList == null) {
			payCmList = new ArrayList<ShoppingCartBean.CShoppingMer>();
			payCmList.clear();
		} else {
			payCmList.clear();
		}
		selectedItem = new ArrayList<String>();
		isSelected = SwipeAdapter.getIsSelected();
		selectItem = SwipeAdapter.getSelecttemCount();
		Iterator<Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<Integer, Boolean> entry = iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			// Values are compared through their text, so only Boolean true counts as checked; rows
			// with no entry count as unchecked.
			if (val.toString().equals("true")){
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);
			}
		}
		for (int i = 0; i < selectedItem.size(); i++) {
			LogUtil.show("selectedItem.get(i)   "+selectedItem.get(i));
		}
		// 批量删除
		if (selectedItem.size() >= 1&& selectedItem != null) {
			for (int i = 0; i < selectedItem.size(); i++) {
				LogUtil.show(selectedItem.get(i)+" position!");
				// Each key is parsed back to an int index; a key at or past cmList's size throws
				// here.
				payCmList.add(cmList.get(Integer.parseInt(selectedItem.get(i))));
			}
			for (int i = 0; i < payCmList.size(); i++) {
				LogUtil.show("payCmList   "+payCmList.get(i).cmName);
			}
			batchDelItem(payCmList);
		} else {
			Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one {"id": ...} object per row in list order. For example, two rows give
	 * [{"id":a},{"id":b}], which is sent as the delete array.
	 */
	private void batchDelItem(List<ShoppingCartBean.CShoppingMer> payCmList) {
		jarryBatch = new JSONArray();
		for (int i = 0; i < payCmList.size(); i++) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("id", payCmList.get(i).id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jarryBatch.put(jobj);
		}
		ForShoppingUpdata(null, null, jarryBatch, 3);
	}

	/**
	 * 全选逻辑
	 */
	private void CheckAllItem() {
		// Before the cart has loaded there is nothing to toggle.
		if (cmList == null) return;
		// The adapter's check-all flag decides the direction. When it is set, every index from 0
		// to size-1 becomes false; otherwise every index becomes true. The flag itself flips only
		// at the end, after the total has been recomputed from the map.
		if (SwipeAdapter.getCheckAll()) {
			check_all_button.setCheckStatus(false);
			for (int i =0; i < cmList.size(); i++) {
				SwipeAdapter.getIsSelected().put(i, false);
			}
			checkNum=cmList.size();
			
			dataChanged();
		} else {
			check_all_button.setCheckStatus(true);
			for (int i =0; i < cmList.size(); i++) {
				SwipeAdapter.getIsSelected().put(i, true);
			}
			checkNum=cmList.size();
			dataChanged();
		}
		calSelectedItemOfAnoumt();
		SwipeAdapter.setCheckAll(!SwipeAdapter.getCheckAll());
	}
	private double calSelectedItemOfAnoumt(){
		double dCurPrice=0;
		for(int i=0;i<cmList.size();i++){
			
		}
		
		return dCurPrice;
	}
	
	/**
	 * 重新计算数据价格
	 */
	private void dataChanged() {
		setCurTotalAmount();
		adapter.notifyDataSetChanged();// 刷新
	}

	/**
	 * 非编辑状态下的 前去结算按钮响应事件
	 */
	private void gotoAccounts() {
		// Uses the same scan as EditItem, but the checked rows go to CommonOrderActivity for
		// payment instead of being deleted. cmList and the selection stay as they are.
		if (payCmList == null) {
			payCmList = new ArrayList<ShoppingCartBean.CShoppingMer>();
			payCmList.clear();
		} else {
			payCmList.clear();
		}
		selectedItem = new ArrayList<String>();
		HashMap<Integer, Boolean> isSelected = SwipeAdapter.getIsSelected();
		SwipeAdapter.getSelecttemCount();
		Iterator<Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<Integer, Boolean> entry = iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")){
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);
			}
		}
		if (selectedItem.size() >= 1&& selectedItem != null) {
			for (int i = 0; i < selectedItem.size(); i++) {
				LogUtil.show(selectedItem.get(i)+" position!");
				payCmList.add(cmList.get(Integer.parseInt(selectedItem.get(i))));
			}
			Bundle bundle = new Bundle();
			Intent intent = new Intent(getActivity(), CommonOrderActivity.class);
			// The cast holds because payCmList is always an ArrayList created in this class.
			bundle.putSerializable("go_for_common_pay", (Serializable) payCmList);
			// 购物车的值为 2
			intent.putExtra("common_buying_type_", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets the caller's title view to the cart title string; nothing in this fragment changes.
	 */
	public void sendSwitchLanguage(TextView title_center_text) {
		title_center_text.setText(R.string.shopping_cart_);
	}
	/**
	 * 实现页面布局切换
	 */
	private void changeLayoutView() {
			// Toggles between the two modes. Entering EDIT hides the totals, relabels the buttons
			// for deleting, clears the swipe menu, and recomputes the total if rows exist. Leaving
			// EDIT restores the labels and reinstalls the menu through initSwipeListView, without
			// recomputing the total.
			if (curPage.equals(NOMAL)) {
				goto_settle_accounts.setBackgroundResource(R.drawable.btn_angle_shopping_selector);
				goto_settle_accounts.setText(getString(R.string.shopping_delete));
				shopping_edit_button.setText(getString(R.string.shopping_edit_complete_));
				shopping_total_amount.setVisibility(View.GONE);
				text_total_anoumt.setVisibility(View.GONE);
				curPage=EDIT;
				// The mode string is also stored in SoftApplication, using the same "1" and "2"
				// values.
				SoftApplication.softApplication.setShoppingStutas(curPage);
				setSecListSideMenu();
				
				//重新计算总价
				if (adapter != null) {
					setCurTotalAmount();
					adapter.notifyDataSetChanged();
				}
			} else {
				goto_settle_accounts.setBackgroundResource(R.drawable.btn_angle_selector);
				goto_settle_accounts.setText(getString(R.string.go_to_settle_accounts));
				shopping_edit_button.setText(getString(R.string.shopping_cart_edit));
				shopping_total_amount.setVisibility(View.VISIBLE);
				text_total_anoumt.setVisibility(View.VISIBLE);
				SoftApplication.softApplication.setShoppingStutas(NOMAL);
				curPage=NOMAL;
				initSwipeListView();
			}
	}
	
	private void setSecListSideMenu() {
		// Clears the swipe menu creator; initSwipeListView sets it again when EDIT mode ends.
		swipe_lv.setMenuCreator(null);
	}
	@Override
	public void click(View v) {
		// The view's tag must hold the row index as an Integer. ChangeType must already be set
		// through setClickType, or the equals call in ChangeShoppingCartNumber fails on null.
		int position =(Integer) v.getTag();
		ChangeShoppingCartNumber(position);
	}

	private void ChangeShoppingCartNumber(int position) {
		// Quantity stays within 1 to 99. At 99, "ADD" leaves it at 99; at 1, any other type leaves
		// it at 1. The update is still sent with the unchanged value.
		int quantity=Integer.parseInt(cmList.get(position).quantity);
		if(ChangeType.equals("ADD")){
			if(quantity<99){
			quantity++;
			cmList.get(position).quantity=String.valueOf(quantity);
			}
		}else{
			if(quantity>1){
			quantity--;
			cmList.get(position).quantity=String.valueOf(quantity);
			}
		}
		// The new quantity is written into cmList before sending. The update array holds one
		// object with the row's id and its quantity as a string.
		jarry = new JSONArray();
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id", cmList.get(position).id);
			jobj.put("quantity", cmList.get(position).quantity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jarry.put(jobj);
		ForShoppingUpdata(null, jarry, null, 2);
	}

	 @Override
	public void setClickType(String type) {
		 ChangeType=type;
	}

	 @Override
	public void selectClick(View v) {
		 // Runs after a row's checkbox changes. It recomputes the total from all checked rows,
		 // then turns check-all on only if no value in the selection map is false, so an empty map
		 // also turns check-all on.
		 int position =(Integer) v.getTag();
		 selectedItem = new ArrayList<String>();
		 HashMap<Integer, Boolean> isSelected = SwipeAdapter.getIsSelected();
		 SwipeAdapter.getSelecttemCount();
		 Iterator<Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
		 while (iter.hasNext()) {
			Entry<Integer, Boolean> entry = iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")){
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);
			}
		 }
		 
		 dCurPrice=0;
		 for(int i =0;i<selectedItem.size();i++){
			 ShoppingCartBean.CShoppingMer cShoppingMer= cmList.get(Integer.parseInt(selectedItem.get(i)));
			 LogUtil.show(cShoppingMer.cmName+"  "+cShoppingMer.price+"  "+cShoppingMer.quantity);
			 // Each checked row adds price times quantity; for example, price "12.5" with quantity
			 // "2" adds 25.0. Both are parsed from strings, so a non-numeric value throws.
			 dCurPrice+=(Double.parseDouble(cShoppingMer.price))*(Integer.parseInt(cShoppingMer.quantity));
		 }
		 
		 boolean isCheckAll=true;
		 Iterator<Entry<Integer, Boolean>> iter2 = isSelected.entrySet().iterator();
		 while (iter2.hasNext()) {
				Entry<Integer, Boolean> entry = iter2.next();
				Object val = entry.getValue();
				if (val.toString().equals("false")){
					isCheckAll=false;
					break;
				}
		 }
		if(isCheckAll){
			SwipeAdapter.setCheckAll(true);
			check_all_button.setCheckStatus(true);
		}else if(!isCheckAll){
			SwipeAdapter.setCheckAll(false);
			check_all_button.setCheckStatus(false);
		}
		 
		 String sPrice =StringChange(dCurPrice);
		 shopping_total_amount.setText(sPrice);
	}
	 
	public void switchToNomal() {
		changeLayoutView();

	}
	 
	/**
	 * Computes the same total as selectClick but leaves the check-all state alone; it runs after
	 * data or mode changes. For example, checked rows at 12.5 x 2 and 3 x 1 give 28.0, shown as
	 * "28.00".
	 */
	public void setCurTotalAmount() {
		 selectedItem = new ArrayList<String>();
		 HashMap<Integer, Boolean> isSelected = SwipeAdapter.getIsSelected();
		 SwipeAdapter.getSelecttemCount();
		 Iterator<Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
		 while (iter.hasNext()) {
			Entry<Integer, Boolean> entry = iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")){
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);
			}
		 }
		 
		 dCurPrice=0;
		 for(int i =0;i<selectedItem.size();i++){
			 ShoppingCartBean.CShoppingMer cShoppingMer= cmList.get(Integer.parseInt(selectedItem.get(i)));
			 LogUtil.show(cShoppingMer.cmName+"  "+cShoppingMer.price+"  "+cShoppingMer.quantity);
			 dCurPrice+=(Double.parseDouble(cShoppingMer.price))*(Integer.parseInt(cShoppingMer.quantity));
		 }
		 String sPrice=StringChange(dCurPrice);
		 shopping_total_amount.setText(sPrice);
		 
	}
	/**
	 * 价格格式化为两位小数
	 */
	private String StringChange(double dCurPrice) {
		// Rounds half up to two places and always returns two decimals: 12.345 becomes "12.35" and
		// 28.0 becomes "28.00".
		StringBuffer sb= new StringBuffer();
		// Going through String.valueOf keeps the short decimal text of the double. new
		// BigDecimal(12.345) would expand the binary value, which lies just below 12.345, and
		// would round to 12.34.
		String price=new BigDecimal(String.valueOf(dCurPrice)).setScale(2, RoundingMode.HALF_UP).toPlainString();
		LogUtil.show(price+"   price  !@#");
        int index = price.indexOf(".");
        String st1 = price.substring(0, index);
        String st2 = price.substring(index+1,price.length());
        LogUtil.show(st1);
        LogUtil.show(st2);
        // After setScale(2) the text always has a dot and exactly two fraction digits, so st2 has
        // length 2 and is kept whole.
        if(st2.length()==1){
           sb.append(st1+"."+st2+"0");
        }else if(st2.length()>1){
           sb.append(st1+"."+st2.substring(0, 2));
        }
        return sb.toString();
}

}
