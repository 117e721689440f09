/*
 * Shows one travel order's details, fetched by the order id passed in the launching Intent, and
 * offers pay, refund or comment actions chosen by the order's status code. BaseActivity's hooks
 * run in order: setContentLayout, then dealLogicBeforeInitView reads the extras and prepares the
 * WeChat API, then initView binds the views, then dealLogicAfterInitView labels the buttons from
 * the launcher's status and starts the request. A successful response goes through
 * parseTravelData, which stores it in qtd, and fillData, which redraws the screen and relabels the
 * buttons from the server's status. Payment goes through WeChat, UnionPay or payByAlipay, chosen
 * by qtd.payWay. Its outcome returns through onActivityResult or onAlipayResult and is shown in a
 * result dialog.
 */
package com.brameria.beibeiyou.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.CommentPageActivity;
import com.brameria.beibeiyou.mine.bean.QurTravelDetail;
import com.brameria.beibeiyou.mine.bean.jContactor;
import com.brameria.beibeiyou.mine.bean.jTravelDetail;
import com.brameria.beibeiyou.mine.bean.jTraveller;
import com.brameria.beibeiyou.mine.bean.orderSpecificationList;
import com.brameria.beibeiyou.mine.response.GetConfirmReciverResponse;
import com.brameria.beibeiyou.mine.response.GetTravelOrderDetailResponse;
import com.brameria.beibeiyou.mine.weixin.MD5;
import com.brameria.beibeiyou.overseas.view.BuySelectButton;
import com.brameria.beibeiyou.overseas.view.NumberSelectButton;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.squareup.picasso.Picasso;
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

/**
 * Status codes "0" to "6" are compared as strings in several places. The button-label chains in
 * dealLogicAfterInitView and fillData write the same two buttons, so they must be changed
 * together.
 */
public class TobePaidActivity extends BaseActivity {

	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;
	private int orderMake;
	private ImageView order_main_url;
	private TextView common_mer_introduce;
	private TextView common_mer_price;
	private LinearLayout package_layout_ll;
	private LinearLayout package_item__ll;
	private Button order_gofor_comment;
	private TextView order_person_name;
	private TextView order_person_phone;
	private TextView order_person_mail;
	private TextView order_cn_person_name;
	private TextView order_pinyin_name;
	private TextView travel_order_phone;
	private TextView hotol_name_en;
	private TextView travel_order_number_;
	private TextView hotol_address_en;
	private TextView hotol_phone_;
	private TextView travel_commodity_amount_;
	private TextView order_freight;
	private TextView order_order_coupon;
	private TextView order_real_pay;
	private TextView order_pai_order_time;
	private Button travel_go_to_pay_;
	private String orderId;
	/**
	 * Reassigned to each travelDetail entry's own list inside the fillData loop, so after the loop
	 * it refers to the last entry's list.
	 */
	private List<orderSpecificationList> specificationList;
	/**
	 * Holds a copy of qtd.travelDetail; it is cleared before each refill so that refreshes do not
	 * stack entries.
	 */
	private List<jTravelDetail> travelDetail;
	/**
	 * Starts as the "order_stutas" extra and is replaced by the server's status in
	 * parseTravelData.
	 */
	private String orderStutas;
	/**
	 * Null until the first successful response; the click handlers check it, so taps made before
	 * loading finishes do nothing.
	 */
	private QurTravelDetail qtd;
	private LinearLayout travel_button_ll;
	private Button travel_go_to_action;
	private Button travel_go_to_refuned;
	private String path;
	/**
	 * Keeps qtd.extOrderNo from the last payment attempt so that restartPay can send the WeChat
	 * request again.
	 */
	String orderNo;
	Intent intent = null;
	private IWXAPI iwxapi;
	/**
	 * One PayReq is reused; sendPayReq overwrites every field it sends before each request.
	 */
	private PayReq req;
	private IWXAPI msgApi;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public TextView pay_text;
	public TextView pay_title_;
	public Button ok;
	public Button cancel;
	public LinearLayout dialog_view;
	/**
	 * Overwritten by each result dialog, as are the dialog view fields above it.
	 */
	public android.view.Window wd;// 获取对话窗口
	// 商家Id
	public static final String MCH_ID = "YOUR_MCH_ID";
	// 商家号的Key
	public static final String API_KEY = "YOUR_API_KEY";

