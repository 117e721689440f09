/*
 * Shows the user's orders in a pull-to-refresh, paged list with two tabs, pending (status "0") and
 * completed (status "3"), and lets the user pay for an order, comment on it or open its merchant.
 * initData sends a signed list request, parseData filters the returned rows and merges them into
 * orderList, and fillData hands that list to MyAdapter. A pay tap stores extOrderNo and payWay in
 * activity fields, which the retry dialog and restartPay reuse, then starts WeChat, UnionPay or
 * Alipay payment according to payWay. Outcomes return through onActivityResult, mHandler or
 * onResume, where the payMake and commentResult flags trigger a reload of the list.
 */
package com.brameria.beibeiyou.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.ApliyPayBean;
import com.alipay.sdk.pay.demo.PayResult;
import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.CommentPageActivity;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.mine.bean.OrderBean;
import com.brameria.beibeiyou.mine.response.GetOrderListResponse;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView centerText;// 标题
	private ImageButton btn_back;// 返回按键
	private TextView order_pending, order_completed;
	private MyAdapter adapter;
	/**
	 * Taken once when the activity is constructed and used only to show fd.
	 */
	private FragmentManager fm = getSupportFragmentManager();
	private XListView order_lv;
	/**
	 * Set to 1 after any pay attempt; onResume sees it, reloads the current tab quietly and puts
	 * it back to -1.
	 */
	private int payMake = -1;
	/**
	 * Loading dialog shown around list requests, except while isRefresh is true.
	 */
	private FragmentDialog fd = new FragmentDialog();
	private ImageView comment_not_more;// 没有订单时的图片显示

	/**
	 * Page number sent as "start"; restartData resets it to "1", while onLoadMore sends
	 * String.valueOf(index) instead.
	 */
	private String start = "1";
	private String pageSize = "10";
	/**
	 * Never assigned in this class, so initData always skips the startDate/endDate parameters.
	 */
	private String startDate = null;
	private String endDate = null;

	/**
	 * Total row count from the last successful response; it stays null until one arrives, which
	 * onLoadMore checks before paging.
	 */
	private String totalSize;
	private String dataStatus = "0";// 用来标记当前显示是 代付款 还是 完成
	private LinearLayout title_back_ll;
	private String order_id;
	/**
	 * Set when CommentPageActivity returns result code 107; onResume consumes it and reloads the
	 * completed tab.
	 */
	private boolean commentResult;
	public LinearLayout dialog_view;
	public Button ok, cancel;
	public TextView pay_text, pay_title_;
	public Window wd;
	ApliyPayBean apliyPayBean;
	private static final int SDK_PAY_FLAG = 1;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI iwxapi;
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
	/**
	 * One PayReq reused for every WeChat payment; sendPayReq overwrites all its fields each time.
	 */
	private PayReq req;
	private IWXAPI msgApi;
	private String currency;
	/**
	 * payWay of the last tapped order; showFailDialog's OK button uses it to choose which payment
	 * to retry.
	 */
	String payWay;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_order_2);
		SoftApplication.softApplication.add(this);
		currency = SoftApplication.softApplication.getCurrentCy();
		// msgApi is the instance sendPayReq sends through, so it must be created and registered
		// before any pay tap.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		req = new PayReq();
	}

	@Override
	public void dealLogicBeforeInitView() {
		// dataStatus starts at "0" and start at "1", so the first load is page 1 of the pending
		// tab.
		CompentNetValue();
	}

	// 网络请求
	private void CompentNetValue() {
		initData(dataStatus, start, pageSize, startDate, endDate, false);
	}

	/**
	 * orderId here carries the order status ("0" or "3"), not an order id; isUpdata true means the
	 * rows are appended for load-more instead of replacing the list.
	 */
	private void initData(final String orderId, final String start, String pageSize, final String startDate, String endDate, final boolean isUpdata) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", SoftApplication.softApplication.getAppVersionName());
		params.put("signType", "MD5");
		params.put("sessionId", SoftApplication.softApplication.getSessionId());
		params.put("orderStatus", orderId);
		params.put("start", start);
		params.put("pageSize", pageSize);
		if (startDate != null) {
			params.put("startDate", startDate);
			params.put("endDate", endDate);
		}

		// Pull-to-refresh and post-payment reloads set isRefresh, so they run without the loading
		// dialog.
		if (!isRefresh && !fd.isVisible()) {
			fd.show(fm, "order");
		}
		// The map GetSign returns is the one that is sent, so every parameter has to be put before
		// this call.
		params = GetSign.getSignStr(params);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getOrderList(params);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetOrderListResponse>() {
				@Override
				public void onComplete(GetOrderListResponse result, String resultString) {
					if (null != result) {
						// "000000" is the success code; the status checks below only log, and both
						// statuses go on to parseData.
						if ("000000".equals(result.recode)) {
							if (orderId.equals("0")) {
								LogUtil.show("代付款" + "    " + "订单列表" + " 接口" + " ------------------------------------------------------------- " + "链接成功 ! " + result.msg);
							} else if (orderId.equals("3")) {
								LogUtil.show("完成" + "    " + "订单列表" + " 接口" + " ------------------------------------------------------------- " + "链接成功 ! ");
							}

							parseData(result, orderId, isUpdata);
							dismissFragmentDialog();
						} else {
							// A non-success code shows the server message and swaps the list for
							// the no-data picture; curLanguage chooses the plain or _en drawable.
							showToast(result.msg);
							dismissFragmentDialog();
							comment_not_more.setVisibility(View.VISIBLE);
							order_lv.setVisibility(View.INVISIBLE);
							if (curLanguage) {
								comment_not_more.setBackgroundResource(R.drawable.no_data);
							} else {
								comment_not_more.setBackgroundResource(R.drawable.no_data_en);
							}
						}
					} else {
						// A null result counts as a server failure and shows the network-error
						// picture instead of the no-data one.
						showToast(getString(R.string.server_error));
						dismissFragmentDialog();
						comment_not_more.setVisibility(View.VISIBLE);
						order_lv.setVisibility(View.INVISIBLE);
						if (curLanguage) {
							comment_not_more.setBackgroundResource(R.drawable.network_error);
						} else {
							comment_not_more.setBackgroundResource(R.drawable.network_error_en);
						}
					}

				}
			});
		} else {
			// Without a network no request is made; only the dialog and the network-error picture
			// are handled.
			dismissFragmentDialog();
			comment_not_more.setVisibility(View.VISIBLE);
			order_lv.setVisibility(View.INVISIBLE);
			if (curLanguage) {
				comment_not_more.setBackgroundResource(R.drawable.network_error);
			} else {
				comment_not_more.setBackgroundResource(R.drawable.network_error_en);
			}
		}

	}

	/**
	 * Mirrors the condition in initData so that a refresh never dismisses a dialog it did not
	 * show.
	 */
	protected void dismissFragmentDialog() {
		if (!isRefresh && fd.isVisible()) {
			fd.dismiss();
		}

	}

	/**
	 * Turns one response page into rows for the current tab, replacing or appending to orderList,
	 * and shows the no-data picture when the server reports zero orders.
	 */
	protected void parseData(GetOrderListResponse result, String orderId, boolean isUpdata) {
		/**
		 * 在没有数据的时候，展示一张没有数据的图片
		 */
		if (result.orderBean.totalSize.equals("0")) {
			comment_not_more.setVisibility(View.VISIBLE);
			order_lv.setVisibility(View.INVISIBLE);
			if (curLanguage) {
				comment_not_more.setBackgroundResource(R.drawable.no_data);
			} else {
				comment_not_more.setBackgroundResource(R.drawable.no_data_en);
			}
		} else {
			comment_not_more.setVisibility(View.INVISIBLE);
			order_lv.setVisibility(View.VISIBLE);
		}

		LogUtil.show(orderId + " orderId " + " " + isUpdata + " isUpdata ");
		totalSize = result.orderBean.totalSize;
		orderTemp = new ArrayList<OrderBean.OrderList>();
		// 剔除visa支付方式购买的商品
		if (orderNoVisa == null) {
			orderNoVisa = new ArrayList<OrderBean.OrderList>();
			orderNoVisa.clear();
		} else {
			orderNoVisa.clear();
		}
		LogUtil.show(totalSize + " totalSize");
		LogUtil.show("000000000000000000000000000000000000000000000000000000000000");
		if (result.orderBean.orderList.size() > 1) {
			LogUtil.show(result.orderBean.orderList.get(0).orderStatus + "   " + result.orderBean.orderList.get(0).totalAmount + "   " + result.orderBean.orderList.get(0).foreignRealAmount + "  "
					+ result.orderBean.orderList.get(0).foreignTotalAmount);
		}

		LogUtil.show("000000000000000000000000000000000000000000000000000000000000");
		for (int i = 0; i < result.orderBean.orderList.size(); i++) {// 剔除visa支付
			LogUtil.show(result.orderBean.orderList.get(i).payWay);
			// Rows whose payWay is "10" or "9" are dropped, so a page can show fewer rows than the
			// server sent and fewer than totalSize implies.
			if (!result.orderBean.orderList.get(i).payWay.equals("10") && !result.orderBean.orderList.get(i).payWay.equals("9")) {
				orderNoVisa.add(result.orderBean.orderList.get(i));
			}

		}
		for (int i = 0; i < orderNoVisa.size(); i++) {
			LogUtil.show(orderNoVisa.get(i).extOrderNo);
		}
		// Created once and then reused; the adapter holds this same object, so clear and addAll
		// here are what it displays.
		if (orderList == null) {
			orderList = new ArrayList<OrderBean.OrderList>();
			orderList.clear();
		}
		/**
		 * orderId ＝ 0 待付款 ，刚进来的时候orderStatus = 0, 点击完成 orderStatus = 3.
		 */
		if (orderId.equals("0")) {
			// Example: a first load puts 10 rows in; a load-more with isUpdata true appends page
			// 2's rows, giving up to 20.
			if (!isUpdata) {
				orderList.clear();
				orderList.addAll(orderNoVisa);
			} else {
				orderList.addAll(orderNoVisa);
			}
		} else if (orderId.equals("3")) {
			// The completed tab keeps only rows whose orderStatus is "2" or "3"; every other
			// status is dropped from this page.
			for (int i = 0; i < orderNoVisa.size(); i++) {
				LogUtil.show(result.orderBean.orderList.get(i).orderStatus + "    for  1");
				if (orderNoVisa.get(i).orderStatus.equals("2") || orderNoVisa.get(i).orderStatus.equals("3")) {
					LogUtil.show(orderNoVisa.get(i).orderStatus + "  for  if ");
					orderTemp.add(orderNoVisa.get(i));
				}
			}
			for (int i = 0; i < orderTemp.size(); i++) {
				LogUtil.show(orderTemp.get(i).orderStatus + " orderTemp " + " + " + "  for after ");
			}
			if (!isUpdata) {
				orderList.clear();
				orderList.addAll(orderTemp);
			} else {
				orderList.addAll(orderTemp);
			}
		}
		for (int i = 0; i < orderList.size(); i++) {
			LogUtil.show(orderList.get(i).merchantId + " merchantId");
		}
		fillData(orderList, isUpdata, orderId);
	}

	/**
	 * The adapter is built only on the first call; later calls pass in the list and status, then
	 * call notifyDataSetChanged so the rows redraw.
	 */
	private void fillData(List<OrderBean.OrderList> orderList2, boolean isUpdata, String orderId) {

		if (adapter == null) {
			adapter = new MyAdapter(orderList2, orderId);
			order_lv.setAdapter(adapter);
		} else {
			adapter.SetNewData(orderList2, orderId);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() {

		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_order));

		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);

		order_pending = (TextView) findViewById(R.id.order_pending);
		order_completed = (TextView) findViewById(R.id.order_completed);
		comment_not_more = (ImageView) findViewById(R.id.comment_not_more);
		order_pending.setOnClickListener(this);
		order_completed.setOnClickListener(this);
		order_pending.setClickable(true);

		order_lv = (XListView) findViewById(R.id.order_content);
		// Both pull directions start enabled; onLoadMore turns loading off once the last page is
		// reached, and restartData turns it back on.
		order_lv.setPullLoadEnable(true);
		order_lv.setPullRefreshEnable(true);
		order_lv.setXListViewListener(this);

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	// 点击事件的代码
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.order_pending:
			// Loads page 1 of the chosen tab, resets paging, then records the tab so refresh and
			// load-more ask for the same status.
			initData("0", "1", pageSize, startDate, endDate, false);
			restartData();
			dataStatus = "0";// 代付款
			break;
		case R.id.order_completed:
			initData("3", "1", pageSize, startDate, endDate, false);
			restartData();
			dataStatus = "3";// 完成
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 107 comes from the comment screen started in gotoComment; its flag is acted
		// on in onResume, not here.
		switch (resultCode) {
		case 107:
			commentResult = data.getBooleanExtra("comment_complete_", false);
			break;

		default:
			break;
		}

		// Request code 10 reads a pay_result extra: "success" shows the success dialog, "fail" and
		// "cancel" both show the retry dialog, and any other value does nothing.
		if (10 == requestCode) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				showSuccessDialog();

			} else if (str.equalsIgnoreCase("fail")) {
				showFailDialog();

			} else if (str.equalsIgnoreCase("cancel")) {

				showFailDialog();
			}

		}
	}

	protected void goforPayByYL(String order_id2) {
		// The extOrderNo of the tapped order is handed to UPPayAssistEx as the transaction number,
		// with mode "00".
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, order_id2, "00");

	}

	private void showFailDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlian_pay_result_f_c);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		// The dialog is two thirds of the screen width, rounded: a 1080 px screen gives 1080 / 1.5
		// + 0.5 = 720.5, so 720.
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 1.5 + 0.5);
		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		cancel = (Button) wd.findViewById(R.id.pay_cancel);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);

		// The retry repeats the last payment: "8" reruns toApliyPay with the fields parseOrderId
		// filled earlier, "2" restarts UnionPay with order_id, and any other payWay just closes
		// the dialog.
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (payWay.equals("8")) {
					toApliyPay();
				} else if (payWay.equals("2")) {
					goforPayByYL(order_id);
				}
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	private void showSuccessDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();

		wd = dialog.getWindow();

		wd.setContentView(R.layout.yinlan_pay_success);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		// Same two-thirds width rule as the failure dialog.
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 1.5 + 0.5);
		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	// 解析支付宝支付
	private String sign;
	private String partner;
	private String seller_id;
	private String out_trade_no;
	private String subject;
	private String _input_charset;
	private String it_b_pay;
	private String total_fee;
	private String service;
	private String payment_type;
	private String body;
	private String notify_url;
	private String sign_type;

	/**
	 * With fastjson, a key missing from the JSON leaves its field null, and toApliyPay then writes
	 * the text "null" into the order string.
	 */
	private void parseOrderId(String orderId) {
		JSONObject jsonObject = JSONObject.parseObject(orderId);
		sign = jsonObject.getString("sign");
		partner = jsonObject.getString("partner");
		seller_id = jsonObject.getString("seller_id");
		out_trade_no = jsonObject.getString("out_trade_no");
		subject = jsonObject.getString("subject");
		_input_charset = jsonObject.getString("_input_charset");
		it_b_pay = jsonObject.getString("it_b_pay");
		total_fee = jsonObject.getString("total_fee");
		service = jsonObject.getString("service");
		payment_type = jsonObject.getString("payment_type");
		body = jsonObject.getString("body");
		notify_url = jsonObject.getString("notify_url");
		sign_type = jsonObject.getString("sign_type");
	}

	/**
	 * 阿里支付
	 * 
	 */
	private void toApliyPay() {

		// 订单
		final String orderInfo = "partner=" + "\"" + partner + "\"" + "&" + "seller_id=" + "\"" + seller_id + "\"" + "&" + "out_trade_no=" + "\"" + out_trade_no + "\"" + "&" + "subject=" + "\"" + subject + "\"" + "&"
				+ "body=" + "\"" + body + "\"" + "&" + "total_fee=" + "\"" + total_fee + "\"" + "&" + "notify_url=" + "\"" + notify_url + "\"" + "&" + "service=" + "\"" + service + "\"" + "&"
				+ "payment_type=" + "\"" + payment_type + "\"" + "&" + "_input_charset=" + "\"" + _input_charset + "\"" + "&" + "it_b_pay=" + "\"" + it_b_pay + "\"" + "&" + "sign=" + "\"" + sign + "\""
				+ "&" + "sign_type=" + "\"" + sign_type + "\"";

		// orderInfo quotes each value and joins key="value" pairs with &, in a fixed order ending
		// with sign and sign_type. PayTask.pay blocks, so it runs on its own thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(MyOrderActivity.this);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);

				// The raw result string goes to mHandler under SDK_PAY_FLAG; mHandler was created
				// on the activity's thread, so the toasts and dialog run on the UI thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	private void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);
	}

	/**
	 * str is used as the prepay id; the request gets a fresh nonce and a timestamp in seconds,
	 * then a signature over six fields, and is sent through msgApi.
	 */
	public void sendPayReq(String str) {
		LogUtil.show("sendPayReq" + str);
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = str;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// Pairs are added in alphabetical key order; genAppSign joins them in list order, so this
		// order is the order that gets signed.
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

	/**
	 * Resends a WeChat payment using the extOrderNo from the last pay tap.
	 */
	public void restartPay() {
		sendPayReq(order_id);
	}

	private String genNonceStr() {
		// The nonce is the MD5 digest of a random integer from 0 to 9999 written in decimal.
		return MD5.getMessageDigest(String.valueOf(new SecureRandom().nextInt(10000)).getBytes());
	}

	private long genTimeStamp() {
		LogUtil.show("genTimeStamp");
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Builds "appid=…&noncestr=…&package=…&partnerid=…&prepayid=…&timestamp=…&key=" plus API_KEY,
	 * then returns its MD5 digest in upper case.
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

	private List<OrderBean.OrderList> orderList;
	private List<OrderBean.OrderList> orderTemp;
	/**
	 * Pages loaded so far on the current tab; onLoadMore compares it with totalSize, and
	 * restartData resets it to 1.
	 */
	private int index = 1;
	/**
	 * Set true by pull-to-refresh and the post-payment reload; while it is true, no loading dialog
	 * is shown or dismissed.
	 */
	private boolean isRefresh = false;

	/**
	 * Renders rows straight from the list reference it holds plus the tab status; it looks rows up
	 * by position, not through getItem.
	 */
	class MyAdapter extends BaseAdapter {
		private List<OrderBean.OrderList> orderList;
		private String orderId;

		public void SetNewData(List<OrderBean.OrderList> orderList2, String orderId) {
			this.orderList = orderList2;
			this.orderId = orderId;
		}

		public MyAdapter(List<OrderBean.OrderList> orderList2, String orderId) {
			this.orderList = orderList2;
			this.orderId = orderId;
		}

		@Override
		public int getCount() {
			return orderList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;

			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				// 没有缓存
				// 加载布局文件
				view = View.inflate(MyOrderActivity.this, R.layout.order_list_items, null);

				// 实例化holder
				holder = new ViewHolder();
				holder.commodity_name = (TextView) view.findViewById(R.id.commodity_name);
				holder.order_consuming = (TextView) view.findViewById(R.id.order_consuming);
				holder.pay_info_ = (TextView) view.findViewById(R.id.pay_info_);

				holder.actual_pay_amount = (TextView) view.findViewById(R.id.actual_pay_amount);
				holder.actual_pay_amount_thai = (TextView) view.findViewById(R.id.actual_pay_amount_thai);
				holder.tv_currency_s = (TextView) view.findViewById(R.id.tv_currency_s);
				holder.pay_time = (TextView) view.findViewById(R.id.pay_time);
				holder.order_number_ = (TextView) view.findViewById(R.id.order_number_);

				holder.order_item_click = (LinearLayout) view.findViewById(R.id.order_item_click);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// 填充数据
			holder.commodity_name.setText(orderList.get(position).merchantName);
			// 金额以小数点开头时补上前导 0
			if (orderList.get(position).totalAmount.charAt(0) == 0x2E) {
				holder.order_consuming.setText("RMB0" + orderList.get(position).totalAmount + "  (" + orderList.get(position).currencyS + orderList.get(position).foreignRealAmount + ")");
			} else {
				holder.order_consuming.setText("RMB" + orderList.get(position).totalAmount + "  (" + orderList.get(position).currencyS + orderList.get(position).foreignTotalAmount + ")");
			}

			holder.actual_pay_amount.setText(orderList.get(position).realAmount);
			holder.tv_currency_s.setText(orderList.get(position).currencyS);
			holder.actual_pay_amount_thai.setText(orderList.get(position).foreignRealAmount);
			holder.pay_time.setText(orderList.get(position).createTime);

			/**
			 * 判断待支付的状态
			 */
			holder.pay_info_.setText("");
			// A recycled row may still carry the previous row's pay or comment listener, so the
			// label is cleared and made inert before the status rules run.
			setOrderFinish(holder.pay_info_, position);
			// Only pending-tab rows whose status is still "0" get a pay action.
			if (orderId.equals("0") && orderList.get(position).orderStatus.equals("0")) {

				holder.pay_info_.setText(getString(R.string.order_pay_));
				gotoPay(holder.pay_info_, position);
			}

			// On the completed tab, status "2" offers a comment and status "3" shows finished with
			// no action.
			if (orderId.equals("3")) {
				if (orderList.get(position).orderStatus.equals("2")) {

					holder.pay_info_.setText(getString(R.string.go_comment));
					gotoComment(holder.pay_info_, position);
				} else if (orderList.get(position).orderStatus.equals("3")) {
					holder.pay_info_.setText(getString(R.string.order_finish_));
					setOrderFinish(holder.pay_info_, position);
				}
			}
			// A tap anywhere on the row opens the merchant's details; only the pay_info_ label has
			// its own action.
			holder.order_item_click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					trunEvent(position);
				}
			});
			holder.order_number_.setText(orderList.get(position).orderId);
			return view;
		}

		/**
		 * Opens the comment screen with request code 107 and passes the order id, merchant id and
		 * comment_from_ 1.
		 */
		public void gotoComment(TextView pay_info_, final int position) {

			pay_info_.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.show(position + "position !");
					Intent intent = new Intent(MyOrderActivity.this, CommentPageActivity.class);
					intent.putExtra("order_id_", orderList.get(position).orderId);
					intent.putExtra("mer_id", orderList.get(position).merchantId);
					intent.putExtra("comment_from_", 1);
					startActivityForResult(intent, 107);
				}
			});
		}

		/**
		 * Removes any click listener and turns off clicking and focus, so a reused label does
		 * nothing.
		 */
		public void setOrderFinish(TextView pay_info_, int position) {
			pay_info_.setOnClickListener(null);
			pay_info_.setClickable(false);
			pay_info_.setFocusable(false);
			pay_info_.setFocusableInTouchMode(false);
		}

		private void gotoPay(TextView pay_info_, final int position) {
			pay_info_.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.show(position + "position !");
					// Written to activity fields because the retry dialog, restartPay and the
					// UnionPay path read them after this tap.
					order_id = orderList.get(position).extOrderNo;
					payWay = orderList.get(position).payWay;
					// An order with no extOrderNo cannot be paid, so only a toast is shown; a
					// logged-out user is sent to login instead.
					if (null != order_id) {
						if (SoftApplication.softApplication.isLogin()) {
							LogUtil.show(position + "   position !");
							pay(order_id, payWay);
						} else {
							Intent intent = new Intent(MyOrderActivity.this, LoginActivity.class);
							startActivity(intent);
						}

					} else {
						Toast.makeText(softApplication, getString(R.string.order_err), Toast.LENGTH_SHORT).show();
					}
				}

				// payWay "1" goes to WeChat with the id as prepay id, "2" to UnionPay, and "8"
				// parses the id as Alipay JSON and pays; other values start nothing.
				private void pay(String order_id2, String payMethod) {
					if (payMethod.equals("1")) {
						sendPayReq(order_id2);
					} else if (payMethod.equals("2")) {
						goforPayByYL(order_id2);
					} else if (payMethod.equals("8")) {
						parseOrderId(order_id2);
						toApliyPay();
					}
					// Set for every pay tap, even when no payment method matched, so returning to
					// the activity reloads the list.
					payMake = 1;
				}
			});

		}

		class ViewHolder {
			TextView commodity_name;
			TextView order_consuming;
			TextView pay_info_;
			TextView actual_pay_amount,  tv_currency_s, actual_pay_amount_thai, pay_time, order_number_;
			LinearLayout order_item_click;
		}

		/**
		 * Opens the merchant details screen for the row at index i of the adapter's list.
		 */
		protected void trunEvent(int i) {
			LogUtil.show(i + "  i ");
			Intent intent = new Intent(MyOrderActivity.this, MerchantDetailsActivity.class);
			intent.putExtra("mer_id", orderList.get(i).merchantId);
			startActivity(intent);
		}

	}
	/**
	 * Per-response scratch list of the rows that pass the payWay filter in parseData.
	 */
	private List<OrderBean.OrderList> orderNoVisa;
	
	/**
	 * Receives the Alipay result from the payment thread and reports it on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// The failure dialog lets the user retry, which for payWay "8" runs
						// toApliyPay again with the same parsed fields.
						showFailDialog();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		order_lv.setRefreshTime(time);
		restartData();
		isRefresh = true;
		initData(dataStatus, start, pageSize, null, null, false);
		// The request is asynchronous, so the refresh header stops before the new rows arrive.
		order_lv.stopRefresh();

	}

	@Override
	public void onLoadMore() {
		// No successful load yet means there is no total to page against, so the load is just
		// ended.
		if (totalSize == null) {
			order_lv.stopLoadMore();
			return;
		}
		// Example with pageSize 10 and totalSize 25: index 1 (10) and index 2 (20) load pages 2
		// and 3, then at index 3, 30 > 25 turns loading off.
		if ((index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize))) {
			order_lv.setPullLoadEnable(false);
			order_lv.stopLoadMore();
		} else {
			index++;
			// isUpdata true makes parseData append this page instead of replacing the list.
			initData(dataStatus, String.valueOf(index), pageSize, null, null, true);
			order_lv.stopLoadMore();
		}
	}

	/**
	 * Turns load-more back on and returns to page 1; it has to run whenever the tab or filter
	 * changes.
	 */
	private void restartData() {
		order_lv.setPullLoadEnable(true);
		index = 1;
		start = "1";
	}

	@Override
	protected void onResume() {
		super.onResume();

		// After a comment is saved, the completed tab is reloaded from page 1 so the order shows
		// as finished.
		if (commentResult) {
			LogUtil.show(" order " + " onResume !");
			commentResult = false;
			initData("3", "1", pageSize, startDate, endDate, false);
			restartData();
			dataStatus = "3";
		}

		// After any pay attempt the current tab reloads quietly, so paid orders move out of the
		// pending list.
		if (payMake == 1) {
			restartData();
			isRefresh = true;
			initData(dataStatus, start, pageSize, null, null, false);
			payMake = -1;
		}

	}
}
