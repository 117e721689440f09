/*
 * Shows one ordinary order's details and lets the user pay for it, ask for a refund or confirm
 * receipt. The order id and a first status arrive in the launching Intent, and initView sets up
 * the buttons for that status. initCommonData then fetches the details, and parseCommonData fills
 * the list's header and footer, replaces orderStatus with the server's value and stores payWay,
 * extOrderNo and curOrderId. The pay button checks stock first, then goes through toPay and
 * goforPay. goforPay sends the order by payWay to the signed WeChat request, to UnionPay or to the
 * base class's Alipay call. Results from child screens and payment plug-ins return through
 * onActivityResult and onAlipayResult.
 */
package com.brameria.beibeiyou.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.CommentPageActivity;
import com.brameria.beibeiyou.mine.adapter.OrderDetailAdapter;
import com.brameria.beibeiyou.mine.bean.AddressList;
import com.brameria.beibeiyou.mine.bean.CommonMerList;
import com.brameria.beibeiyou.mine.response.GetCommonOrderDetailResponse;
import com.brameria.beibeiyou.mine.response.GetConfirmReciverResponse;
import com.brameria.beibeiyou.mine.response.QurAddressListResponse;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.overseas.response.GetCMMerInventoryResponse;
import com.brameria.beibeiyou.overseas.view.SkipeDialogAlert;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonOrderDetail extends BaseActivity {
	/**
	 * Order id from the launching Intent; used to load details, for the stock query and for the
	 * refund screen.
	 */
	private String orderId;
	/**
	 * Starts as the Intent's "common_order_type" extra and is overwritten by the server status in
	 * parseCommonData, so later clicks use the server's value.
	 */
	private String orderStatus;
	/**
	 * Set only in parseCommonData; goforPay reads it to choose the channel, so paying depends on
	 * the detail response having arrived.
	 */
	private String payWay;
	/**
	 * Order number from the detail response; all three payment channels and restartPay pass it on.
	 */
	private String extOrderNo;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;

	private LinearLayout order_reciver_address;
	private TextView reipients_name;
	private TextView reipients_phone;
	private TextView reipients_address_;
	private TextView order_number_;
	private ListView mer_list_set;

	private LinearLayout common_button_ll;
	private Button common_go_to_refuned;
	private Button common_go_to_action;
	private Button go_to_pay_;
	private TextView commodity_amount_;
	private TextView freight_txt;
	private TextView order_coupon_;
	private TextView real_pay_;
	private TextView pai_order_time_;
	private TextView distribution_way_;
	private OrderDetailAdapter adapter;
	private List<CommonMerList> cmList;
	/**
	 * Order id as echoed by the server; the confirm-receipt request sends this one rather than
	 * orderId.
	 */
	private String curOrderId;
	private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

	private IWXAPI iwxapi;

	private Intent intent;
	private AddressList.AddrList addr;
	/**
	 * One PayReq created in setContentLayout and refilled by each sendPayReq call, so a retry
	 * overwrites the previous nonce, timestamp and sign.
	 */
	private PayReq req;
	private IWXAPI msgApi;
	/**
	 * Stock balance string from the last inventory response; "0" triggers the sold-out dialog.
	 */
	private String skipeCount;
	/**
	 * Non-null only while a sold-out dialog exists; disSkipeDlg dismisses it and resets it to
	 * null.
	 */
	SkipeDialogAlert skipeDlg = null;

	// 商户PID
	public static final String MCH_ID = "WX_MCH_ID_PLACEHOLDER";
	// 商户密钥
	public static final String API_KEY = "WX_API_KEY_PLACEHOLDER";
	/**
	 * Holds the last "comment_complete_" flag read in onActivityResult; reset to false on each
	 * setContentLayout.
	 */
	boolean isSuc = false;

	@Override
	public void setContentLayout() {
		// Registers this screen with the application object before the layout is built.
		SoftApplication.softApplication.setActivity(this);
		setContentView(R.layout.order_common_details);
		// The WeChat API object is created and registered here because sendPayReq sends through
		// msgApi and needs it ready before any payment.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		req = new PayReq();
		isSuc = false;

	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		// These extras must be read before initView, which branches on orderStatus to arrange the
		// buttons.
		orderId = intent.getStringExtra("order_id_");
		orderStatus = intent.getStringExtra("common_order_type");
	}

	@Override
	public void initView() {

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);

		title_back_ll.setVisibility(View.VISIBLE);
		other_back_title.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		other_title_text.setText(getString(R.string.order_details_));
		other_title_text.setVisibility(View.VISIBLE);

		mer_list_set = (ListView) findViewById(R.id.mer_list_set);

		// Header and footer are inflated separately and attached to the ListView, so address,
		// totals and time scroll with the goods rows.
		View viewHeader = View.inflate(this,
				R.layout.common_order_detail_header, null);
		order_reciver_address = (LinearLayout) viewHeader
				.findViewById(R.id.order_reciver_address);
		reipients_name = (TextView) viewHeader
				.findViewById(R.id.reipients_name);
		reipients_phone = (TextView) viewHeader
				.findViewById(R.id.reipients_phone);
		reipients_address_ = (TextView) viewHeader
				.findViewById(R.id.reipients_address_);
		order_number_ = (TextView) viewHeader.findViewById(R.id.order_number_);
		View viewFoot = View.inflate(this, R.layout.common_order_detail_foot,
				null);
		distribution_way_ = (TextView) viewFoot
				.findViewById(R.id.distribution_way_);
		commodity_amount_ = (TextView) viewFoot
				.findViewById(R.id.commodity_amount_);
		freight_txt = (TextView) viewFoot.findViewById(R.id.freight_txt);
		order_coupon_ = (TextView) viewFoot.findViewById(R.id.order_coupon_);
		real_pay_ = (TextView) viewFoot.findViewById(R.id.real_pay_);
		pai_order_time_ = (TextView) viewFoot
				.findViewById(R.id.pai_order_time_);

		go_to_pay_ = (Button) findViewById(R.id.go_to_pay_);
		go_to_pay_.setOnClickListener(this);
		common_button_ll = (LinearLayout) findViewById(R.id.common_button_ll);
		common_go_to_refuned = (Button) findViewById(R.id.common_go_to_refuned);
		common_go_to_action = (Button) findViewById(R.id.common_go_to_action);

		common_go_to_refuned.setOnClickListener(this);
		common_go_to_action.setOnClickListener(this);

		mer_list_set.addHeaderView(viewHeader);
		mer_list_set.addFooterView(viewFoot);

		// Sets up the buttons from the Intent's status before the network reply. "0" (awaiting
		// payment) shows only the pay button. "1" (awaiting shipment) shows refund plus an
		// unclickable action button. "2" and "3" reuse the single button for refund. "8" (awaiting
		// receipt) shows refund plus confirm-receipt. "4", "5" and "6" hide every button, and any
		// other value leaves the layout defaults.
		if (orderStatus.equals("0")) {
			common_button_ll.setVisibility(View.GONE);
			go_to_pay_.setText(getString(R.string.go_to_pay_));
			// 待支付
		} else if (orderStatus.equals("1")) {
			// 待发货
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.VISIBLE);
			common_go_to_refuned.setText(getString(R.string.order_refunded));
			common_go_to_action.setText(getString(R.string.wait_stuff));
			// The action button only shows that goods are awaited here; making it unclickable
			// keeps onClickEvent from reacting.
			common_go_to_action.setClickable(false);
			common_go_to_action.setFocusable(false);
		} else if (orderStatus.equals("2")) {
			common_button_ll.setVisibility(View.GONE);
			go_to_pay_.setText(getString(R.string.order_refunded));

		} else if (orderStatus.equals("3")) {
			common_button_ll.setVisibility(View.GONE);
			go_to_pay_.setText(getString(R.string.order_refunded));
		} else if (orderStatus.equals("8")) {
			// 待收货
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.VISIBLE);
			common_go_to_refuned.setText(getString(R.string.order_refunded));
			common_go_to_action.setText(getString(R.string.confirm_reciver));
		} else if (orderStatus.equals("4"))
		{
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.GONE);
		} else if (orderStatus.equals("5")) {
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.GONE);
		} else if (orderStatus.equals("6")) {
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.GONE);
		}

	}

	@Override
	public void dealLogicAfterInitView() {
		initCommonData(orderId);
	}

	@Override
	public void onClickEvent(View view) {
		// The same go_to_pay_ button serves as pay or refund, and toPay later chooses between them
		// by orderStatus.
		switch (view.getId()) {
		case R.id.order_reciver_address:
			SelectAddress();
			break;
		// 去支付
		case R.id.go_to_pay_:
			getMerInventoryData();
			break;
		// 退款
		case R.id.common_go_to_refuned:
			Refun();
			break;
		// 确认收货
		case R.id.common_go_to_action:
			// The action button means confirm receipt only in status "8"; in other states the
			// click does nothing.
			if (orderStatus.equals("8")) {
				comfingComplete();
			}
			break;

		case R.id.title_back_ll:
			closepage();
			break;
		case R.id.other_back_title:
			closepage();
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭秒杀提示框
	 */
	public void disSkipeDlg() {

		// Dismisses only if still visible, then drops the reference so the next sold-out result
		// builds a new dialog.
		if (skipeDlg != null) {
			if (skipeDlg.isShowing()) {
				skipeDlg.dismiss();
			}
			skipeDlg = null;
		}
	}

	/**
	 * Asks the server for the order's remaining stock before paying. A balance of "0" shows a
	 * cancelable sold-out dialog instead of paying. Any other balance, or a missing one, calls
	 * toPay. When recode is not "000000", toPay still runs and the server message is shown as a
	 * toast. A null result only shows the server-error toast.
	 */
	private void getMerInventoryData() {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance()
					.getMerchantDetails_Order_Inventory(orderId);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetCMMerInventoryResponse>() {

						@Override
						public void onComplete(GetCMMerInventoryResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("普通商品 ------------------------------------------------------------- 链接成功 ! ");
									skipeCount = result.cmInventoryBean.balance;
									if (skipeCount != null) {
										if (skipeCount.equals("0")) {
											skipeDlg = new SkipeDialogAlert(
													CommonOrderDetail.this);
											skipeDlg.setCanceledOnTouchOutside(true);
											skipeDlg.setCancelable(true);
											skipeDlg.setMessage("亲，该商品已秒杀完！！！");
											skipeDlg.setDialogListener(new SkipeDialogAlert.DialogListener() {

														@Override
														public void onClick(
																boolean flag) {
															disSkipeDlg();
														}
													});
											skipeDlg.show();
										} else {
											toPay();
										}
									} else {
										toPay();
									}

								} else {
									toPay();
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
	 * Opens the refund screen for this order with order_type_make_ 0 and request code 4007.
	 */
	private void Refun() {
		// 退款
		Intent intent = new Intent(this, RefundActivity.class);
		intent.putExtra("order_id_", orderId);
		intent.putExtra("order_type_make_", 0);
		startActivityForResult(intent, 4007);
	}

	/**
	 * Called after the stock check. Status "0" starts payment, "2" and "3" open the refund screen,
	 * and every other status does nothing, because those states use the lower button pair instead.
	 */
	private void toPay() {
		if (orderStatus.equals("0")) {
			LogUtil.show("00000wx");
			goforPay();
		} else if (orderStatus.equals("1")) {
			// 待发货
		} else if (orderStatus.equals("2")) {
			Refun();
		} else if (orderStatus.equals("3")) {
			Refun();
		} else if (orderStatus.equals("8")) {
			// 待收货
		} else if (orderStatus.equals("4"))
		{
		} else if (orderStatus.equals("5")) {
		} else if (orderStatus.equals("6")) {
		}
	}

	private void goforComment() {

	}

	private void comfingComplete() {
		makesureYourOrder();
	}

	/**
	 * Chooses the channel from the server's payWay: "1" goes to the WeChat request, "2" to the
	 * UnionPay plug-in and "3" to Alipay. Any other value starts nothing. The failure dialog's
	 * retry button calls back into this method.
	 */
	private void goforPay() {
		if (payWay.equals("1")) {
			LogUtil.show("111111wx");
			goforPayByWX();
		} else if (payWay.equals("2")) {
			LogUtil.show("22222wx");
			goforPayByYL();
		} else if (payWay.equals("3")) {
			goforPayByZFB();
		}

	}

	private void goforPayByZFB() {
		payByAlipay(extOrderNo);
	}

	/**
	 * Base-class callback after the Alipay attempt: success closes the screen and shows the
	 * success dialog, failure shows the retry dialog.
	 */
	@Override
	protected void onAlipayResult(boolean paid) {
		if (paid) {
			closePage();
			showSuccessDialog();
		} else {
			showFailDialog();
		}
	}

	/**
	 * Launches the UnionPay plug-in with extOrderNo; its answer comes back to onActivityResult
	 * under request code 10 as a "pay_result" string.
	 */
	private void goforPayByYL() {
		UPPayAssistEx.startPayByJAR(CommonOrderDetail.this, PayActivity.class,
				null, null, extOrderNo, "00");
	}

	private void goforPayByWX() {
		sendPayReq(extOrderNo);
	}

	private void SelectAddress() {
		Intent intent = new Intent(this, TakeAddressActivity.class);
		startActivityForResult(intent, 3001);
	}

	/**
	 * Finishes without setting a result, unlike closepage, which sets 4003 first.
	 */
	private void closePage() {
		finish();
	}

	// 获取订单数据
	private void initCommonData(String orderId) {
		// Loads the order detail only when a network is available; otherwise only a toast is
		// shown, and the screen keeps the layout initView set up.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getOrderDetailByCommon(
					orderId);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetCommonOrderDetailResponse>() {

						@Override
						public void onComplete(GetCommonOrderDetailResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									parseCommonData(result);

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
	
	protected void parseDefAddress(QurAddressListResponse result) {
		
	}
	/**
	 * 显示普通订单详情及商品列表
	 */

	protected void parseCommonData(GetCommonOrderDetailResponse result) {
		// All fields come from result.cob, which the code assumes the success response always
		// contains.
		reipients_name.setText(result.cob.receiver);
		reipients_phone.setText(result.cob.phoneNo);
		reipients_address_.setText(result.cob.address);
		order_number_.setText(result.cob.orderId);
		distribution_way_.setText(result.cob.expressName);

		commodity_amount_.setText("RMB " + result.cob.totalAmount);
		// Freight is always displayed as "RMB 0.0" and is not read from the response.
		freight_txt.setText("RMB " + "0.0");
		order_coupon_.setText("RMB " + result.cob.discountAmount);
		real_pay_.setText("RMB " + result.cob.realAmount);
		pai_order_time_.setText(result.cob.createTime);
		// The field ends up referencing the response's own list, assigned below, so the list
		// created or cleared here is not the one passed to the adapter.
		if (cmList == null) {
			cmList = new ArrayList<CommonMerList>();
			cmList.clear();
		} else {
			cmList.clear();
		}
		payWay = result.cob.payWay;
		curOrderId = result.cob.orderId;
		extOrderNo = result.cob.extOrderNo;

		LogUtil.show("curOrderId  ---  orderId" + curOrderId + "  " + orderId);

		orderStatus = result.cob.status;
		LogUtil.show("orderStatus  " + orderStatus);
		// Adjusts the buttons again for the server status. Unlike initView, the "0", "2" and "3"
		// branches do not hide common_button_ll, and statuses "4" to "6" change nothing.
		if (orderStatus.equals("0")) {
			go_to_pay_.setText(getString(R.string.go_to_pay_));// 待支付
		} else if (orderStatus.equals("1")) {
			// 待发货
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.VISIBLE);
			common_go_to_refuned.setText(getString(R.string.order_refunded));
			common_go_to_action.setText(getString(R.string.wait_stuff));
		} else if (orderStatus.equals("2")) {
			go_to_pay_.setText(getString(R.string.order_refunded));

		} else if (orderStatus.equals("3")) {
			go_to_pay_.setText(getString(R.string.order_refunded));
		} else if (orderStatus.equals("8")) {
			// 待收货
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.VISIBLE);
			common_go_to_refuned.setText(getString(R.string.order_refunded));
			common_go_to_action.setText(getString(R.string.confirm_reciver));
		}
		cmList = result.cob.cmList;
		fillData(cmList, result.cob.orderId, orderStatus);
	}

	/**
	 * The adapter is created on the first load and reused on later reloads, such as after a
	 * comment. setNewData plus notifyDataSetChanged swaps in the new list, id and status without
	 * resetting the ListView.
	 */
	private void fillData(List<CommonMerList> cmList, String orderId,
			String orderStatus) {
		if (adapter == null) {
			adapter = new OrderDetailAdapter(CommonOrderDetail.this, cmList,
					orderId, orderStatus);
			mer_list_set.setAdapter(adapter);
		} else {
			adapter.setNewData(cmList, orderId, orderStatus);
			adapter.notifyDataSetChanged();
		}

		mer_list_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Sends the confirm-receipt request with curOrderId, so it depends on a completed detail load.
	 * On success parseConfirmData finishes the screen. On failure a toast appears only when the
	 * message is non-empty.
	 */
	private void makesureYourOrder() {

		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getConfirmReciverStuff(
					curOrderId);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetConfirmReciverResponse>() {

						@Override
						public void onComplete(GetConfirmReciverResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("确认收货  @@!@------------------------------------------------------------- 链接成功 ! ");
									parseConfirmData(result);
								} else {
									if (!"".equals(result.msg)) {
										showToast(result.msg);
									}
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

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch matches the result code the child screen returned. 107 and 4002 read
		// "comment_complete_" and either reload the order or just redraw the rows. 3001 shows the
		// chosen address. 4007 hides every action button.
		switch (resultCode) {
		case 107:
			boolean isSuccess = data.getBooleanExtra("comment_complete_", false);
			if (isSuccess) {
				initCommonData(orderId);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case 3001:
			addr = (AddressList.AddrList) data
					.getSerializableExtra("address_info_");
			reipients_name.setText(addr.receiver);
			reipients_phone.setText(addr.phoneNo);
			// The address line joins country, province, city, district and specific address with
			// no separators.
			reipients_address_.setText(addr.country + addr.province + addr.city
					+ addr.district + addr.specificAds);
			break;
		case 4002:
			isSuc = data.getBooleanExtra("comment_complete_", false);
			if (isSuc) {
				initCommonData(orderId);
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		case 4007:
			LogUtil.show(" COMMON_REFUN    from ");
			go_to_pay_.setVisibility(View.GONE);
			common_button_ll.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Request code 10 is handled apart from the switch. The UnionPay string "success" closes
		// the screen and shows the success dialog, and "fail" or "cancel" shows the retry dialog.
		if (requestCode == 10) {
			/*************************************************
			 * 处理银联手机支付控件返回的支付结果
			 ************************************************/
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				closePage();
				showSuccessDialog();
			} else if (str.equalsIgnoreCase("fail")) {
				// 支付失败
				showFailDialog();
			} else if (str.equalsIgnoreCase("cancel")) {
				// 用户中断了支付操作
				showFailDialog();
			}
		}
	}

	/**
	 * These view fields are reassigned each time one of the result dialogs is built, so they
	 * always point at the most recent dialog.
	 */
	public Window wd;
	public LinearLayout dialog_view;
	public Button ok;
	public Button cancel;
	public TextView pay_text;
	public TextView pay_title_;

	/**
	 * The dialog is shown before its window content is replaced, since findViewById on the window
	 * only works after show() has created it.
	 */
	private void showFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlian_pay_result_f_c);

		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		// Dialog width is two-thirds of the screen width, rounded to the nearest pixel. For
		// example, 1080 / 1.5 + 0.5 = 720.5, which is truncated to 720.
		int width = (int) ((DensityUtil
				.getWidth(SoftApplication.softApplication)) / 1.5 + 0.5);

		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		cancel = (Button) wd.findViewById(R.id.pay_cancel);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry runs goforPay again with the same payWay and extOrderNo before the dialog
				// closes.
				goforPay();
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
		int width = (int) ((DensityUtil
				.getWidth(SoftApplication.softApplication)) / 1.5 + 0.5);

		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);

		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * A confirmed receipt returns result 4003 to the caller and closes the screen; the response
	 * body is not read.
	 */
	protected void parseConfirmData(GetConfirmReciverResponse result) {
		setResult(4003);
		finish();
	}

	private void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true); // 初始化一个WXAPIImpl实例
		iwxapi.registerApp(APP_ID);
	}

	/**
	 * Fills the shared PayReq for WeChat Pay with the app id, merchant id, the given prepay id, a
	 * fixed package value, a fresh nonce and a timestamp in seconds. It then signs those six
	 * fields and sends the request through msgApi, which setContentLayout created.
	 */
	public void sendPayReq(String prepayId) {
		LogUtil.show("sendPayReq");
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// The pairs are added in ascending name order, and genAppSign signs them in list order, so
		// this sequence fixes the exact string that is hashed.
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
	 * 生成签名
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

		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		return appSign;
	}

	/**
	 * The nonce is the MD5 digest of a random integer from 0 to 9999 written as decimal text.
	 */
	private String genNonceStr() {
		return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000))
				.getBytes());
	}

	/**
	 * Converts milliseconds to whole seconds by integer division; for example, 123456789 ms
	 * becomes 123456.
	 */
	private long genTimeStamp() {
		LogUtil.show("genTimeStamp");
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Opens the comment screen for one item of this order with request code 4002, tagging the
	 * source as "COMMON".
	 */
	public void startCommentPage(String orderId, String cmId, int commentFrom) {
		Intent intent = new Intent(this, CommentPageActivity.class);
		intent.putExtra("order_id_", orderId);
		intent.putExtra("mer_id", cmId);
		intent.putExtra("comment_from_", commentFrom);
		intent.putExtra("comment_from_type_", "COMMON");
		startActivityForResult(intent, 4002);
	}

	/**
	 * Used by both title-bar back controls; returns result 4003 before finishing.
	 */
	public void closepage() {
		setResult(4003);
		finish();
	}

	/**
	 * Back key returns 4003 and finishes like the title-bar back; the method returns false for
	 * every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(4003);
			finish();
		}
		return false;
	}

	/**
	 * Sends the WeChat request again with the stored extOrderNo, building a new nonce, timestamp
	 * and signature.
	 */
	public void restartPay() {
		sendPayReq(extOrderNo);
	}

}
