/*
 * Takes an order handed over by the previous screen, either one item with a quantity or a list of
 * cart items, and lets the user pick WeChat Pay, UnionPay or Alipay. The pay button leads through
 * PayBefore to goforPayByAll, which builds the JSON item list and order fields, then to goforPay,
 * which posts them and locks the button. On a success reply, parseCommonData launches the chosen
 * payment SDK with the returned orderId. The shared paying flag is set by closePage and cleared
 * when a request starts, so a reply that arrives after the page closes starts no payment. Results
 * arrive through onActivityResult or onAlipayResult and end in a success or failure dialog.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.overseas.bean.CouponList;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.overseas.response.GetPayCommonResponse;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.view.PayItemView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 通用支付页面
public class CommonOrderPay extends BaseActivity {

	private PayItemView zfb_pay;// 支付宝支付
	private PayItemView weixin_pay;// 微信支付
	private PayItemView yinlian_pay;// 银联支付
	/**
	 * Starts as WeChat to match weixin_pay being checked in initView; goforPayByAll sends this
	 * value as the isOnlinepay string.
	 */
	private int payType = WeixinPay;// 1：微信 2：银联 3:支付宝
	private static final int WeixinPay = 1;
	private static final int YinLianPay = 2;
	private static final int ZhiFuBaoPay = 3;

	private Button pay_;

	private TextView mer_order_need_pay;

	private String orderId;

	private IWXAPI msgApi;
	private PayReq req;

	/**
	 * 微信API实例
	 */
	private IWXAPI iwxapi;

	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;

	// 接收到的intent
	private Intent intent;
	// bundle数据
	private Bundle bundle;
	// 订单类型 1：单个商品 2：购物车结算
	private int orderType;
	// 单个商品数据
	private MerDetailBeanByPass comList;
	/**
	 * Filled only when orderType is 2.
	 */
	private List<ShoppingCartBean.CShoppingMer> payCmList;
	// 当前单个购买商品的数量 !
	private String number;
	// 商品的商品总金额
	private String totalAoument;
	// 商品的商品总金额-优惠金额
	private String realAoument;
	// 优惠券数据
	private CouponList.cCouponList couponList;
	// 购物车提交的数据
	private JSONArray cmList;
	// 收货地址id
	private String address;
	// 是否是网络支付
	private String isOnlinepay;
	// 付款时的总金额
	private String totalAmount;
	// 实付款时金额
	private String realAmount;
	// 优惠劵ID
	private String couponId;
	// 用户手机的ip地址 !
	private String ip;
	// 用户选择地址的id
	private String id;
	// 用户留言
	private String leaveMsg;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_common_pay_page);
		SoftApplication.softApplication.setActivity(CommonOrderPay.this);

		// msgApi and req are created here, before any payment, because sendPayReq fills req and
		// sends it through msgApi.
		msgApi = WXAPIFactory.createWXAPI(CommonOrderPay.this, null);
		msgApi.registerApp(APP_ID);
		req = new PayReq();

	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		bundle = intent.getExtras();
		leaveMsg = bundle.getString("leave_msg");
		// Defaults to -1 when the extra is missing; logging and goforPayByAll treat every value
		// except 1 as the cart path and iterate payCmList.
		orderType = intent.getIntExtra("pay_order_type_", -1);
		// 商品总金额
		totalAoument = bundle.getString("go_for_pau_total_");
		// 商品实际付款时的总金额
		realAoument = bundle.getString("go_for_pay_total_real");
		if (orderType == 1) {
			comList = (MerDetailBeanByPass) bundle
					.getSerializable("go_for_common_pay_single");
			number = bundle.getString("common_buy_number_");
		} else if (orderType == 2) {
			payCmList = (List<ShoppingCartBean.CShoppingMer>) bundle
					.getSerializable("go_for_common_pay");
		}
		// 优惠券数据
		couponList = (CouponList.cCouponList) intent
				.getSerializableExtra("coupons_select_value_");
		// 传递过来的Address id
		id = intent.getStringExtra("address_info_");
		if (orderType == 1) {
			LogUtil.show(comList.name + " " + comList.price);
		} else {
			for (int i = 0; i < payCmList.size(); i++) {
				LogUtil.show(payCmList.get(i).cmName + " "
						+ payCmList.get(i).price);
			}
		}
		if (comList != null) {
			LogUtil.show("comList  number " + comList.price + " " + number);
		} else if (payCmList != null) {
			for (int i = 0; i < payCmList.size(); i++) {
				LogUtil.show("price  quantity" + payCmList.get(i).price + "  "
						+ payCmList.get(i).quantity);
			}
		}
		LogUtil.show("orderType   " + orderType);
		LogUtil.show("totalAoument   " + totalAoument);
		LogUtil.show("realAoument   " + realAoument);
		if (couponList != null) {
			LogUtil.show("couponList + id   " + couponList.id);
			LogUtil.show("couponList + dis  " + couponList.discountAmount);
		}
		LogUtil.show("id address   " + id);

	}

	@Override
	public void initView() {

		zfb_pay = (PayItemView) findViewById(R.id.zfb_pay);
		weixin_pay = (PayItemView) findViewById(R.id.weixin_pay);

		yinlian_pay = (PayItemView) findViewById(R.id.yinlian_pay);

		pay_ = (Button) findViewById(R.id.pay_);

		mer_order_need_pay = (TextView) findViewById(R.id.mer_order_need_pay);

		pay_.setOnClickListener(this);
		zfb_pay.setOnClickListener(this);
		weixin_pay.setOnClickListener(this);
		yinlian_pay.setOnClickListener(this);
		// Keeps the visible selection consistent with payType's initial WeChat value.
		weixin_pay.setChecked(true);

		pay_loading_ll = (LinearLayout) findViewById(R.id.pay_loading_ll);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);

		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getString(R.string.pay_type));

		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		// 商品需要付款的金额
		mer_order_need_pay.setText(getString(R.string.total_pay) + realAoument);

	}

	@Override
	public void onClickEvent(View v) {

		// The three pay options act as a radio group: each checks itself, unchecks the other two
		// and updates payType, which is only read once the order reply arrives.
		switch (v.getId()) {
		case R.id.zfb_pay: // 支付宝
			zfb_pay.setChecked(true);
			weixin_pay.setChecked(false);
			yinlian_pay.setChecked(false);
			payType = ZhiFuBaoPay;
			break;
		case R.id.weixin_pay:// 微信
			weixin_pay.setChecked(true);
			zfb_pay.setChecked(false);
			yinlian_pay.setChecked(false);
			payType = WeixinPay;
			break;
		case R.id.yinlian_pay: // 银联
			yinlian_pay.setChecked(true);
			weixin_pay.setChecked(false);
			zfb_pay.setChecked(false);
			payType = YinLianPay;
			break;
		case R.id.pay_: // 支付
			PayBefore();
			break;

		case R.id.title_back_ll: // 头部返回
			closePage();
			break;
		case R.id.other_back_title:
			closePage();
			break;
		default:
			break;

		}

	}

	private void closePage() {
		// Raising paying before finishing makes parseCommonData skip the SDK launch if the server
		// reply comes back after the page has closed.
		paying = true;
		finish();
	}

	boolean paying = false;
	boolean isPay = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
		}
		// The back key already finishes the page through closePage, so the event is not passed on.
		return false;
	}

	// 预支付操作
	private void PayBefore() {
		goforPayByAll();

	}

	// 请求orderId成功后去调银联支付
	private void goforPayByYL(String orderId) {
		LogUtil.show(orderId + "   orderId ");
		// 调用支付接口
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
				orderId, "00");

		// The UnionPay SDK screen takes over from here, and its outcome returns through
		// onActivityResult.
		pay_loading_ll.setVisibility(View.GONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果请求码是 10
		if (10 == requestCode) {
			/**
			 * success：代表 支付成功 fail：代表 支付失败 cancel ： 代表 取消支付
			 */
			String msg = data.getExtras().getString("pay_result");
			// Both "fail" and "cancel" open the failure dialog with its retry option; any other
			// value shows nothing.
			if (msg.equalsIgnoreCase("success")) {
				// 支付成功
				showSuccessDialog();
			}
			else if (msg.equalsIgnoreCase("fail")) {
				// 提示支付失败
				showFailDialog();
			}
			// 取消支付
			else if (msg.equalsIgnoreCase("cancel")) {
				showFailDialog();
			}

		}
	}

	public Window wd;
	public LinearLayout dialog_view;
	public Button ok;
	public Button cancel;
	public TextView pay_text;
	public TextView pay_title_;

	/**
	 * Shows the dialog first and then replaces its window content with a custom layout; ok retries
	 * with the stored orderId, using Alipay when that is the chosen method and UnionPay for any
	 * other payType, including WeChat.
	 */
	private void showFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlian_pay_result_f_c);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		// Two thirds of the screen width, rounded: a 1080 px screen gives 1080 / 1.5 + 0.5 =
		// 720.5, cast to 720.
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 1.5 + 0.5);
		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		cancel = (Button) wd.findViewById(R.id.pay_cancel);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 按所选方式重新发起支付
				if (payType == ZhiFuBaoPay) {
					payByAlipay(orderId);
				} else {
					goforPayByYL(orderId);
				}
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});
	}

	/**
	 * Uses the same custom window and width as the failure dialog, but with a single ok button
	 * that only dismisses.
	 */
	private void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlan_pay_success);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		int width = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 1.5 + 0.5);
		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 向服务器post 所购买的商品, 统一入口。
	 */
	private void goforPayByAll() {
		// orderType == 1 ( 单个商品) 2 (购物车结算 )
		// 该部分代码是 该商品 （单个商品） 个数为number
		if (orderType == 1) {
			// A single item gives a one-element array, and its quantity is the number string
			// passed in the intent.
			cmList = new JSONArray();
			try {
				JSONObject jobj = new JSONObject();
				// 商品id
				jobj.put("id", comList.id);
				// 商品价格
				jobj.put("price", comList.price);
				// 商品数量
				jobj.put("quantity", number);
				cmList.put(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else { // 购物车结算
			cmList = new JSONArray();
			for (int i = 0; i < payCmList.size(); i++) {
				try {
					JSONObject jobj = new JSONObject();
					// 商品id
					jobj.put("id", payCmList.get(i).id);
					// 商品价格
					jobj.put("price", payCmList.get(i).price);
					// 商品数量
					jobj.put("quantity", payCmList.get(i).quantity);
					cmList.put(jobj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The address is the id read from the intent's address_info_ extra.
		address = id;
		/** 支付类型 1 微信 2 银联 3 支付宝 */
		isOnlinepay = String.valueOf(payType);
		totalAmount = totalAoument;
		realAmount = realAoument;

		// "-1" is sent as the coupon id when no coupon was selected.
		if (couponList == null) {
			couponId = "-1";
		} else {
			couponId = couponList.id;
			LogUtil.show(couponId + "   " + couponList.id);
		}
		ip = "192.168.0.1";
		goforPay(cmList, address, isOnlinepay, totalAmount, realAmount,
				couponId, ip);

	}

	private void goforPay(JSONArray cmList, String address,
			String isOnlinepay, String totalAmount, String realAmount,
			String couponId, String ip) {
		// Clears paying so this reply will be acted on, then shows the loading view and disables
		// the button to block a second submit until closeLoading or parseCommonData re-enables it.
		paying = false;
		pay_loading_ll.setVisibility(View.VISIBLE);
		pay_.setOnClickListener(null);
		pay_.setClickable(false);
		Request request = RequestMaker.getInstance().getPayByCommon(cmList,
				address, isOnlinepay, totalAmount, realAmount, couponId, ip,
				leaveMsg);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetPayCommonResponse>() {

			@Override
			public void onComplete(GetPayCommonResponse result,
					String resultString) {
				if (result != null) {
					String code = result.recode;
					// "000000" is the success code; any other code shows the server's msg and
					// unlocks the button, and a null result shows the generic server error.
					if ("000000".equals(code)) {// 操作成功
						LogUtil.show("支付------------------------------------------------------ 链接成功 ! ");
						parseCommonData(result);
					} else {
						showToast(result.msg);
						LogUtil.show("result msg ---------------------");
						closeLoading();
					}
				} else {// 服务异常
					showToast(getString(R.string.server_error));
					closeLoading();
				}
			}
		});

	}

	/**
	 * Undoes the lock set in goforPay: hides the loading view and makes the pay button clickable
	 * again.
	 */
	protected void closeLoading() {
		pay_loading_ll.setVisibility(View.GONE);
		pay_.setOnClickListener(this);
		pay_.setClickable(true);
	}

	/**
	 * 判断 用户 是否安装微信
	 * 
	 * @return
	 */
	private boolean isWXAppInstalledAndSupported() {
		// Creates a separate API instance just for this check; the payment itself goes through
		// msgApi.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();

		return sIsWXAppInstalledAndSupported;
	}

	/**
	 * 下单成功后关闭订单页面并发起支付
	 * 
	 * @param result
	 */
	protected void parseCommonData(GetPayCommonResponse result) {
		// Finishes the order-entry screen registered as the pay activity, so that going back does
		// not return to an order that has already been placed.
		Activity activity = SoftApplication.softApplication.getPayActivity();
		if (activity instanceof CommonOrderActivity) {
			activity.finish();
		}

		orderId = result.coi.orderId;
		// When paying is true the page has already closed: the order exists on the server, but no
		// payment is launched.
		if (!paying) {
			if (orderId == null) {
				LogUtil.show("orderId == null =     !" + orderId);
			} else if (payType == WeixinPay) {
				if (isWXAppInstalledAndSupported()) { // 已安装微信
					goforPayByWX(orderId);
				} else { // 未安装微信
					Toast.makeText(CommonOrderPay.this,
							getString(R.string.please_instea_wx),
							Toast.LENGTH_SHORT).show();
					// Without WeChat only the loading view is hidden here; the button is
					// re-enabled by the lines after the branch.
					pay_loading_ll.setVisibility(View.GONE);
				}
			} else if (payType == YinLianPay) { // 银联支付
				goforPayByYL(orderId);
			} else if (payType == ZhiFuBaoPay) { // 支付宝支付
				payByAlipay(orderId);
			}
		}
		// Runs on every branch, so the pay button is always usable again after a successful order
		// reply.
		pay_loading_ll.setVisibility(View.GONE);
		pay_.setOnClickListener(this);
		pay_.setClickable(true);

	}

	@Override
	protected void onAlipayResult(boolean paid) {
		// Called by the Alipay flow: a paid result shows the success dialog, and anything else
		// shows the failure dialog with its retry option.
		if (paid) {
			showSuccessDialog();
		} else {
			showFailDialog();
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param orderId
	 */
	private void goforPayByWX(String orderId) {
		LogUtil.show(orderId);
		// The server's orderId is used directly as the WeChat prepayId.
		sendPayReq(orderId);
	}

	private static final String APP_ID = "YOUR_WX_APP_ID";

	private LinearLayout pay_loading_ll;

	public static final String API_KEY = "YOUR_WX_API_KEY";

	// 常量
	public static final String MCH_ID = "YOUR_MCH_ID";

	/**
	 * Creates iwxapi with signature checking enabled and registers the app; in the shown code this
	 * is the only place that sets iwxapi.
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		iwxapi.registerApp(APP_ID);
	}

	/**
	 * 发送请求支付
	 */
	public void sendPayReq(String prepayId) {
		LogUtil.show("sendPayReq");
		// Fills req for the WeChat SDK, and the six signed fields are added in ascending key
		// order, because genAppSign joins them in list order and WeChat signs over keys sorted by
		// ASCII.
		req.appId = APP_ID;
		req.partnerId = MCH_ID; // 微信支付分配的商户号
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);
		LogUtil.show("req.sign  " + req.sign);
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		msgApi.registerApp(APP_ID);
		msgApi.sendReq(req);
		pay_loading_ll.setVisibility(View.GONE);
		
	}

	/**
	 * Returns the MD5 hex of a random integer from 0 to 9999.
	 */
	private String genNonceStr() {
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	private long genTimeStamp() {
		LogUtil.show("genTimeStamp");
		// WeChat expects the timestamp in seconds, so the milliseconds are divided by 1000.
		return System.currentTimeMillis() / 1000;
	}

	private String genAppSign(List<NameValuePair> params) {
		LogUtil.show("genAppSign");
		// Builds "name=value&" for each pair and then appends "key=" plus API_KEY; for example,
		// pairs a=1 and b=2 with key K give "a=1&b=2&key=K", which is MD5-hashed and upper-cased.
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
	 * Sends a new WeChat request for the stored orderId with a fresh nonce, timestamp and sign; it
	 * relies on parseCommonData having set orderId and on setContentLayout having created req and
	 * msgApi.
	 */
	public void restartPay() {
		LogUtil.show(orderId);
		sendPayReq(orderId);

	}

}
