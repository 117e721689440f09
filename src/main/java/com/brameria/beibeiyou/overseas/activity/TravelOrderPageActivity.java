/*
 * Shows a travel order confirmation screen built from extras sent by the previous screen. It lets
 * the user pick a payment channel and a coupon, then submits the order and passes the returned
 * order id to the matching payment SDK. Extras are read into fields in dealLogicBeforeInitView,
 * views are bound in initView, and fillBaseData renders both; SubmitOrder packs the same lists
 * into JSON for goForPay. The payment type peyType and the payable amount tempDouble are shared
 * state: clicks and coupon results change them, and submission reads them. Payment results arrive
 * through onActivityResult or onAlipayResult and open a success or failure dialog, and the failure
 * dialog can retry with the stored orderId.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;
import com.brameria.beibeiyou.overseas.bean.CouponList;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.overseas.response.GetPayTravelResponse;
import com.brameria.beibeiyou.overseas.view.BuySelectButton;
import com.brameria.beibeiyou.overseas.view.NumberSelectButton;
import com.brameria.beibeiyou.overseas.view.page_ItemView;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.PayItemView;
import com.squareup.picasso.Picasso;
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

public class TravelOrderPageActivity extends BaseActivity {
	// 确认订单

	private LinearLayout title_back_ll;
	private TextView other_title_text;
	private Button submit_order_btn;
	private TextView total_amount_;

	/** 商品名 */
	private TextView common_mer_introduce;
	/** 商品价格 */
	private TextView common_mer_price;
	/** 商品折扣 */
	private TextView tv_discount;
	/** 商品原价 */
	private TextView common_mer_number;
	/** 商品图片 */
	private ImageView order_main_url;
	/** 具体规格商品 */
	private LinearLayout package_layout_ll;

	/** 最终支付金额 */
	private TextView travel_total_amout_txt;

	/** 套餐列表 */
	private LinearLayout package_item__ll;

	/** 联系人姓名 */
	private TextView order_person_name;
	/** 联系人手机号 */
	private TextView order_person_phone;
	/** 联系人邮箱 */
	private TextView order_person_mail;
	/** 旅游人中文姓名 */
	private TextView order_cn_person_name;
	/** 旅游人拼音姓名 */
	private TextView order_pinyin_name;
	/** 旅游人手机号 */
	private TextView order_per_phone;
	/** 旅游人酒店名称(英文) */
	private TextView order_hotol_name_en;
	/** 旅游人酒店地址(英文) */
	private TextView order_hotol_address_en;
	/** 旅游人酒店电话 */
	private TextView order_hotol_phone;

	/**
	 * Package items the user chose; index i here lines up with index i of numberList and
	 * priceList. The item prices are summed into dTotalAmount and each item becomes one
	 * travelDetail entry.
	 */
	private List<CMDProSpecificaionList> DefListSpecificationList;

	private String type;

	private Bundle bundle;
	private Intent intent;
	/**
	 * Contact data by position: 0 name, 1 phone, 2 email. fillBaseData and SubmitOrder read these
	 * three slots directly, so the list needs at least three entries.
	 */
	private List<String> contactList;
	/**
	 * Traveller data by position: 0 Chinese name, 1 pinyin name, 2 phone, 3 hotel name, 4 hotel
	 * address, 5 hotel phone. Slots 3 to 5 may hold a fixed marker string that is turned into an
	 * empty value, and all six slots must exist.
	 */
	private List<String> travelList;
	private List<String> priceList;
	private List<String> numberList;
	private List<String> specificationName;
	/**
	 * Chosen specifications, paired by index with specificationName for the row titles.
	 * SubmitOrder takes the travel date from the first entry and the package id from the last
	 * entry, so the list must not be empty when the order is submitted.
	 */
	private List<CMDProSpecificaionList> DefSpecificationList;
	private JSONArray travelDetail;
	private JSONArray contactor;
	private JSONArray traveller;
	/**
	 * Order total as decimal text. It is parsed into tempDouble at start and again after each
	 * coupon choice, and is sent unchanged as totalAmount.
	 */
	private String sTotalAmount;

	private String travelDate;
	private String travelPackage;
	private String totalAmount;
	private String realAmount;
	private String couponId;
	private String id;
	private String isOnlinepay;
	private MerDetailBeanByPass comList;

	/** 使用优惠券 和优惠券价值 */
	private page_ItemView order_use_coupon;
	private TextView order_order_coupon;
	private CouponList.cCouponList couponList;
	private String ip;
	/** 实际支付 */
	private double tempDouble;
	
	/**
	 * Sum of the unit specificationPrice of every package item, not multiplied by quantity. It is
	 * accumulated once in dealLogicBeforeInitView, so each price must parse as a double.
	 */
	double dTotalAmount = 0;
	 
	public View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}

	};
 

	private IWXAPI iwxapi; // weixin
	/**********************/
	public static final String MCH_ID = "YOUR_MCH_ID";
	// appId
	private static final String APP_ID = "YOUR_WX_APP_ID";
	// 商户API密钥，填写相应参数
	public static final String API_KEY = "YOUR_API_KEY";
	/**
	 * A single PayReq reused by every sendPayReq call; each call overwrites all of its fields,
	 * including the signature.
	 */
	private PayReq req;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI msgApi;

	PayItemView weixin_pay;
	PayItemView zfb_pay;
	PayItemView yinlian_pay;

	/**
	 * Payment channel code: "1" sends a WeChat request, "2" starts the UnionPay plugin and "3"
	 * calls payByAlipay. The default "1" matches weixin_pay being checked in initView.
	 */
	private String peyType = "1";
	private double lastCouponAmount = 0;

	/**
	 * Creates and registers the WeChat API instance msgApi that sendPayReq later uses, and creates
	 * the PayReq it fills. The activity is also handed to SoftApplication.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_orderpage1);
		SoftApplication.softApplication.setActivity(TravelOrderPageActivity.this);
		msgApi = WXAPIFactory.createWXAPI(
				TravelOrderPageActivity.this, null);
		msgApi.registerApp(APP_ID);
		req = new PayReq();
	}

	/**
	 * Copies every extra into fields. The caller must supply all of these keys, because the loops
	 * and Double.parseDouble below use the values directly.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		/******************************** 接收数据 *********************************/
		intent = getIntent();
		bundle = intent.getExtras();
		type = bundle.getString("mer_buy_type_");
		comList = (MerDetailBeanByPass) bundle
				.getSerializable("pay_mer_info_");
		DefSpecificationList = (List<CMDProSpecificaionList>) bundle
				.getSerializable("pay_mer_package_");

		specificationName = bundle.getStringArrayList("pay_mer_name_");

		DefListSpecificationList = (List<CMDProSpecificaionList>) bundle
				.getSerializable("pay_mer_pagckage_item");
		sTotalAmount = bundle.getString("total_amount_");
		contactList = bundle.getStringArrayList("comtact_info_");
		travelList = bundle.getStringArrayList("travel_info_");
		priceList = bundle
				.getStringArrayList("pay_mer_pagckage_item_price");
		numberList = bundle
				.getStringArrayList("pay_mer_pagckage_item_number");
		LogUtil.show(comList.name + "");

		// Adds up the package item prices; for example, prices "199" and "99.5" give 298.5.
		for (int i =0 ; i<DefListSpecificationList.size();i++) {
			
			dTotalAmount += Double.parseDouble(DefListSpecificationList.get(i).specificationPrice);
		}
		
		for (int i =0 ; i<DefSpecificationList.size();i++) {
			
			LogUtil.show(DefSpecificationList.get(i).specificationName);
		}

		// tempDouble starts as the full total. Without a coupon, realAmount therefore equals
		// totalAmount, so "300" becomes 300.0 and is sent as "300.0".
		tempDouble = Double.parseDouble(sTotalAmount);
	}

	/**
	 * Binds every view and routes clicks on the back area, submit button, coupon row and the three
	 * payment items to this activity's click handling.
	 */
	@Override
	public void initView() {

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(getString(R.string.online_pay));

		title_back_ll.setOnClickListener(this);

		common_mer_number = (TextView) findViewById(R.id.common_mer_number);
		tv_discount = (TextView) findViewById(R.id.tv_discount);

		// This loading view must be bound here, because goForPay, closeLoading, parseTravelData,
		// sendPayReq and the failure dialog all toggle it.
		travel_pay_loading = (LinearLayout) findViewById(R.id.travel_pay_loading);

		// 确认支付按钮
		submit_order_btn = (Button) findViewById(R.id.submit_order_btn);
		submit_order_btn.setOnClickListener(TravelOrderPageActivity.this);

		// 使用优惠券
		order_use_coupon = (page_ItemView) findViewById(R.id.order_use_coupon);

		// 设置监听
		order_use_coupon.setOnClickListener(TravelOrderPageActivity.this);

		travel_total_amout_txt = (TextView) findViewById(R.id.travel_total_amout_txt);

		// 支付方式
		weixin_pay = (PayItemView) findViewById(R.id.weixin_pay);
		zfb_pay = (PayItemView) findViewById(R.id.zfb_pay);
		yinlian_pay = (PayItemView) findViewById(R.id.yinlian_pay);

		// 设置监听
		weixin_pay.setOnClickListener(TravelOrderPageActivity.this);
		zfb_pay.setOnClickListener(TravelOrderPageActivity.this);
		yinlian_pay.setOnClickListener(TravelOrderPageActivity.this);

		// Keeps the checked item in step with peyType's initial "1".
		weixin_pay.setChecked(true);

		// 商品图片
		order_main_url = (ImageView) findViewById(R.id.order_main_url);
		common_mer_introduce = (TextView) findViewById(R.id.common_mer_introduce);
		common_mer_price = (TextView) findViewById(R.id.common_mer_price);

		package_item__ll = (LinearLayout) findViewById(R.id.package_item__ll);

		package_layout_ll = (LinearLayout) findViewById(R.id.package_layout_ll);

		// 联系人
		order_person_name = (TextView) findViewById(R.id.order_person_name);
		order_person_phone = (TextView) findViewById(R.id.order_person_phone);
		order_person_mail = (TextView) findViewById(R.id.order_person_mail);
		// 旅游人
		order_cn_person_name = (TextView) findViewById(R.id.order_cn_person_name);
		order_pinyin_name = (TextView) findViewById(R.id.order_pinyin_name);
		order_per_phone = (TextView) findViewById(R.id.order_per_phone);
		// 旅游人酒店
		order_hotol_name_en = (TextView) findViewById(R.id.order_hotol_name_en);
		order_hotol_address_en = (TextView) findViewById(R.id.order_hotol_address_en);
		order_hotol_phone = (TextView) findViewById(R.id.order_hotol_phone);

		total_amount_ = (TextView) findViewById(R.id.total_amount_);

		order_order_coupon = (TextView) findViewById(R.id.order_order_coupon);
	}

	@Override
	public void dealLogicAfterInitView() {
		fillBaseData();
	}

	/**
	 * Renders the merchandise summary, one row per chosen specification, the read-only package
	 * item rows, and the contact and traveller fields. It relies on the extras read in
	 * dealLogicBeforeInitView and on the views found in initView.
	 */
	private void fillBaseData() {
		common_mer_introduce.setText(comList.name);
		common_mer_price.setText("RMB " + comList.price + "");
		tv_discount.setText(comList.discount + "折");
		common_mer_number.setText("RMB " + comList.originPrice + "");

		// 设置商品详情

		int screenWidth = DensityUtil.getWidth(SoftApplication.softApplication);
		// The product image is a square one 3.5th of the screen width, rounded. For example, 1080
		// px gives 1080 / 3.5 + 0.5 = 309.07, which is 309 px.
		int hw = (int) (screenWidth / 3.5 + 0.5);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(hw, hw);
		params.setMargins(0, 0, 0, 0);
		String imgUrl = StringUtil.ImgUrl(comList.mainImg);
		order_main_url.setLayoutParams(params);
		Picasso.with(SoftApplication.softApplication)
				.load(imgUrl)
				.resize(hw, hw).into(order_main_url);

		// specificationName supplies the title for row i, so it must be at least as long as
		// DefSpecificationList. Only the last row hides its divider line.
		for (int i = 0; i < DefSpecificationList.size(); i++) {
			BuySelectButton v = new BuySelectButton(this);
			v.setTitle(specificationName.get(i));
			v.setContentTxt(DefSpecificationList.get(i).specificationName);
			v.setHeadImage(R.drawable.ic_into);
			if (i == DefSpecificationList.size() - 1) {
				v.hideLine();
			}
			v.hideImage();
			package_layout_ll.addView(v);
		}

		// Rows are display-only: add and subtract are hidden, and the quantity comes from
		// numberList at the same index, shown as "X 2".
		for (int i = 0; i < DefListSpecificationList.size(); i++) {
			NumberSelectButton v = new NumberSelectButton(this);
			v.setTitle(DefListSpecificationList.get(i).specificationName);
			v.setCurPrice((DefListSpecificationList.get(i).specificationPrice));
			v.setSelectNumberCount("X "+numberList.get(i));
			v.hideAdd_Sub();
			package_item__ll.addView(v);
		}
		order_person_name.setText(contactList.get(0));
		order_person_phone.setText(contactList.get(1));
		order_person_mail.setText(contactList.get(2));
		// 旅游人
		order_cn_person_name.setText(travelList.get(0));
		order_pinyin_name.setText(travelList.get(1));
		order_per_phone.setText(travelList.get(2));

		String tempws;
		// 酒店相关信息
		tempws = travelList.get(3);

		// A slot holding the fixed marker string is shown as blank. Any other text is shown as it
		// is, and slots 4 and 5 below follow the same rule.
		if (tempws.equals("123sfafd23e2@#@(#*!")) {
			order_hotol_name_en.setText("");
		} else {
			order_hotol_name_en.setText(tempws);
		}

		tempws = travelList.get(4);
		if (tempws.equals("123sfafd23e2@#@(#*!")) {
			order_hotol_address_en.setText("");
		} else {
			order_hotol_address_en.setText(tempws);
		}

		tempws = travelList.get(5);
		if (tempws.equals("123sfafd23e2@#@(#*!")) {
			order_hotol_phone.setText("");
		} else {
			order_hotol_phone.setText(tempws);
		}

		total_amount_.setText("RMB " + sTotalAmount);

		// Shows the full total until a coupon result replaces it in onActivityResult.
		travel_total_amout_txt.setText("RMB" + sTotalAmount);

		/**
		 * 第一次显示此界面无优惠券显示0
		 */
		order_order_coupon.setText("RMB 0");
	}

	// IWXAPI 是第三方app和微信通信的openapi接口
	private boolean isWXAppInstalledAndSupported() {
		IWXAPI msgApi = WXAPIFactory
				.createWXAPI(TravelOrderPageActivity.this, null);
		msgApi.registerApp(APP_ID);
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;

	}

	/**
	 * The three payment items act as a radio group: each click checks one item, unchecks the other
	 * two and sets peyType. Submitting needs a login. Without one, only LoginActivity opens, and
	 * the user must tap submit again afterwards.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.zfb_pay:
			zfb_pay.setChecked(true);
			weixin_pay.setChecked(false);
			yinlian_pay.setChecked(false);
			peyType = "3";
			break;

		case R.id.weixin_pay:
			weixin_pay.setChecked(true);
			zfb_pay.setChecked(false);
			yinlian_pay.setChecked(false);
			peyType = "1";
			break;
		case R.id.yinlian_pay:
			yinlian_pay.setChecked(true);
			zfb_pay.setChecked(false);
			weixin_pay.setChecked(false);
			peyType = "2";
			break;

		case R.id.order_use_coupon:
			// 开始选对优惠券
			Intent intent = new Intent(this, CouponsActivity.class);
			intent.putExtra("mer_buy_type_", type);
			intent.putExtra("mer_buying_", sTotalAmount);
			intent.putExtra("from_coupons_type_", 3);
			// CouponsActivity gets the buy type, the current total and source 3. The coupon branch
			// in onActivityResult runs when the result code is 4001, so the chosen coupon must
			// come back with that result code.
			startActivityForResult(intent, 4001);

			break;
		case R.id.submit_order_btn:
			if (SharedPrefHelper.getInstance().getIsLogin()) {
				SubmitOrder();
			} else {
				Intent intentLogin = new Intent(this, LoginActivity.class);
				startActivity(intentLogin);
			}
			break;
		case R.id.title_back_ll:
			finish();
			break;

		default:
			break;

		}

	}

	/**
	 * The coupon discount is always subtracted from the original sTotalAmount, so picking another
	 * coupon replaces the earlier discount instead of adding to it. For example, "300" minus "50"
	 * gives 250.0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case 4001:
			couponList = (CouponList.cCouponList) data
					.getSerializableExtra("coupons_select_value_");

			order_order_coupon.setText("RMB -" + couponList.discountAmount);
			tempDouble = Double.parseDouble(sTotalAmount)
					- Double.parseDouble(couponList.discountAmount);
			String temp = StringUtil.getPrice(String.valueOf(tempDouble));
			// If the formatted price starts with a dot, a zero is put in front, so ".50" becomes
			// "0.50" before it is parsed back into tempDouble. The submitted realAmount then
			// matches the displayed figure.
			if (temp.charAt(0) == '.') {
				temp = "0" + temp;
			}

			tempDouble = Double.parseDouble(temp);
			travel_total_amout_txt.setText(getString(R.string.total_pay)
					+ String.valueOf(temp));
			break;

		default:
			break;
		}

		// Request code 10 carries a pay_result extra. "success" opens the success dialog, both
		// "fail" and "cancel" open the failure dialog, and any other value does nothing.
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

/**
 * Dialog widgets shared by both dialogs; each dialog overwrites them when it opens.
 */
