/*
 * Builds the order confirmation screen for either one product bought directly or the items sent
 * from the shopping cart, chosen by the integer extra stored in FROM. dealLogicBeforeInitView
 * reads the items from the intent and computes the goods total, initView binds the widgets and
 * click handlers, and dealLogicAfterInitView loads the address list from the server to fill the
 * address, the amounts and the item rows. The address and coupon rows start pickers for a result,
 * and onActivityResult stores the chosen address id or subtracts the chosen coupon. The pay button
 * passes items, totals, message, coupon and address id to CommonOrderPay.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.activity.TakeAddressActivity;
import com.brameria.beibeiyou.mine.bean.AddressList;
import com.brameria.beibeiyou.mine.response.QurAddressListResponse;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;
import com.brameria.beibeiyou.overseas.bean.CouponList;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.overseas.view.OrderListItem;
import com.brameria.beibeiyou.overseas.view.page_ItemView;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情进入订单模块 ，后台详情加载
 * 
 * 
 */
public class CommonOrderActivity extends BaseActivity {

	private LinearLayout title_back_ll, order_mer_list_ll;

	private ImageButton other_back_title;

	private TextView other_title_text, freight_txt, order_coupon_txt,
			real_pay_txt, total_amout_txt;
	private TextView reipients_phone, reipients_address_, reipients_name,
			commodity_amount_txt;

	private View recive_address_info;

	private page_ItemView order_coupon_;

	private EditText levMsg;

	private Button common_go_to_pay;

	/**
	 * Goods total before any coupon, as a string already formatted by StringUtil.getPrice; no
	 * coupon choice changes it.
	 */
	private String dCurPrice;
	private MerDetailBeanByPass comList;
	private CommonMerList.ComMerList comListByCoupon;
	/**
	 * Coupon returned by the coupon picker; stays null until one is chosen and is forwarded to the
	 * pay screen as it is.
	 */
	private CouponList.cCouponList couponList;
	/**
	 * Id of the address the order will use, taken from the first server address or from the
	 * address picker.
	 */
	public String addrssId;

	private void finishCurPage() {
		this.finish();
	}

	/**
	 * Value 2 selects the cart path; any other value is treated as a direct purchase when totals
	 * and extras are built.
	 */
	private int FROM = 0;

	private String number;