	@Override
	public void setContentLayout() {
		SoftApplication.softApplication.setActivity(this);
		setContentView(R.layout.order_tavel_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Created with a null app id and then registered with APP_ID. This must happen before
		// sendPayReq, which uses both msgApi and req.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);
		req = new PayReq();
		intent = getIntent();
		// The same "order_id_" key is used when passing the order on to RefundActivity and
		// CommentPageActivity.
		orderId = intent.getStringExtra("order_id_");
		orderStutas = intent.getStringExtra("order_stutas");
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getString(R.string.order_details_));
		// 返回按钮显示
		title_back_ll.setVisibility(View.VISIBLE);
		// Both back views go to closePage through onClickEvent.
		title_back_ll.setOnClickListener(this);
		other_back_title.setVisibility(View.VISIBLE);
		other_back_title.setOnClickListener(this);
		travel_order_number_ = (TextView) findViewById(R.id.travel_order_number_);
		order_main_url = (ImageView) findViewById(R.id.order_main_url);
		common_mer_introduce = (TextView) findViewById(R.id.common_mer_introduce);
		common_mer_price = (TextView) findViewById(R.id.common_mer_price);
		package_layout_ll = (LinearLayout) findViewById(R.id.package_layout_ll);
		package_item__ll = (LinearLayout) findViewById(R.id.package_item__ll);
		order_gofor_comment = (Button) findViewById(R.id.order_gofor_comment);
		// Made visible here; dealLogicAfterInitView and fillData may then hide it, relabel it or
		// disable it.
		order_gofor_comment.setVisibility(View.VISIBLE);
		order_gofor_comment.setOnClickListener(this);

		// 联系人及出行人详情
		order_person_name = (TextView) findViewById(R.id.order_person_name);
		order_person_phone = (TextView) findViewById(R.id.order_person_phone);
		order_person_mail = (TextView) findViewById(R.id.order_person_mail);
		order_cn_person_name = (TextView) findViewById(R.id.order_cn_person_name);
		order_pinyin_name = (TextView) findViewById(R.id.order_pinyin_name);
		travel_order_phone = (TextView) findViewById(R.id.travel_order_phone);
		hotol_name_en = (TextView) findViewById(R.id.hotol_name_en);
		hotol_address_en = (TextView) findViewById(R.id.hotol_address_en);
		hotol_phone_ = (TextView) findViewById(R.id.hotol_phone_);
		travel_commodity_amount_ = (TextView) findViewById(R.id.travel_commodity_amount_);
		order_freight = (TextView) findViewById(R.id.order_freight);
		order_order_coupon = (TextView) findViewById(R.id.order_order_coupon);
		order_real_pay = (TextView) findViewById(R.id.order_real_pay);
		order_pai_order_time = (TextView) findViewById(R.id.order_pai_order_time);
		travel_go_to_pay_ = (Button) findViewById(R.id.travel_go_to_pay_);
		travel_go_to_pay_.setOnClickListener(this);
		travel_button_ll = (LinearLayout) findViewById(R.id.travel_button_ll);
		travel_go_to_action = (Button) findViewById(R.id.travel_go_to_action);
		travel_go_to_refuned = (Button) findViewById(R.id.travel_go_to_refuned);
		// 订单确认收货，，退款等
		travel_go_to_action.setOnClickListener(this);
		travel_go_to_refuned.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Labels the pay button from the launcher's status so it looks right before the response
		// arrives. "0" gives the pay label, "1" to "3" give the refund label, "4" to "6" hide the
		// button, and any other value keeps the layout's default.
		if (orderStutas != null) {
			if (orderStutas.equals("2")) {
				travel_go_to_pay_.setText(getString(R.string.order_refunded)); // 未评价，未去支付按钮，判断
			} else if (orderStutas.equals("0")) {
				travel_go_to_pay_.setText(getString(R.string.go_for_order_pay_)); // 未评价，未去支付按钮，判断
			} else if (orderStutas.equals("1")) {
				travel_go_to_pay_.setText(getString(R.string.order_refunded)); // 未评价，未去支付按钮，判断
			} else if (orderStutas.equals("3")) {
				travel_go_to_pay_.setText(getString(R.string.order_refunded)); // 未评价，未去支付按钮，判断
			} else if (orderStutas.equals("4")) {
				travel_go_to_pay_.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
			} else if (orderStutas.equals("5")) {
				travel_go_to_pay_.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
			} else if (orderStutas.equals("6")) {
				travel_go_to_pay_.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
			}
		}

		// Comment button: "0" and "1" hide it, "2" invites a comment and leaves it clickable, and
		// "3" to "6" relabel it and disable it through notClick.
		if (orderStutas.equals("0")) {
			order_gofor_comment.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
		} else if (orderStutas.equals("1")) {
			order_gofor_comment.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
		} else if (orderStutas.equals("2")) {
			order_gofor_comment.setText(getString(R.string.go_for_comment)); // 未评价，未去支付按钮，判断
		} else if (orderStutas.equals("3")) {
			order_gofor_comment.setText(getString(R.string.event_comment)); // 未评价，未去支付按钮，判断
			order_gofor_comment.setBackgroundColor(getResources().getColor(
					R.color.btn_not_select_));
			notClick();
		} else if (orderStutas.equals("4")) {
			order_gofor_comment.setText(getString(R.string.order_approve)); // 未评价，未去支付按钮，判断
			notClick();
		} else if (orderStutas.equals("5")) {
			order_gofor_comment.setText(getString(R.string.order_refund)); // 未评价，未去支付按钮，判断
			notClick();
		} else if (orderStutas.equals("6")) {
			order_gofor_comment.setText(getString(R.string.order_refuse)); // 未评价，未去支付按钮，判断
			notClick();
		}
		// Starts the request only after labelling. The response runs fillData, which repeats both
		// chains using the server's status.
		initTravelData(orderId);
	}

