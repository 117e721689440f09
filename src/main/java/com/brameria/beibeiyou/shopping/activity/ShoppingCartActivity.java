/*
 * Shows the shopping cart as a paged list with pull-to-refresh and load-more, and lets the user
 * change quantities, delete rows, select rows and go to checkout. initData asks for one page, and
 * parserData replaces or appends its rows in cmList before handing them to SwipeAdapter. Row
 * selections live in SwipeAdapter's static map, keyed by row position. setCurTotalAmount and
 * selectClick read that map to sum price times quantity. Quantity changes and deletions both go
 * through ForShoppingUpdata, which sends one update request and, on code "000000", updates the
 * local list. A normal mode and an edit mode switch the bottom button between checkout and batch
 * delete, and switch the swipe menu on and off.
 */
package com.brameria.beibeiyou.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.response.GetShoppingCtrlResponse;
import com.brameria.beibeiyou.overseas.activity.CommonOrderActivity;
import com.brameria.beibeiyou.shopping.adapter.SwipeAdapter;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean.CShoppingMer;
import com.brameria.beibeiyou.shopping.response.GetShoppingCartResponse;
import com.brameria.beibeiyou.shopping.view.CheckAll_Button;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenu;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuCreator;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuItem;
import com.brameria.beibeiyou.swipelistmenu.SwipeMenuListView;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity implements
		SwipeAdapter.CallbackClick, SwipeAdapter.ItemSelectClick, XListView.IXListViewListener {

	/**
	 * Mode codes held in curPage and also pushed to SoftApplication through setShoppingStutas;
	 * NOMAL makes the bottom button go to checkout, EDIT makes it delete the selected rows.
	 */
	private static final String NOMAL = "1";
	private static final String EDIT = "2";
	private String curPage = NOMAL;//标记当前页面
	/**
	 * Page number and page size sent with the cart request, kept as strings because
	 * getShoppingCartData takes strings; restartData sets start back to "1".
	 */
	private String start="1";
	private String pageSize="10";

	/**
	 * Set when the user leaves for checkout, so that onResume reloads the cart from the first page
	 * when this screen comes back.
	 */
	private boolean backShopping = false;

	/**
	 * Set by the adapter through setClickType before the click callback; ChangeShoppingCartNumber
	 * treats "ADD" as plus one and any other value as minus one, and a null here makes that call
	 * throw.
	 */
	private String ChangeType = null;
	private CheckAll_Button check_all_button;
	private TextView shopping_total_amount, text_total_anoumt;
	private Button shopping_edit_button, goto_settle_accounts;
	private ImageButton shopping_back_title;//后退按钮
	private RelativeLayout shopping_loading;// 加载环

	private SwipeMenuListView swipe_lv;
	private SwipeAdapter adapter;

	private int checkNum;// 标记被选商品数量
	/**
	 * Row selections taken from SwipeAdapter's static map, keyed by row position in cmList, with
	 * true meaning checked.
	 */
	private HashMap<Integer, Boolean> isSelected;

	/**
	 * Row index of the last swipe delete, read by ForShoppingUpdata when it takes the row to
	 * remove.
	 */
	int position;

	JSONArray jarry;
	private JSONArray jarryBatch;
	double dCurPrice = 0;// 当前选择的商品的价格

	/**
	 * Rows currently shown, in server order; selection keys and view tags are positions in this
	 * list.
	 */
	List<CShoppingMer> cmList;
	private List<String> selectedItem;// 被选择的商品
	/**
	 * Rows picked for checkout or batch delete, rebuilt from the selection map each time.
	 */
	List<CShoppingMer> payCmList;
	private HashMap<Integer, String> selectItem;// 选择商品的数量
	/**
	 * Total number of cart rows reported by the server, as a string; parsed in parserData and
	 * onLoadMore.
	 */
	String totalSize;
	/**
	 * True replaces cmList with the next response, false appends to it; onLoadMore sets it false,
	 * while refresh and resume set it true.
	 */
	private boolean isRefresh = true;//区分是否是下拉刷新
	/**
	 * Number of the last page asked for, starting at 1; onLoadMore raises it and sends it as the
	 * start argument.
	 */
	private int index=1;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_shoppingcart);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		check_all_button = (CheckAll_Button) findViewById(R.id.check_all_button);
		shopping_total_amount = (TextView) findViewById(R.id.shopping_total_amount);
		text_total_anoumt = (TextView) findViewById(R.id.text_total_anoumt);
		goto_settle_accounts = (Button) findViewById(R.id.goto_settle_accounts);
		shopping_edit_button = (Button) findViewById(R.id.shopping_edit_button);
		shopping_edit_button.setOnClickListener(this);
		check_all_button.setOnClickListener(this);
		goto_settle_accounts.setOnClickListener(this);

		shopping_back_title = (ImageButton) findViewById(R.id.shopping_back_title);
		shopping_back_title.setOnClickListener(this);
		shopping_loading = (RelativeLayout) findViewById(R.id.shopping_loading);

		swipe_lv = (SwipeMenuListView) findViewById(R.id.swipe_lv);
		swipe_lv.setPullRefreshEnable(true);//设置 是否用下拉刷新功能
		swipe_lv.setPullLoadEnable(true);//设置 是否用加载更多的功能
		swipe_lv.setXListViewListener(this);//设置 刷新和加载更多的监听
	}

	@Override
	public void dealLogicAfterInitView() {
		// Cleared before the first load; onResume reloads only once gotoAccounts has set it again.
		backShopping = false;
		initData(start,pageSize);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.shopping_back_title:

			this.finish();
			break;
		case R.id.shopping_edit_button:

			changeLayoutView();
			break;
		case R.id.check_all_button:
			CheckAllItem();
			break;
		case R.id.goto_settle_accounts:
			// 普通状态去结算, 编辑状态删除选中的商品
			if (curPage == NOMAL) {

				gotoAccounts();
			} else {

				EditItem();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the screen back in normal mode with nothing checked, then asks the server for one cart
	 * page, where start is the page number. The loading ring is hidden in every outcome: success,
	 * error code, null result or no network.
	 */
	public void initData(String start, String pageSize) {

		check_all_button.setCheckStatus(false);
		// 标志位用于标记 是否是全选状态
		SwipeAdapter.setCheckAll(false);
		goto_settle_accounts
				.setBackgroundResource(R.drawable.btn_angle_selector);
		goto_settle_accounts.setText(getString(R.string.go_to_settle_accounts));
		shopping_edit_button.setText(getString(R.string.shopping_cart_edit));

		shopping_total_amount.setVisibility(View.VISIBLE);
		text_total_anoumt.setVisibility(View.VISIBLE);
		curPage = NOMAL;
		// -------------- 购物车处于普通状态 --------------//
		SoftApplication.softApplication.setShoppingStutas(NOMAL);

		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// 显示进度环
			shopping_loading.setVisibility(View.VISIBLE);
			// 网络请求
			Request request = RequestMaker.getInstance().getShoppingCartData(start,pageSize);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetShoppingCartResponse>() {

						@Override
						public void onComplete(
								GetShoppingCartResponse result, String resultString) {
							if (result != null) {

								// "000000" is the success code and the only case where the cart
								// data is parsed; any other code shows the server's msg.
								if ("000000"
										.equals(result.recode)) {
									LogUtil.show("Constants.ERROR_CODE_OK == result.code是  返回数据   ："+resultString);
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
	 * 
	 * @param result
	 */
	protected void parserData(GetShoppingCartResponse result) {

		for (int i = 0; i < result.shoppingcart.cmList.size(); i++) {
			LogUtil.show(result.shoppingcart.cmList.get(i).cmName);
		}
			
		totalSize=result.shoppingcart.totalSize;
		LogUtil.show(result.shoppingcart.totalSize+"   全部");
		// Load-more stays on only when the server holds more than ten rows; for example, totalSize
		// "8" turns it off. A totalSize that is not a whole number makes parseInt throw.
		if (Integer.parseInt(totalSize)>10) {
			swipe_lv.setPullLoadEnable(true);//设置 是否用加载更多的功能
		}else {
			swipe_lv.setPullLoadEnable(false);//设置 是否用加载更多的功能
		}
		// A refresh replaces the list so stale rows vanish; a load-more appends the new page after
		// the rows already shown.
		if (isRefresh) {
			if (cmList ==null) {
				cmList = new ArrayList<CShoppingMer>();
				cmList.clear();
			}else {
				cmList.clear();
			}
			cmList.addAll(result.shoppingcart.cmList);
		}else {
			if (cmList ==null) {
				cmList =  new ArrayList<CShoppingMer>();
			}
			cmList.addAll(result.shoppingcart.cmList);
		}
		initSwipeListView();
		fillData(cmList);
		
	}

	@SuppressLint("NewApi")
	private void fillData(List<CShoppingMer> cmList) {
		// The adapter is built once, with this activity as both its click callback and its select
		// callback. Later responses reuse it, and the total is recalculated from the current
		// selection before the list is redrawn.
		if (adapter == null) {
			adapter = new SwipeAdapter(this, cmList, this,
					this);
			swipe_lv.setAdapter(adapter);
		} else {
			adapter.setNewData(cmList);
			setCurTotalAmount();
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Converts dp to pixels using the screen density, cutting off any fraction; at a density of
	 * 2.0, 90 dp gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 创建侧滑删除菜单
	private void initSwipeListView() {
		// Gives each row one menu item, a red Delete button 90 dp wide, so the listener below only
		// acts on index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建删除的菜单条目
				SwipeMenuItem but = new SwipeMenuItem(ShoppingCartActivity.this);
				// 设置背景颜色
				but.setBackground(new ColorDrawable(Color.rgb(0xF5, 0x52, 0x40)));
				// 设置宽度
				but.setWidth(dp2px(90));
				// 设置标题
				but.setTitle(getResources().getString(R.string.shopping_delete));
				// 设置大小
				but.setTitleSize(14);
				// 设置颜色
				but.setTitleColor(R.color.shopping_cart_delete);
				// 最后,把创建的item加入menu当中
				menu.addMenuItem(but);

			}

		};
		// 设置创建的item
		swipe_lv.setMenuCreator(creator);

		
		// 添加的删除监听
		swipe_lv
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the single Delete item; position is the row index in cmList
						// and is passed on to removeShoppingItem.
						switch (index) {
						case 0:

							LogUtil.show(position + " remove_ position !");
							LogUtil.show(position + " mListCollection.id =  ");

							removeShoppingItem(position);
							break;
						}
						return false;
					}

				});

	}
	/**
	 * 移除购物车中指定位置的数据
	 * 
	 * @param position
	 */
	protected void removeShoppingItem(int position) {

		// Kept in a field because ForShoppingUpdata takes the row at this index when it sends the
		// delete.
		this.position = position;
		CShoppingMer cShoppingMer = cmList.get(position);

		// Builds a one-element delete list such as [{"id": ...}] and sends it as the third array
		// with byWho 3, so the success path removes the row.
		jarry = new JSONArray();
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id", cShoppingMer.id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		jarry.put(jobj);
		ForShoppingUpdata(null,null,jarry,3);
	}
	/**
	 * 数据改变
	 * 
	 * @param addCmList
	 * @param updateCmList
	 * @param deleteCmList
	 * @param byWho 2 修改数量, 3 删除
	 */
	private void ForShoppingUpdata(JSONArray addCmList,
			JSONArray updateCmList, JSONArray deleteCmList,final int byWho) {
		// Sends the add, update and delete arrays in one request; byWho picks the local follow-up,
		// where 2 redraws quantities, 3 removes rows and any other value only sends the request.
		// Nothing local changes on a failed or offline request, though a quantity change is
		// already written into cmList before this call.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// The rows to delete are taken now, so the response removes exactly these rows.
			final boolean delInEdit = curPage.equals(EDIT);
			final List<CShoppingMer> delRows = new ArrayList<CShoppingMer>();
			// In edit mode the batch in payCmList is taken; otherwise the single swiped row at
			// position is taken.
			if (byWho == 3) {
				if (delInEdit) {
					delRows.addAll(payCmList);
				} else {
					delRows.add(cmList.get(position));
				}
			}
			// 网络请求

			Request request = RequestMaker.getInstance()
					.getShoppingCartUpdata(addCmList,updateCmList,deleteCmList);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetShoppingCtrlResponse>() {

						@Override
						public void onComplete(
								GetShoppingCtrlResponse result, String resultString) {
							if (result != null) {

								if ("000000".equals(result.recode)) {
									
									LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
									if (byWho==2) {
										changeListData();
									}else if (byWho==3) {
										parseData(result, delInEdit, delRows);
									}
									
								}else {
									showToast(result.msg);
									
								}
							}else {
								showToast(getString(R.string.server_error));
								
							}
						}
					});
		} else {
			showToast(getString(R.string.network_is_not_available));
			
		}
	
	}

	/**
	 * 改变数据
	 */
	protected void changeListData() {
		// The quantities were already changed in cmList by ChangeShoppingCartNumber, so only the
		// adapter and the total need refreshing.
		for (int i = 0; i < cmList.size(); i++) {
			LogUtil.show(cmList.get(i).quantity);
		}
		adapter.setNunmberChange(cmList);
		setCurTotalAmount();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 */
	protected void parseData(GetShoppingCtrlResponse result, boolean deleteInEdit, List<CShoppingMer> deletedRows) {
		//删除成功
		if (deleteInEdit) {
			// Removes the rows taken when the request was sent, so rows moved since then are left
			// alone.
			cmList.removeAll(deletedRows);

			// After a batch delete the selection list is emptied and the adapter gets the
			// shortened list.
			selectedItem.clear();
			adapter.setNewData(cmList);
			setCurTotalAmount();
			adapter.notifyDataSetChanged();
		} else {
			showToast(getString(R.string.already_change));
			// Removes the row taken when the request was sent.
			cmList.removeAll(deletedRows);

			adapter.setNewData(cmList);

			// 获取适配器的选择状态
			isSelected = SwipeAdapter.getIsSelected();
			// 刷新适配器数据
			SwipeAdapter.setIsSelected(isSelected);
			setCurTotalAmount();
			adapter.notifyDataSetChanged();
		}
	
	}

	/**
	 * 编辑状态下删除选中的商品
	 */
	private void EditItem() {

		// Collects every position marked true in the adapter's map, maps each one to its row in
		// cmList and sends them all as one delete; with no row checked it only shows a toast and
		// sends nothing.
		if (payCmList == null) {
			payCmList = new ArrayList<CShoppingMer>();
			payCmList.clear();
		} else {
			payCmList.clear();
		}
		selectedItem = new ArrayList<String>();
		isSelected = SwipeAdapter.getIsSelected();
		selectItem = SwipeAdapter.getSelecttemCount();

		// Keys are row positions; values are compared as text, so only a Boolean true counts as
		// picked.
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();

		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter
					.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")) {

				String i = key.toString();
				checkNum++;
				selectedItem.add(i);

			}
		}
		for (int i = 0; i < selectedItem.size(); i++) {
			LogUtil.show("selectedItem.get(i)   " + selectedItem.get(i));

		}

		if (selectedItem.size() >= 1 && selectedItem != null) {
			for (int i = 0; i < selectedItem.size(); i++) {
				LogUtil.show(selectedItem.get(i) + " position!");
				// Each selected position is turned back into its row; the rows follow the map's
				// iteration order, not list order.
				payCmList.add(cmList.get(Integer.parseInt(selectedItem.get(i))));
			}
		} else {
			Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
			return;
		}

		for (int i = 0; i < payCmList.size(); i++) {
			LogUtil.show("payCmList   " + payCmList.get(i).cmName);
		}
		batchDelItem(payCmList);
	}

	/**
	 * 删除购物车中指定的项
	 * 
	 * @param payCmList
	 */
	private void batchDelItem(List<CShoppingMer> payCmList) {
		// One {"id": ...} object is built per picked row, and the array is sent as the delete
		// array with byWho 3.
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
		
		ForShoppingUpdata(null,null,jarryBatch,3);

	}

	/**
	 * 全选
	 */
	private void CheckAllItem() {
		// Toggles every row. If the shared check-all flag is set, positions 0 to size-1 become
		// false; otherwise they become true. The flag is then flipped. Before the first cart
		// response cmList is null and the click does nothing.
		if (cmList != null) {
			if (SwipeAdapter.getCheckAll()) {
				check_all_button.setCheckStatus(false);
				/** 全标记设置为false */
				for (int i = 0; i < cmList.size(); i++) {

					SwipeAdapter.getIsSelected().put(i, false);
				}
				checkNum = cmList.size();
				dataChanged();

			} else {
				check_all_button.setCheckStatus(true);
				/** 全标记设置为true */
				for (int i = 0; i < cmList.size(); i++) {
					SwipeAdapter.getIsSelected().put(i, true);
				}
				checkNum = cmList.size();
				dataChanged();

			}
			calSelectedItemOfAnoumt();
			// 标志位用于标记 是否是全选状态
			SwipeAdapter.setCheckAll(!SwipeAdapter.getCheckAll());
		}
	}

	/**
	 * 全选被选择的总额
	 * 
	 * @return
	 */
	private double calSelectedItemOfAnoumt() {
		for (int i = 0; i < cmList.size(); i++) {

		}

		return 0;

	}

	/**
	 * 刷新数据
	 */
	private void dataChanged() {
		// 通知listView数据刷新
		setCurTotalAmount();
		adapter.notifyDataSetChanged();
	}

	private void gotoAccounts() {
		
		// Makes onResume reload the cart from page one when this screen comes back.
		backShopping=true;
		if (payCmList == null) {
			payCmList = new ArrayList<CShoppingMer>();
			payCmList.clear();
		} else {
			payCmList.clear();
		}
		selectedItem = new ArrayList<String>();
		HashMap<Integer, Boolean> isSelected = SwipeAdapter.getIsSelected();
		SwipeAdapter.getSelecttemCount();
		// Same scan as EditItem: each position whose value is true becomes a selected row.
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter
					.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")) {
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);

			}
		

		}

		if (selectedItem.size() >= 1 && selectedItem != null) {
			for (int i = 0; i < selectedItem.size(); i++) {
				LogUtil.show(selectedItem.get(i) + " position!");
				payCmList.add(cmList.get(Integer.parseInt(selectedItem.get(i))));
	

			}
			// The picked rows go to CommonOrderActivity as one Serializable list under
			// "go_for_common_pay", with buying type 2.
			Bundle bundle = new Bundle();
			
			Intent intent = new Intent(ShoppingCartActivity.this,
					CommonOrderActivity.class);

			bundle.putSerializable("go_for_common_pay",
					(Serializable) payCmList);
			intent.putExtra("common_buying_type_", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.please_select_chant), Toast.LENGTH_SHORT).show();
			return;
		}

	}

	public void sendSwitchLanguage(TextView title_center_text) {
		title_center_text.setText(R.string.shopping_cart_);
	}

	/**
	 * 改变layout
	 */
	private void changeLayoutView() {
		// Normal to edit turns the button into Delete, hides the totals and removes the swipe
		// menu; edit to normal restores them and reinstalls the menu.
		if (curPage.equals(NOMAL)) {
			// -------------- 购物车处于编辑状态 --------------//
			goto_settle_accounts
					.setBackgroundResource(R.drawable.btn_angle_shopping_selector);
			goto_settle_accounts.setText(getString(R.string.shopping_delete));
			shopping_edit_button
					.setText(getString(R.string.shopping_edit_complete_));
			shopping_total_amount.setVisibility(View.GONE);
			text_total_anoumt.setVisibility(View.GONE);

			// 设置当前界面的状态
			curPage = EDIT;
			SoftApplication.softApplication.setShoppingStutas(EDIT);
			setSecListSideMenu();
			if (adapter != null) {
				setCurTotalAmount();
				adapter.notifyDataSetChanged();
			}
		} else {

			// 设置当前界面的状态为普通状态
			goto_settle_accounts
					.setBackgroundResource(R.drawable.btn_angle_selector);
			goto_settle_accounts.setText(getString(R.string.go_to_settle_accounts));
			shopping_edit_button.setText(getString(R.string.shopping_cart_edit));
			shopping_total_amount.setVisibility(View.VISIBLE);
			text_total_anoumt.setVisibility(View.VISIBLE);
			SoftApplication.softApplication.setShoppingStutas(NOMAL);
			curPage = NOMAL;
			initSwipeListView();
		}

	}

	/**
	 * 编辑状态下去掉侧滑菜单
	 */
	private void setSecListSideMenu() {

		// Clears the menu creator set in initSwipeListView; changeLayoutView sets it again when
		// leaving edit mode.
		swipe_lv.setMenuCreator(null);
	}

	/**
	 * 增加 和减少 被点击
	 */
	@Override
	public void click(View v) {
		// The view's tag holds the row position set by the adapter; it must be an Integer or the
		// cast throws.
		int position = (Integer) v.getTag();
		ChangeShoppingCartNumber(position);
	}

	/**
	 * 改变购物车数量 发送给服务器
	 * 
	 * @param position
	 */
	private void ChangeShoppingCartNumber(int position) {

		// The quantity is kept within 1 to 99: "ADD" at 99 and a decrease at 1 leave it unchanged,
		// yet the update is still sent. For example, 3 with "ADD" becomes 4 and is written into
		// cmList before the request.
		int quantity = Integer.parseInt(cmList.get(position).quantity);// 数量
		// 改变参数
		if (ChangeType.equals("ADD")) {
			if (quantity < 99) {
				quantity++;
				cmList.get(position).quantity = String.valueOf(quantity);
			}
		} else {
			if (quantity > 1) {
				quantity--;
				cmList.get(position).quantity = String.valueOf(quantity);
			}

		}
		jarry = new JSONArray();
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id", cmList.get(position).id);
			// The new quantity goes as a string in the update array, which is the second argument,
			// with byWho 2.
			jobj.put("quantity", cmList.get(position).quantity);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		jarry.put(jobj);
		ForShoppingUpdata(null, jarry,null,2);
	}

	@Override
	public void setClickType(String clickType) {
		ChangeType = clickType;
	}

	/**
	 * 选择按钮的点击
	 */
	@Override
	public void selectClick(View v) {
		// Recomputes the total after a checkbox change and syncs the check-all button. The button
		// is checked only when no entry in the selection map is false, which also holds for an
		// empty map.
		int tag = (Integer) v.getTag();

		
		selectedItem = new ArrayList<String>();
		HashMap<Integer, Boolean> isSelected = SwipeAdapter.getIsSelected();
		SwipeAdapter.getSelecttemCount();
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter
					.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")) {
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);
			}
			

		}
		dCurPrice = 0;
		for (int i = 0; i < selectedItem.size(); i++) {
			
			CShoppingMer cShoppingMer = cmList.get(Integer.parseInt(selectedItem.get(i)));
			LogUtil.show(cShoppingMer.cmName + "  " + cShoppingMer.price + "  " + cShoppingMer.quantity);
			// The total is the sum of price times quantity over the checked rows; for example,
			// 12.5 × 3 plus 4 × 2 gives 45.5, shown as RMB45.50.
			dCurPrice = (dCurPrice + Double.parseDouble(cShoppingMer.price)
					* Integer.parseInt(cShoppingMer.quantity));
		}
		Iterator<Map.Entry<Integer, Boolean>> iter2 = isSelected.entrySet().iterator();
		boolean isCheckAll=true;
		while (iter2.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter2
					.next();
			Object val = entry.getValue();
			if (val.toString().equals("false")) {
				isCheckAll=false;
				break;
			}

		}
		if (isCheckAll) {
			SwipeAdapter.setCheckAll(true);
			check_all_button.setCheckStatus(true);
		}else {
			if (isCheckAll==false) {
				SwipeAdapter.setCheckAll(false);
				check_all_button.setCheckStatus(false);
			}
			
		}
		
		String sPrice = "RMB" + StringChange(dCurPrice);
		shopping_total_amount.setText(sPrice);
		 
	}

	public void switchToNomal() {
		changeLayoutView();
	}

	/**
	 * 设置当前选择的价格
	 */
	public void setCurTotalAmount() {
		// Same sum as selectClick but without touching the check-all state; it runs after list and
		// mode changes so the shown total matches the selection.
		selectedItem = new ArrayList<String>();
		HashMap<Integer, Boolean> isSelected = SwipeAdapter.getIsSelected();
		SwipeAdapter.getSelecttemCount();
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter
					.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().equals("true")) {
				String i = key.toString();
				checkNum++;
				selectedItem.add(i);
			}

		}
		dCurPrice = 0;
		for (int i = 0; i < selectedItem.size(); i++) {
			CShoppingMer cShoppingMer = cmList
					.get(Integer.parseInt(selectedItem.get(i)));
			LogUtil.show(cShoppingMer.cmName + "  " + cShoppingMer.price
					+ "  " + cShoppingMer.quantity);
			dCurPrice = (dCurPrice + Double.parseDouble(cShoppingMer.price)
					* Integer.parseInt(cShoppingMer.quantity));
		}

		String sPrice = "RMB" + StringChange(dCurPrice);
		shopping_total_amount.setText(sPrice);

	}

	/**
	 * 格式化价格, 保留两位小数
	 * 
	 * @param dCurPrice
	 * @return
	 */
	private String StringChange(double dCurPrice) {
		StringBuffer sb = new StringBuffer();
		// Going through String.valueOf keeps BigDecimal from taking the double's full binary
		// expansion before HALF_UP rounding to two places.
		String price = new BigDecimal(String.valueOf(dCurPrice)).setScale(2, RoundingMode.HALF_UP).toPlainString();
		LogUtil.show(price + "   price  !@#");
		// Rounded to two places in plain notation, so 12.0 gives "12.00" and 3.456 gives "3.46".
		int index = price.indexOf(".");
		// Splits at the decimal point and joins the parts again, padding or cutting the fraction
		// to two digits.
		String st1 = price.substring(0, index);
		String st2 = price.substring(index + 1, price.length());
		LogUtil.show(st1);
		LogUtil.show(st2);
	
		if (st2.length()==1) {
			sb.append(st1).append(".").append(st2).append("0");
		}else if (st2.length()>1) {
			sb.append(st1).append(".").append(st2.substring(0, 2));
		}
		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page one only after a trip to checkout.
		if (backShopping) {
			isRefresh = true;
			restartData();
			initData(start,pageSize);
		}
		
	}

	@Override
	public void onRefresh() {//下拉刷新
		
		// Stamps the header with the refresh time, then reloads page one into an emptied list.
		Date curDate = new Date(System.currentTimeMillis());
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		swipe_lv.setRefreshTime(time);
		//设置刷新标志
		isRefresh = true;
		restartData();//重置参数
		initData(start,pageSize);
		swipe_lv.stopRefresh();//设置刷新结束
		
	}
	/**
	 * 重置标志位
	 */
	private void restartData() {
		
		// Resets paging to page one and turns load-more back on; parserData may turn it off again
		// once totalSize is known.
		start = "1";
		index=1;
		swipe_lv.setPullLoadEnable(true);//设置 是否用加载更多的功能
	}

	@Override
	public void onLoadMore() {//加载更多
		// Stops once the pages already asked for cover totalSize. With totalSize 25 and 10 per
		// page, index 1 and index 2 each load one more page, and at index 3 the test 30 > 25 ends
		// it. A null totalSize, before any response, also stops it.
		if (totalSize == null || (index)*Integer.parseInt(pageSize)>Integer.parseInt(totalSize)) {
			swipe_lv.setPullLoadEnable(false);//设置 是否用加载更多的功能
			swipe_lv.stopLoadMore();
		}else {
			index++;
			isRefresh = false;
			// The page number is sent as start, and the response is appended because isRefresh is
			// false.
			initData(String.valueOf(index),pageSize);
			swipe_lv.stopLoadMore();
		}
		
	}
}