public LinearLayout dialog_view;
public Button ok;
public Button cancel;
public TextView pay_text;
public TextView pay_title_;
public Window wd;
	private LinearLayout travel_pay_loading;
	
	/**
	 * The failure dialog is two thirds of the screen wide; 1080 px gives 720. OK retries with the
	 * stored orderId: payByAlipay when peyType is "3", otherwise the UnionPay plugin in mode "00".
	 * Cancel only closes the dialog.
	 */
	private void showFailDialog() {
		// 提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlian_pay_result_f_c);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		int screenWidth = DensityUtil.getWidth(SoftApplication.softApplication);
		int hw = (int) (screenWidth / 1.5 + 0.5);
		dialog_view.getLayoutParams().width = hw;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		cancel = (Button) wd.findViewById(R.id.pay_cancel);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);
		
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (peyType.equals("3")) {
					payByAlipay(orderId);
				} else {
					// 启动插件
					UPPayAssistEx.startPayByJAR(TravelOrderPageActivity.this,
							PayActivity.class, null, null, orderId, "00");
				}
				travel_pay_loading.setVisibility(View.GONE);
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
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}

	/**
	 * Same layout sizing as the failure dialog. OK closes the dialog and finishes the activity.
	 */
	private void showSuccessDialog() {
		// 提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlan_pay_success);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		int screenWidth = DensityUtil.getWidth(SoftApplication.softApplication);
		int hw = (int) (screenWidth / 1.5 + 0.5);
		dialog_view.getLayoutParams().width = hw;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}
	/*********************************************** 提交订单进行请求 **********************************************************/

	private void SubmitOrder() {
		// One JSON object per package item, with id, price and quantity taken at the same index. A
		// JSONException is only printed, so a failing item is still appended with whatever keys
		// were already set.
		travelDetail = new JSONArray();
		for (int i = 0; i < DefListSpecificationList.size(); i++) {
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("id",
						DefListSpecificationList.get(i).specificationId);
				jobj.put("price",
						DefListSpecificationList.get(i).specificationPrice);
				jobj.put("quantity", numberList.get(i));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			travelDetail.put(jobj);

		}
		// This local object hides the contactor field of the same name, and it is the local object
		// that goForPay receives.
		JSONObject contactor = new JSONObject();
		try {
			contactor.put("name", contactList.get(0));
			contactor.put("phoneNo", contactList.get(1));
			contactor.put("email", contactList.get(2));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Slot 3 is sent as "address", slot 4 as "addressEn" and slot 5 as "hotelNo". The marker
		// string becomes an empty value, as on screen.
		JSONObject traveller = new JSONObject();
		try {
			traveller.put("name", travelList.get(0));
			traveller.put("pinyin", travelList.get(1));
			traveller.put("phoneNo", travelList.get(2));
			String temp = travelList.get(3);
			if (temp.equals("123sfafd23e2@#@(#*!")) {
				traveller.put("address", "");
			} else {
				traveller.put("address", temp);
			}
			String temp1 = travelList.get(4);
			if (temp1.equals("123sfafd23e2@#@(#*!")) {
				traveller.put("addressEn", "");
			} else {
				traveller.put("addressEn", temp1);
			}
			temp1 = travelList.get(5);
			if (temp1.equals("123sfafd23e2@#@(#*!")) {
				traveller.put("hotelNo", "");
			} else {
				traveller.put("hotelNo", temp1);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// With a single specification, that one entry supplies both the travel date code and the
		// package id.
		travelDate = DefSpecificationList.get(0).specificationCode;
		travelPackage = DefSpecificationList
				.get(DefSpecificationList.size() - 1).specificationId;
		totalAmount = sTotalAmount;
		// Sends the coupon-adjusted amount; 250.0 becomes "250.0".
		realAmount = String.valueOf(tempDouble);

		// couponId stays null unless a coupon came back from CouponsActivity.
		if (couponList == null) {
			couponId = null;
		} else {
			couponId = couponList.id;

		}
		id = comList.id;
		isOnlinepay = peyType;
		ip ="192.168.0.1";

		LogUtil.show("travelDate "+travelDate);
		LogUtil.show(travelPackage);
		LogUtil.show(travelDetail.toString() );
		LogUtil.show(contactor.toString());
		LogUtil.show(traveller.toString());
		LogUtil.show(totalAmount);
		LogUtil.show(realAmount);
		if (couponId != null) {
			LogUtil.show(couponId+"");
		}
		LogUtil.show("id "+id);
		LogUtil.show("isOnlinepay "+isOnlinepay);
		
		goForPay(travelDate, travelPackage, travelDetail, contactor, traveller,
				totalAmount, realAmount, couponId, id, isOnlinepay,ip);

	}

	/**
	 * Shows the loading view and makes the submit button unclickable while the request runs, which
	 * blocks duplicate orders. Recode "000000" goes on to parseTravelData. Any other recode shows
	 * result.msg, a null result shows the server error, and both of those call closeLoading.
	 */
	private void goForPay(String travelDate, String travelPackage,
			JSONArray travelDetail, JSONObject contactor, JSONObject traveller,
			String totalAmount, String realAmount, String couponId, String id,
			String isOnlinepay,String ip) {
		// 请求数据并提交到后台
		travel_pay_loading.setVisibility(View.VISIBLE);
		submit_order_btn.setOnClickListener(null);
		submit_order_btn.setClickable(false);
		Request request = RequestMaker.getInstance().getPayByTravel(
				travelDate, travelPackage, travelDetail, contactor, traveller,
				totalAmount, realAmount, couponId, id, isOnlinepay,ip);

		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<GetPayTravelResponse>() {

					@Override
					public void onComplete(GetPayTravelResponse result,
							String resultString) {
						if (result != null) {
							if ("000000".equals(result.recode)) {
								// 成功
								LogUtil.show("支付"
										+ "------------------------------------------------------ 链接成功 ! ");

								parseTravelData(result);

							} else {

								showToast(result.msg);
								LogUtil.show("result msg ---------------------");
								closeLoading();
							}
						} else {
							showToast(getString(R.string.server_error));
							closeLoading();
						}
					}
				});
	}
	 
	/**
	 * Undoes goForPay's changes: hides the loading view and reconnects the submit button.
	 */
	protected void closeLoading() {
		travel_pay_loading.setVisibility(View.GONE);
		submit_order_btn.setOnClickListener(TravelOrderPageActivity.this);
		submit_order_btn.setClickable(true);
	}

	/**
	 * Null until the first successful order response. The failure dialog's retry and restartPay
	 * reuse it.
	 */
	private String orderId;

	/**
	 * Dispatches on peyType. For "1" the order id becomes the WeChat prepayId, but only if WeChat
	 * is installed and supports the API; otherwise a toast is shown. For "2" the UnionPay plugin
	 * starts in mode "00", and for "3" payByAlipay runs. Whatever the branch, the loading view is
	 * hidden and the submit button is enabled again at the end. result.tc must not be null.
	 */
	protected void parseTravelData(GetPayTravelResponse result) {
		orderId = result.tc.orderId;
		LogUtil.show("orderId  " + orderId);

		if (peyType.equals("1")) {
			if (orderId == null) {
				LogUtil.show("orderId == null =     !" + orderId);
			} else {
				LogUtil.show("gofor paying ---------------------");

				if (!isWXAppInstalledAndSupported()) {
					Toast.makeText(TravelOrderPageActivity.this, getString(R.string.please_instea_wx),
							Toast.LENGTH_SHORT).show();
					travel_pay_loading.setVisibility(View.GONE);
				} else {
					sendPayReq(orderId);
				}
			}
		} else if (peyType.equals("2")) {
			 LogUtil.show("orderNo "+orderId);
			 UPPayAssistEx.startPayByJAR(TravelOrderPageActivity.this,
					PayActivity.class, null, null, orderId, "00");
			travel_pay_loading.setVisibility(View.GONE);
		} else if (peyType.equals("3")) {
			payByAlipay(orderId);
		}
		travel_pay_loading.setVisibility(View.GONE);
		submit_order_btn.setOnClickListener(TravelOrderPageActivity.this);
		submit_order_btn.setClickable(true);
	}

	/**
	 * Turns the boolean outcome into the success or failure dialog.
	 */
	@Override
	protected void onAlipayResult(boolean paid) {
		if (paid) {
			showSuccessDialog();
		} else {
			showFailDialog();
		}
	}

	/**
	 * Creates a separate WeChat API instance in iwxapi with the check flag set to true, apart from
	 * msgApi.
	 */
	private void regToWx() {

		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);

	}

	/**
	 * 微信支付
	 * 
	 * @param prepayId
	 */
	public void sendPayReq(String prepayId) {
		// Fills the shared req and signs it. The timestamp is in seconds, and the nonce is new on
		// each call, so every retry gets a different signature.
		LogUtil.show("sendPayReq");

		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// The signature covers exactly these six pairs, in this order. Adding a request field
		// without adding it here, or reordering the list, changes the signed text.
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
		travel_pay_loading.setVisibility(View.GONE);
	}

	/**
	 * Returns the MD5 digest of a random integer from 0 to 9999 written as decimal text; for
	 * example, 4821 is digested as "4821".
	 */
	private String genNonceStr() {
		return MD5.getMessageDigest(String.valueOf(
				new Random().nextInt(10000)).getBytes());
	}

	/**
	 * Converts milliseconds to whole seconds; 12345678 ms becomes 12345.
	 */
	private long genTimeStamp() {
		LogUtil.show("genTimeStamp");
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Joins each pair as name=value followed by '&', then appends key= and API_KEY before taking
	 * the uppercased MD5 digest. For example, pairs a=1 and b=2 give "a=1&b=2&key=" followed by
	 * the key.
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
	 * Sends the WeChat request again for the stored orderId, so a successful order response must
	 * have come first.
	 */
	public void restartPay(){
		sendPayReq(this.orderId);
	}
	
	/**
	 * Finishes this activity.
	 */
	public void closePage(){
		finish();
	}
}