	/**
	 * 获取网络请求
	 * 
	 * @param orderId
	 */
	private void initTravelData(String orderId) {
		// When offline, only a toast is shown and no request is sent, so qtd stays null and pay
		// and comment taps are ignored.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance()
					.getOrderDetailByTravel(orderId);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetTravelOrderDetailResponse>() {
						@Override
						public void onComplete(
								GetTravelOrderDetailResponse result,
								String resultString) {
							if (result != null) {
								// "000000" is the success code. Any other recode shows the
								// server's message, and a null result shows the generic server
								// error.
								if ("000000".equals(result.recode)) {
									parseTravelData(result);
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

	protected void parseTravelData(GetTravelOrderDetailResponse result) {
		// Stored first because the click handlers and the payment paths all read qtd.
		qtd = result.qtd;
		// The lists are created on the first response and only cleared on later refreshes, such as
		// after returning from a comment or a refund.
		if (travelDetail == null) {
			travelDetail = new ArrayList<jTravelDetail>();
			travelDetail.clear();
		} else {
			travelDetail.clear();
		}

		if (specificationList == null) {
			specificationList = new ArrayList<orderSpecificationList>();
			specificationList.clear();
		} else {
			specificationList.clear();
		}
		// The server's status replaces the launcher's, so the chains in fillData act on the
		// current state.
		orderStutas = result.qtd.status;
		LogUtil.show(orderStutas + "        " + result.qtd.status);
		fillData(result);
	}

	/**
	 * 填充数据
	 * 
	 * @param result
	 */
	private void fillData(GetTravelOrderDetailResponse result) {

		travel_order_number_.setText(result.qtd.orderId);

		// 填充图片宽高
		int ivWidth = (int) (((DensityUtil
				.getWidth(SoftApplication.softApplication) / 3.5) + 0.5));
		int ivHeight = ivWidth;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
		// setMargins takes pixels, so the left gap is 5 px whatever the screen density.
		params.setMargins(5, 0, 0, 0);
		order_main_url.setLayoutParams(params);
		String imageUrl = StringUtil.ImgUrl(result.qtd.imgUrl);// 获取网络图片方法
		// Picasso resizes to the same square used for the layout params, so the bitmap matches the
		// view.
		Picasso.with(SoftApplication.softApplication).load(imageUrl)
				.resize(ivWidth, ivHeight).into(order_main_url);

		common_mer_introduce.setText(result.qtd.cmName);
		// The price here is realAmount, the same value shown later as the real payment.
		common_mer_price.setText(getString(R.string.RMB) + " "
				+ result.qtd.realAmount);

		// 免费行程安排 表布局;

		travelDetail.clear();
		// The nested loop below reads this list by index, so it must be filled before the loop
		// runs.
		travelDetail.addAll(result.qtd.travelDetail);

		// The same comment-button mapping as in dealLogicAfterInitView, now using the server's
		// status.
		if (result.qtd.status.equals("0")) {
			order_gofor_comment.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
		} else if (result.qtd.status.equals("1")) {
			order_gofor_comment.setVisibility(View.GONE); // 未评价，未去支付按钮，判断
		} else if (result.qtd.status.equals("2")) {
			order_gofor_comment.setText(getString(R.string.go_for_comment)); // 未评价，未去支付按钮，判断
		} else if (result.qtd.status.equals("3")) {
			order_gofor_comment.setText(getString(R.string.event_comment)); // 未评价，未去支付按钮，判断
			order_gofor_comment.setBackgroundColor(getResources().getColor(
					R.color.btn_not_select_));
			notClick();
		} else if (result.qtd.status.equals("4")) {
			order_gofor_comment.setText(getString(R.string.order_approve)); // 未评价，未去支付按钮，判断
			notClick();
		} else if (result.qtd.status.equals("5")) {
			order_gofor_comment.setText(getString(R.string.order_refund)); // 未评价，未去支付按钮，判断
			notClick();
		} else if (result.qtd.status.equals("6")) {
			order_gofor_comment.setText(getString(R.string.order_refuse)); // 未评价，未去支付按钮，判断
			notClick();
		}

		// Removing the old rows first keeps a refresh from duplicating the time and package rows.
		package_layout_ll.removeAllViews();
		BuySelectButton bsb1 = new BuySelectButton(this);
		bsb1.setTitle(getString(R.string.goout_time));
		bsb1.setContentTxt(result.qtd.travelTime);
		package_layout_ll.addView(bsb1);

		BuySelectButton bsb2 = new BuySelectButton(this);
		bsb2.setTitle(getString(R.string.tao_can));
		bsb2.setContentTxt(result.qtd.travelPackage);
		package_layout_ll.addView(bsb2);

		package_item__ll.removeAllViews();

		// Adds one read-only NumberSelectButton, with add and subtract hidden, for each
		// specification across all travel entries. For example, entries holding 3 and 1
		// specifications give 4 rows. The bound uses result.qtd.travelDetail, which has the same
		// size as travelDetail after addAll.
		for (int i = 0; i < result.qtd.travelDetail.size(); i++) {
			specificationList = travelDetail.get(i).specificationList;
			for (int j = 0; j < specificationList.size(); j++) {
				NumberSelectButton nsb = new NumberSelectButton(this);
				nsb.setTitle(specificationList.get(j).specificationName);
				nsb.setCurPrice(getString(R.string.RMB) + " "
						+ specificationList.get(j).price);
				nsb.setSelectNumberCount("X " + specificationList.get(j).quantity);
				nsb.hideAdd_Sub();
				package_item__ll.addView(nsb);
			}
		}

		// 联系人信息
		jContactor contactor = null;
		if (result.qtd.contactor != null) {
			contactor = result.qtd.contactor;
		}

		if (contactor != null) {
			order_person_name.setText(contactor.name);
			order_person_phone.setText(contactor.phoneNo);
			order_person_mail.setText(contactor.email);
			if (contactor.name != null) {
				order_person_name.setText(contactor.name);
			}

			if (contactor.phoneNo != null) {
				order_person_phone.setText(contactor.phoneNo);
			}

			if (contactor.email != null) {
				order_person_mail.setText(contactor.email);
			}
		}

		jTraveller traveller = null;
		if (result.qtd.traveller != null) {
			traveller = result.qtd.traveller;
		}

		// Each traveller field is written only when non-null, so a null field keeps whatever text
		// the view already shows.
		if (traveller != null) {
			if (traveller.name != null) {
				order_cn_person_name.setText(traveller.name);
			}
			if (traveller.enName != null) {
				order_pinyin_name.setText(traveller.enName);
			}
			if (traveller.phoneNo != null) {
				travel_order_phone.setText(traveller.phoneNo);
			}
			// Each of the three hotel fields is shown empty when its value equals the literal
			// compared here. Note the mapping: addressEn goes to hotol_address_en, address to
			// hotol_name_en, and hotelNo to hotol_phone_.
			if (traveller.addressEn != null) {
				if (traveller.addressEn.equals("123sfafd23e2@#@(#*!")) {
					hotol_address_en.setText("");
				} else {
					hotol_address_en.setText(traveller.addressEn);
				}

			}
			if (traveller.address != null) {
				if (traveller.address.equals("123sfafd23e2@#@(#*!")) {
					hotol_name_en.setText("");
				} else {
					hotol_name_en.setText(traveller.address);
				}
			}
			if (traveller.hotelNo != null) {
				if (traveller.hotelNo.equals("123sfafd23e2@#@(#*!")) {
					hotol_phone_.setText("");
				} else {
					hotol_phone_.setText(traveller.hotelNo);
				}
			}
		}

		// Same pay-button mapping as at start-up. Nothing here sets the button VISIBLE again, so a
		// button hidden earlier stays hidden.
		if (orderStutas.equals("2")) {
			travel_go_to_pay_.setText(getString(R.string.order_refunded));
		} else if (orderStutas.equals("0")) {
			travel_go_to_pay_.setText(getString(R.string.go_for_order_pay_));
		} else if (orderStutas.equals("1")) {
			travel_go_to_pay_.setText(getString(R.string.order_refunded));
		} else if (orderStutas.equals("3")) {
			travel_go_to_pay_.setText(getString(R.string.order_refunded));
		} else if (orderStutas.equals("4")) {
			travel_go_to_pay_.setVisibility(View.GONE);
		} else if (orderStutas.equals("5")) {
			travel_go_to_pay_.setVisibility(View.GONE);
		} else if (orderStutas.equals("6")) {
			travel_go_to_pay_.setVisibility(View.GONE);
		}

		// These amounts use a literal "RMB " prefix instead of R.string.RMB, and freight is always
		// shown as "RMB 0".
		travel_commodity_amount_.setText("RMB " + result.qtd.totalAmount);
		order_freight.setText("RMB 0");
		order_order_coupon.setText("RMB " + result.qtd.discountAmount);
		order_real_pay.setText("RMB " + result.qtd.realAmount);
		order_pai_order_time.setText(result.qtd.createTime);
	}

	/**
	 * Disables the comment button for focus and touch and greys its background; nothing in this
	 * class enables it again.
	 */
	private void notClick() {
		order_gofor_comment.setFocusable(false);
		order_gofor_comment.setClickable(false);
		order_gofor_comment.setFocusableInTouchMode(false);
		order_gofor_comment.setBackgroundResource(R.color.btn_not_select_);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// 去评论
		case R.id.order_gofor_comment:
			// qtd is checked because the button may be tapped before the order has loaded.
			if (qtd != null) {
				goToForComment();
			}
			break;

		// 退款，去支付
		case R.id.travel_go_to_pay_:
			if (qtd != null) {
				goToForTravel();
			}
			break;

		case R.id.title_back_ll:
			closePage();
			break;
		case R.id.other_back_title:
			closePage();
			break;
		}
	}

	/**
	 * 根据订单状态去支付或退款
	 */
	private void goToForTravel() {
		// "0" starts payment, and "1" to "3" open the refund screen. Other statuses do nothing,
		// and for "4" to "6" the button is hidden anyway.
		if (qtd.status.equals("0")) {
			goToForTravelPay();
		} else if (qtd.status.equals("2")) {
			Refund();
		} else if (qtd.status.equals("1")) {
			Refund();
		} else if (qtd.status.equals("3")) {
			Refund();
		}
	}

	private void Refund() {
		// Passes order_type_make_ 1 with the order id; request code 4006 matches the branch in
		// onActivityResult.
		Intent intent = new Intent(TobePaidActivity.this, RefundActivity.class);
		intent.putExtra("order_id_", orderId);
		intent.putExtra("order_type_make_", 1);
		startActivityForResult(intent, 4006);
	}

	/**
	 * Asks the server to confirm receipt for qtd.orderId, so qtd must be set. On "000000" the page
	 * finishes; otherwise a non-empty message is shown as a toast.
	 */
	private void makesureYourOrder() {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance()
					.getConfirmReciverStuff(qtd.orderId);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetConfirmReciverResponse>() {
						@Override
						public void onComplete(
								GetConfirmReciverResponse result,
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

	protected void parseConfirmData(GetConfirmReciverResponse result) {
		// Finishes without setting result 4004, unlike closePage and the back key.
		finish();
	}

	/**
	 * 跳转到评论
	 */
	private void goToForComment() {
		// Opens the comment screen for this travel order. When a comment is completed and returned
		// with request code 4005, onActivityResult reloads the order.
		Intent intent = new Intent(TobePaidActivity.this,
				CommentPageActivity.class);
		intent.putExtra("order_id_", qtd.orderId);
		intent.putExtra("mer_id", qtd.forCommentId);
		intent.putExtra("comment_from_", 2);
		intent.putExtra("comment_from_type_", "TRAVEL"); // 免费行程
		startActivityForResult(intent, 4005);
	}

	/**
	 * 跳转到支付
	 */
	private void goToForTravelPay() {
		// extOrderNo serves as the WeChat prepay id, as the UnionPay transaction number (trimmed)
		// and as the payByAlipay order number. A payWay other than "1", "2" or "3" does nothing.
		orderNo = qtd.extOrderNo;
		String payWay = qtd.payWay;
		if (payWay.equals("1")) { // 微信

			sendPayReq(orderNo);

		} else if (payWay.equals("2")) { // 银联
			LogUtil.show("orderNo  " + orderNo);
			goForPayByYL(orderNo.trim());

		} else if (payWay.equals("3")) { // 支付宝
			payByAlipay(orderNo);
		}
	}

	@Override
	protected void onAlipayResult(boolean paid) {
		// On success, shows the success dialog and closes the page with result 4004. On failure,
		// shows the dialog whose OK button retries goToForTravelPay.
		if (paid) {
			showSuccessDialog();
			closePage();
		} else {
			showFailDialog();
		}
	}

	/**
	 * 银联支付
	 * 
	 * @param tn
	 */
	private void goForPayByYL(String tn) {
		// Passes tn and the mode string "00" to the UnionPay plugin; its outcome comes back to
		// onActivityResult, which reads it under request code 10.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
				"00");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch compares resultCode, not requestCode, against 4005 and 4006, so the returning
		// screen must set one of those values as its result code to trigger a refresh.
		switch (resultCode) {
		case 4005:
			// data must be non-null here, because it is read without a check.
			boolean isSuccess = data.getBooleanExtra(
					"comment_complete_", false);
			if (isSuccess) {
				initTravelData(orderId);
				LogUtil.show("1111111111111111111111111111111111222222222222222222222222222");
			}
			break;
		case 4006:
			LogUtil.show(" TRAVEL_REFUN    from ");
			initTravelData(orderId);
			// Hidden straight away after returning from a refund; the refreshed fillData does not
			// show it again.
			travel_go_to_pay_.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// The UnionPay plugin reports "success", "fail" or "cancel" in pay_result. Success closes
		// the page after the dialog, while fail and cancel both offer a retry.
		if (requestCode == 10) {
			/**
			 * 当银联支付插件返回时，将处理结果通过以下方法取出.
			 * pay_result的为支付结果信息，成功，取消，失败三种之一.
			 */
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				showSuccessDialog();
				closePage();
			} else if (str.equalsIgnoreCase("fail")) {
				showFailDialog();
			} else if (str.equalsIgnoreCase("cancel")) {
				showFailDialog();
			}

		}

	}

	/**
	 * 支付失败
	 */
	private void showFailDialog() {
		// The dialog is shown first so that its window exists, and then the window's content is
		// replaced with the custom layout. Its width is screen width / 1.5 rounded, for example
		// 1080 gives 720.5, which truncates to 720.
		AlertDialog.Builder b = new AlertDialog.Builder(TobePaidActivity.this);
		b.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = b.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlian_pay_result_f_c);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		int width = (int) ((DensityUtil
				.getWidth(SoftApplication.softApplication) / 1.5) + 0.5);
		dialog_view.getLayoutParams().width = width;
		ok = (Button) wd.findViewById(R.id.pay_ok);
		cancel = (Button) wd.findViewById(R.id.pay_cancel);
		pay_text = (TextView) wd.findViewById(R.id.pay_text);
		pay_title_ = (TextView) wd.findViewById(R.id.pay_title_);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying calls goToForTravelPay, which uses qtd.payWay again, so the same
				// payment channel is used.
				goToForTravelPay();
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
	 * 支付成功
	 */
	private void showSuccessDialog() {
		// Built the same way as the failure dialog but with the success layout and only an OK
		// button, which just dismisses it.
		AlertDialog.Builder b = new AlertDialog.Builder(TobePaidActivity.this);
		b.setTitle(getString(R.string.pay_result));
		final AlertDialog dialog = b.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.yinlan_pay_success);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		int width = (int) ((DensityUtil
				.getWidth(SoftApplication.softApplication) / 1.5) + 0.5);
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

	private void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		iwxapi.registerApp(APP_ID);
	}

	/* 微信支付 */
	public void sendPayReq(String prepayId) {
		LogUtil.show("sendPayReq");
		// Every field sent is set here before signing, because the signature covers their values.
		req.appId = APP_ID;
		req.partnerId = MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=" + "WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());
		// The keys are added in alphabetical order; genAppSign joins them in list order, so this
		// order determines the signed text.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);
		LogUtil.show("req.sign  " + req.sign);
		// Registers again just before sending, so the request never depends on the registration in
		// dealLogicBeforeInitView alone.
		msgApi.registerApp(APP_ID);
		msgApi.sendReq(req);
	}

	// 微信自定义签名方法
	private String genAppSign(List<NameValuePair> params) {
		LogUtil.show("genAppSign");
		// Builds "name=value&" for each pair and then appends "key=" and API_KEY. For example,
		// [a=1, b=2] gives "a=1&b=2&key=" followed by the key. The MD5 digest string of that text
		// is then uppercased.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(API_KEY);
		// >>>签名
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		// <<<签名

		return appSign;
	}

	// 微信获取随机字符串
	private String genNonceStr() {
		// The nonce is the MD5 digest string of a random integer from 0 to 9999.
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	// 微信时间戳
	private long genTimeStamp() {
		LogUtil.show("genTimeStamp");
		// Integer division drops the milliseconds, so 12345 ms becomes 12.
		return System.currentTimeMillis() / 1000;
	}

	public void closePage() {
		// Sets result code 4004, the same code the back key sets, before finishing.
		setResult(4004);
		finish();
	};

	/**
	 * 手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with result 4004. The method returns false without calling super for every
		// key, so the superclass's key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(4004);
			finish();
		}
		return false;
	}

	public void restartPay() {
		// Sends the WeChat request again with the last orderNo, which is null until
		// goToForTravelPay has run.
		sendPayReq(orderNo);
	}
}