	Bundle bundle;
	Intent intent;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_produceorder);

		SoftApplication.softApplication.setPayActivity(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

		intent = getIntent();
		bundle = intent.getExtras();

		comListByCoupon = new CommonMerList.ComMerList();

		FROM = intent.getIntExtra("common_buying_type_", 0);

		// Holds the cart items; when the cart extra is absent the list is null, and it is only
		// read on paths where FROM is 2.
		payCmList = (List<ShoppingCartBean.CShoppingMer>) bundle
				.getSerializable("go_for_common_pay");

		comList = (MerDetailBeanByPass) intent
				.getSerializableExtra("common_buying");
		number = intent.getStringExtra("common_mer_buy_number_");
		type = intent.getStringExtra("mer_buy_type_");

		double temp;
		// Cart total is the sum of price times quantity, e.g. items priced "12.5" ×2 and "3" ×1
		// give 28.0; if the list is null, dCurPrice stays null.
		if (FROM == 2) {
			if (payCmList != null) {
				temp = 0;
				for (int i = 0; i < payCmList.size(); i++) {

					LogUtil.show(payCmList.get(i).cmName + "  "
							+ payCmList.get(i).quantity);
					temp += Double.parseDouble(payCmList.get(i).price)
							* Integer.parseInt(payCmList.get(i).quantity);
				}

				dCurPrice = String.valueOf(temp);
			}

		}

		else {

			/**
			 * 直接购买跳转
			 * 
			 * **/
			LogUtil.show("number " + number);
			LogUtil.show("comList " + comList.name);
			LogUtil.show("comList " + comList.price);
			// Direct purchase total is unit price times number, both parsed as doubles, e.g. "20"
			// and "3" give 60.0.
			temp = Double.parseDouble(comList.price)
					* Double.parseDouble(number);
			// Copies name, price and id into the summary object that the coupon picker receives.
			comListByCoupon.name = comList.name;
			comListByCoupon.price = comList.price;
			comListByCoupon.id = comList.id;
			dCurPrice = String.valueOf(temp);
		}

		LogUtil.show("FROM " + FROM);

		dCurPrice = StringUtil.getPrice(dCurPrice);
		// The post-coupon total starts equal to the goods total, so the pay screen gets matching
		// values when no coupon is picked.
		tempDouble = dCurPrice;

		LogUtil.show(tempDouble + " !3212431");

	}

	private String tempDouble;

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		common_go_to_pay = (Button) findViewById(R.id.common_go_to_pay);

		total_amout_txt = (TextView) findViewById(R.id.total_amout_txt);

		recive_address_info = findViewById(R.id.recive_address_info);
		reipients_name = (TextView) findViewById(R.id.reipients_name);
		reipients_phone = (TextView) findViewById(R.id.reipients_phone);
		reipients_address_ = (TextView) findViewById(R.id.reipients_address_);
		recive_address_info.setOnClickListener(this);

		order_coupon_ = (page_ItemView) findViewById(R.id.order_coupon_);
		commodity_amount_txt = (TextView) findViewById(R.id.commodity_amount_txt);
		freight_txt = (TextView) findViewById(R.id.freight_txt);
		order_coupon_txt = (TextView) findViewById(R.id.order_coupon_txt);
		real_pay_txt = (TextView) findViewById(R.id.real_pay_txt);

		order_mer_list_ll = (LinearLayout) findViewById(R.id.order_mer_list_ll);

		levMsg = (EditText) findViewById(R.id.tv_in_leave_msg);
		order_coupon_.setOnClickListener(this);
		common_go_to_pay.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		initData();

	}

	/**
	 * 获取默认数据
	 * */
	private void initData() {
		// Without a network the request is skipped, so address, amounts and item rows are left
		// unfilled.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			showToast(getString(R.string.server_error));
			return;
		}

		Request request = RequestMaker.getInstance().getQurAddressList("1");
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<QurAddressListResponse>() {
					@Override
					public void onComplete(QurAddressListResponse result,
							String resultString) {

						if (result != null) {
							// Only the "000000" result code counts as success; other codes show
							// the server's message.
							if ("000000".equals(result.recode)) {
								LogUtil.show("规格 详情 ------------------------------------------------------------- 链接成功 ! ");
								LogUtil.show(resultString + " resultString ");
								parseData(result);
							} else {
								showToast(result.msg);
							}

						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});

	}

	/**
	 * 获取返回地址数据
	 * 
	 * @param result
	 */

	protected void parseData(QurAddressListResponse result) {
		// The list is emptied and then replaced by the server list when present, so an empty
		// response leaves an empty list rather than earlier addresses.
		if (adsList == null) {
			adsList = new ArrayList<AddressList.AddrList>();
			adsList.clear();
		} else {
			adsList.clear();
		}

		if (result.addressList != null && result.addressList.adsList != null)
			adsList = result.addressList.adsList;

		for (int i = 0; i < adsList.size(); i++) {
			LogUtil.show(adsList.get(i).receiver);
		}

		// An empty list shows placeholder text and leaves addrssId as it was; otherwise the first
		// address becomes the default and its id is stored.
		if (adsList.size() < 1 || adsList == null) {

			fillData(null);

		} else {

			fillData(adsList.get(0));
			addrssId = adsList.get(0).id;

		}

	}

	/**
	 * Besides the address, also rewrites every amount line: goods total, a zero coupon and a real
	 * payment equal to the goods total.
	 */
	private void fillData(AddressList.AddrList addrList) {

		if (addrList != null) {

			reipients_name.setText(addrList.receiver);
			reipients_phone.setText(addrList.phoneNo);
			reipients_address_.setText(addrList.specificAds);
		} else {
			reipients_name.setText(getString(R.string.please_select_txt_));
			reipients_address_.setText(getString(R.string.select_recive_address_));
			reipients_phone.setText(" ");
		}

		commodity_amount_txt.setText("RMB " + dCurPrice);
		order_coupon_txt.setText("RMB 0.0");
		real_pay_txt.setText("RMB " + dCurPrice);
		total_amout_txt.setText(getString(R.string.total_pay)
				+ " RMB"
				+ String.valueOf(dCurPrice));

		// FROM 1 draws one product row and 2 draws the cart rows; any other value leaves the item
		// list empty.
		if (FROM == 1) {
			fillMerOfSingleList();
		} else if (FROM == 2) {
			fillMerOfShoppingCart();
		}

	}

	List<ShoppingCartBean.CShoppingMer> payCmList;
	public List<AddressList.AddrList> adsList;
	private AddressList.AddrList adsBackList = null;

	private void fillMerOfSingleList() {

		// Clearing first keeps repeated calls, such as an address reload, from adding duplicate
		// rows.
		order_mer_list_ll.removeAllViews();

		OrderListItem oli = new OrderListItem(this);
		oli.setContent(comList);
		oli.setQuantity("X " + number);

		order_mer_list_ll.addView(oli);

	}

	private void fillMerOfShoppingCart() {

		order_mer_list_ll.removeAllViews();

		// One row per cart entry, showing its name, unit price, quantity and image.
		for (int i = 0; i < payCmList.size(); i++) {
			OrderListItem oli = new OrderListItem(this);
			oli.setTitle(payCmList.get(i).cmName);
			oli.setPrice(getString(R.string.RMB)
					+ " "
					+ payCmList.get(i).price);
			oli.setQuantity("X " + payCmList.get(i).quantity);

			oli.setMainUrl(payCmList.get(i).imgUrl);

			order_mer_list_ll.addView(oli);
		}

	}

	@Override
	public void onClickEvent(View v) {
		Intent intentCoupon;
		Bundle bundleCoupon;
		switch (v.getId()) {

		/**
		 * 选择地址
		 */
		case R.id.recive_address_info:
			Intent addIntent = new Intent(this, TakeAddressActivity.class);
			addIntent.putExtra("to_address_seelct_", "Common");
			// onActivityResult switches on the result code, so the address screen must finish with
			// result code 3001 for its choice to be read.
			startActivityForResult(addIntent, 3001);
			break;

		/**
		 * 后台购买优惠券 数据
		 */
		case R.id.order_coupon_:
			intentCoupon = new Intent(this, CouponsActivity.class);
			bundleCoupon = new Bundle();
			// The cart path sends the cart list; the direct path sends the product summary, the
			// pre-coupon amount price × number and the purchase type.
			if (FROM == 2) {
				bundleCoupon.putSerializable("shopping_coupons_",
						(Serializable) payCmList);
			} else {
				bundleCoupon.putSerializable("mer_details_info_", comListByCoupon);
				intentCoupon.putExtra(
						"mer_buying_",
						String.valueOf(Double.parseDouble(comList.price)
								* Double.parseDouble(number)));
				intentCoupon.putExtra("mer_buy_type_", type);
			}
			intentCoupon.putExtra("from_coupons_type_", FROM);
			intentCoupon.putExtras(bundleCoupon);
			// As with the address picker, the coupon screen must finish with result code 4001 for
			// the coupon to be applied.
			startActivityForResult(intentCoupon, 4001);

			break;

		/**
		 * 提交支付结算界面
		 * 
		 */
		case R.id.common_go_to_pay:
			leaveMsg = levMsg.getText().toString().trim();
			LogUtil.show(leaveMsg);
			// Payment is blocked when no address list was ever loaded, or when it is empty and no
			// address was picked; a picked address lets an empty list pass.
			if (adsList == null) {
				Toast.makeText(this,
						getString(R.string.please_select_address),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (adsList.size() == 0 && addrssId == null) {
				Toast.makeText(this,
						getString(R.string.please_select_address),
						Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intentpay = new Intent(this, CommonOrderPay.class);
			Bundle bundle = new Bundle();
			bundle.putString("leave_msg", leaveMsg);
			// Both paths send the goods total under go_for_pau_total_ and the post-coupon total
			// under go_for_pay_total_real; only the item extras differ.
			if (FROM == 2) {
				bundle.putSerializable("go_for_common_pay",
						(Serializable) payCmList);
				bundle.putString("go_for_pay_total_real",
						new StringBuilder(String.valueOf(tempDouble)).toString());
				bundle.putString("go_for_pau_total_",
						new StringBuilder(String.valueOf(dCurPrice)).toString());
			} else {
				bundle.putSerializable("go_for_common_pay_single", comList);
				bundle.putString("go_for_pau_total_",
						new StringBuilder(String.valueOf(dCurPrice)).toString());
				bundle.putString("go_for_pay_total_real",
						new StringBuilder(String.valueOf(tempDouble)).toString());
				bundle.putString("common_buy_number_", number);
			}

			// Sent even when null, that is when no coupon was chosen.
			intentpay.putExtra("coupons_select_value_", couponList);
			// The address id is added only when one is known.
			if (addrssId != null)
				intentpay.putExtra("address_info_", addrssId);
			intentpay.putExtra("pay_order_type_", FROM);
			intentpay.putExtras(bundle);
			startActivity(intentpay);
			break;

		/**
		 * 返回
		 */
		case R.id.title_back_ll:
			finishCurPage();
			break;
		case R.id.other_back_title:
			finishCurPage();
			break;

		}

	}

	private String leaveMsg;
	private String type;
	private Double lastCouponAmount = 0.0;
	private String sDiscountAmount;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode, not requestCode, so the picker's result code decides which branch
		// runs.
		switch (resultCode) {
		case 3001:

			// With no data returned, the address list is reloaded, which again selects the first
			// server address and resets the amount lines.
			if (data == null) {
				initData();
			} else {
				// The picked address replaces the display and addrssId; adsList itself is not
				// changed.
				adsBackList = (AddressList.AddrList) data
						.getSerializableExtra("address_info_");
				reipients_name.setText(adsBackList.receiver);
				reipients_phone.setText(adsBackList.phoneNo);
				reipients_address_.setText(adsBackList.specificAds);

				addrssId = adsBackList.id;
			}

			break;

		case 4001:

			couponList = (CouponList.cCouponList) data
					.getSerializableExtra("coupons_select_value_");
			order_coupon_txt.setText("RMB -" + couponList.discountAmount);

			double temp;

			// Always subtracted from the undiscounted dCurPrice, so picking a second coupon
			// replaces the first rather than stacking, e.g. 100 minus a discount of 15 gives 85.0
			// before formatting.
			temp = Double.parseDouble(dCurPrice)
					- Double.parseDouble(couponList.discountAmount);

			tempDouble = StringUtil.getPrice(String.valueOf(temp));
			// A formatted result that begins with '.' gets a leading "0" so the displayed amount
			// starts with a digit.
			if (tempDouble.charAt(0) == '.') {
				tempDouble = "0" + tempDouble;
			}

			real_pay_txt.setText("RMB " + tempDouble);

			total_amout_txt.setText(getString(R.string.total_pay)
					+ " RMB"
					+ tempDouble);

			break;
		}
	}
}
