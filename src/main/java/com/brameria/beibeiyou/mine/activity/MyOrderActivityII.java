/*
 * Shows the user's orders in a paged XListView, filtered by an order status chosen through six
 * radio buttons, and opens a detail screen when a row is tapped. The starting filter comes from
 * the "orderStatus" intent extra, and every load goes through initData. initData passes a
 * successful response to parseData, which replaces or extends orderList and hands it to fillData
 * and OrderListAdapter. The refresh, load-more and filter handlers share index, start and
 * totalSize, and reset them through restartData before a fresh first-page load. sendPayReq builds
 * a signed PayReq from a prepay id and sends it through the IWXAPI that setContentLayout
 * registered.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.mine.adapter.OrderListAdapter;
import com.brameria.beibeiyou.mine.bean.CmOrderInfo;
import com.brameria.beibeiyou.mine.bean.ResultOrderList;
import com.brameria.beibeiyou.mine.response.GetCommonOrderResponse;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyOrderActivityII extends BaseActivity implements XListView.IXListViewListener {
	private LinearLayout title_back_ll;
	private ImageButton btn_back;
	private TextView centerText;
	private RadioButton order_0, order_1, order_2, order_3, order_4, order_5;
	private XListView order_lv;
	private OrderListAdapter adapter;
	/**
	 * Set to true when a row opens CommonOrderDetail, and cleared again by each initData call.
	 */
	private boolean orderCommonBack = false;
	private boolean backMake = false;
	private String currency;
	private IWXAPI msgApi;
	/**
	 * The status string sent to the server: "-1" for the order_0 button, and "0" to "4" for
	 * order_1 to order_5.
	 */
	private String orderStatus = "-1";
	private String start = "1";
	private String pageSize = "10";
	private String totalSize;
	private boolean isRefresh = false;
	private int index = 1;
	private List<CmOrderInfo> cmList;
	private List<ResultOrderList> orderList;
	private ImageView comment_not_more;
	/**
	 * A single PayReq created in setContentLayout and overwritten field by field on each
	 * sendPayReq call.
	 */
	private PayReq req;

	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine_order);
		SoftApplication.softApplication.add(this);
		currency = SoftApplication.softApplication.getCurrentCy();

		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		
		req = new PayReq();

		
	}
	@Override
	public void dealLogicBeforeInitView() {
	}
	@Override
	public void initView() {
	
		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_order_ii));

		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		btn_back.setVisibility(View.VISIBLE);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		order_0 = (RadioButton) findViewById(R.id.order_0);
		order_1 = (RadioButton) findViewById(R.id.order_1);
		order_2 = (RadioButton) findViewById(R.id.order_2);
		order_3 = (RadioButton) findViewById(R.id.order_3);
		order_4 = (RadioButton) findViewById(R.id.order_4);
		order_5 = (RadioButton) findViewById(R.id.order_5);

		order_0.setOnClickListener(this);
		order_1.setOnClickListener(this);
		order_2.setOnClickListener(this);
		order_3.setOnClickListener(this);
		order_4.setOnClickListener(this);
		order_5.setOnClickListener(this);

		order_lv = (XListView) findViewById(R.id.order_opion_xlv);
		comment_not_more = (ImageView) findViewById(R.id.comment_not_more);
		order_lv.setPullLoadEnable(true);
		order_lv.setPullRefreshEnable(true);
		order_lv.setXListViewListener(this);
	}
	@Override
	public void dealLogicAfterInitView() {
		if (getIntent().getStringExtra("orderStatus") != null) {
			orderStatus = getIntent().getStringExtra("orderStatus");
		} else {
			orderStatus = "-1";
		}
		LogUtil.show("orderStatus1111111=" + orderStatus);
		// Checks the radio button that matches the incoming status. Any other value, including the
		// default "-1", loads with no button checked by this code.
		if (orderStatus.equals("0")) {
			order_1.setChecked(true);
			initData(orderStatus, start, pageSize, false);
		} else if (orderStatus.equals("1")) {
			order_2.setChecked(true);
			initData(orderStatus, start, pageSize, false);
		} else if (orderStatus.equals("2")) {
			order_3.setChecked(true);
			initData(orderStatus, start, pageSize, false);
		} else if (orderStatus.equals("3")) {
			order_4.setChecked(true);
			initData(orderStatus, start, pageSize, false);
		} else if (orderStatus.equals("4")) {
			order_5.setChecked(true);
			initData(orderStatus, start, pageSize, false);
		} else {
			initData(orderStatus, start, pageSize, false);
		}
	}

	/**
	 * The updata flag is captured by the callback and passed on to parseData: false replaces the
	 * list with the first page, true appends the page just fetched.
	 */
	private void initData(final String orderStatus, String start, String pageSize, final boolean updata) {
		orderCommonBack = false;
		LogUtil.show(orderStatus + "  orderStatus");
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getCommonOrderList(orderStatus, start, pageSize);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetCommonOrderResponse>() {
				@Override
				public void onComplete(GetCommonOrderResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							parseData(result, orderStatus, updata);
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

	protected void parseData(GetCommonOrderResponse result, String orderStates, boolean updata) {
		totalSize = result.orb.totalSize;
		LogUtil.show(totalSize + "  totalSize " + index);
		for (int x = 0; x < result.orb.orderList.size(); x++) {
			LogUtil.show(result.orb.orderList.get(x).fullName + "   " + result.orb.orderList.get(x).orderId);
		}
		// A total of "0" hides the list with GONE and shows the no-data image, using the
		// no_data_en variant when curLanguage is false.
		if (totalSize.equals("0")) {
			comment_not_more.setVisibility(View.VISIBLE);
			order_lv.setVisibility(View.GONE);
			if(curLanguage){
				comment_not_more.setBackgroundResource(R.drawable.no_data);
			}else {
				comment_not_more.setBackgroundResource(R.drawable.no_data_en);
			}
		} else {
			order_lv.setVisibility(View.VISIBLE);
			comment_not_more.setVisibility(View.GONE);
		}
		// A replacing load also calls restartData, so index returns to 1 and load-more is enabled
		// again for the new filter.
		if (!updata) {
			restartData();
			if (orderList == null) {
				orderList = new ArrayList<ResultOrderList>();
				orderList.clear();
			} else {
				orderList.clear();
			}
			orderList.addAll(result.orb.orderList);
		} else {
			if (orderList == null) {
				orderList = new ArrayList<ResultOrderList>();
				orderList.clear();
			}
			orderList.addAll(result.orb.orderList);
		}
		for (int i = 0; i < orderList.size(); i++) {
			LogUtil.show("orderL" + orderList.get(i).orderStatus);
		}
		fillData();
	}

	private void closeDialog() {
	}

	/**
	 * Each status button sets its status code, resets paging, and loads page 1 of that filter;
	 * both back controls close the screen.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.order_0:
			orderStatus = "-1";
			restartData();
			initData(orderStatus, start, pageSize, false);

			break;
		case R.id.order_1:
			orderStatus = "0";
			restartData();
			initData(orderStatus, start, pageSize, false);
			break;
		case R.id.order_2:
			orderStatus = "1";
			restartData();
			initData(orderStatus, start, pageSize, false);
			break;
		case R.id.order_3:
			orderStatus = "2";
			restartData();
			initData(orderStatus, start, pageSize, false);
			break;
		case R.id.order_4:
			orderStatus = "3";
			restartData();
			initData(orderStatus, start, pageSize, false);
			break;
		case R.id.order_5:
			orderStatus = "4";
			restartData();
			initData(orderStatus, start, pageSize, false);
			break;
		case R.id.title_back_ll:
			closePage();
			break;
		case R.id.other_back_title:
			closePage();
			break;
		}
	}

	private void closePage() {
		finish();
	}

	private void fillData() {
		// The adapter is built once; after that it receives orderList again through setNewData
		// before being notified.
		if (adapter == null) {
			adapter = new OrderListAdapter(this, orderList);
			order_lv.setAdapter(adapter);
		} else {
			adapter.setNewData(orderList);
			adapter.notifyDataSetChanged();
		}
		LogUtil.show(orderList.size() + "  orderList.size()  ");
		order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent2 = null;
				LogUtil.show("position  " + position + "     positon -1   " + (position - 1));
				// The tapped position is one higher than the orderList index, so position 1 reads
				// element 0. An order whose code is "0" opens CommonOrderDetail with request 4003;
				// any other code opens TobePaidActivity with request 4004.
				if (orderList.get((position - 1)).code.equals("0")) {
					intent2 = new Intent(MyOrderActivityII.this, CommonOrderDetail.class);
					intent2.putExtra("order_id_", (orderList.get(position - 1)).orderId);
					intent2.putExtra("common_order_type", (orderList.get(position - 1)).orderStatus);
					orderCommonBack = true;
					startActivityForResult(intent2, 4003);
				} else {

					intent2 = new Intent(MyOrderActivityII.this, TobePaidActivity.class);
					intent2.putExtra("order_id_", (orderList.get(position - 1)).orderId);
					intent2.putExtra("order_stutas", (orderList.get(position - 1)).orderStatus);
					startActivityForResult(intent2, 4004);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		order_lv.setRefreshTime(time);
		restartData();
		isRefresh = true;
		initData(orderStatus, start, pageSize, false);
		// stopRefresh runs right after the request is queued, not when its response arrives.
		order_lv.stopRefresh();

	}

	/**
	 * Does nothing beyond stopping the footer until a first response has set totalSize. With
	 * pageSize 10 and totalSize 35, index goes 1 to 4 as pages 2, 3 and 4 are appended; at index
	 * 4, 40 > 35 disables loading.
	 */
	@Override
	public void onLoadMore() {
		if (totalSize == null) {
			order_lv.stopLoadMore();
			return;
		}
		if (index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize)) {
			order_lv.setPullLoadEnable(false);
			order_lv.stopLoadMore();
		} else {
			index++;
			initData(orderStatus, String.valueOf(index), pageSize, true);
			order_lv.stopLoadMore();
		}
	}

	/**
	 * Only resets paging state; the list contents are replaced later, by parseData, when the next
	 * non-appending response arrives.
	 */
	private void restartData() {
		order_lv.setPullLoadEnable(true);
		index = 1;
		start = "1";
	}

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI iwxapi;

	private void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);
	}
	
	/**
	 * Fills the shared PayReq with the app id, merchant id, the given prepay id, a fresh nonce and
	 * the current time in seconds. It then signs these fields and sends the request through
	 * msgApi.
	 */
	public void sendPayReq(String pre_Id) {
		LogUtil.show("sendPayReq" + pre_Id);
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = pre_Id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// The six fields are listed in ascending key order, and genAppSign joins them in list
		// order, so this order determines the signed string.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		LogUtil.show("req.sign  " + req.sign);
		msgApi.registerApp(APP_ID);
		msgApi.sendReq(req);
	}

	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 digest of a random number from 0 to 9999 written in decimal.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}

	private long genTimeStamp() {
		LogUtil.show("genTimeStamp");
		return System.currentTimeMillis() / 1000;// Unix time in seconds
	}

	/**
	 * Builds "name=value&" for each pair in order, appends "key=" and API_KEY, and returns the
	 * uppercased MD5 digest. Example:
	 * "appid=A&noncestr=N&package=P&partnerid=M&prepayid=X&timestamp=T&key=K".
	 */
	private String genAppSign(List<NameValuePair> params) {
		LogUtil.show("genAppSign");
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY);

		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		return appSign;
	}

	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";


	/**
	 * Reloads the first page of the current filter when the result code is 4003 or 4004, the same
	 * numbers used as request codes when a row opens a detail screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 4003:
			initData(orderStatus, start, pageSize, false);
			break;
		case 4004:
			initData(orderStatus, start, pageSize, false);
			break;
		}
	}
}
