/*
 * Shows the coupons that fit a purchase and lets an order screen pick one. dealLogicBeforeInitView
 * reads the caller kind (FROM) and purchase data from the launching intent. dealLogicAfterInitView
 * turns them into a JSON array of type/price pairs and calls qurCouponsData, which sends the
 * request and passes a successful response to parseData. parseData puts usable coupons first, and
 * fillData binds the list, where a tap on a usable coupon returns it with result 4001. The cancel
 * link returns 4002 only for caller 4, and back finishes with no result.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.mine.adapter.CouponsAdapter;
import com.brameria.beibeiyou.overseas.bean.CommonMerList;
import com.brameria.beibeiyou.overseas.bean.CouponList;
import com.brameria.beibeiyou.overseas.response.GetQurCouponsResponse;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsActivity extends BaseActivity {

	private ListView coupons_lv;
	private ListView coupons_lv_overtime;
	private ImageButton coupons_back_title;// 取消
	private ImageView coupon_bg;// 无优惠券时的空白画面
	private EditText input_coupons_number_;// 兑换码
	private TextView tv_cancel_coupons;
	private Button coupon_btn;
	private LinearLayout ll_header;
	private CouponsAdapter adapter = null;
	private CouponsAdapter unAdapter = null;
	private LinearLayout coupons_loading;
	Intent intent = null;
	/**
	 * Caller kind from the "from_coupons_type_" extra, 0 to 4 as labelled in the switches below.
	 * The -1 default matches no case in dealLogicAfterInitView, so no query is sent.
	 */
	private int FROM = -1;
	List<ShoppingCartBean.CShoppingMer> payCmList;// 购物车里的商品
	private CommonMerList.ComMerList comList;
	private String type;
	private String merId;// 细类id
	private String totalAmount;
	private String sTotalAmount;// 商品总价格
	private String couponCode;// 兑换优惠券
	public List<NewCouponsList.NewCoupons> couponList;// 优惠券
	/**
	 * Filled by parseData with coupons whose isAvaiable is "1" or null. Its size is the index
	 * where the unusable part of couponList begins.
	 */
	public List<NewCouponsList.NewCoupons> couponListalbe;
	public List<NewCouponsList.NewCoupons> couponListunalbe;
	/**
	 * Type/price array built in dealLogicAfterInitView. It stays null for caller 4, which makes
	 * qurCouponsData build its request from merId and totalAmount.
	 */
	JSONArray jarr = null;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_coupons);
	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		FROM = intent.getIntExtra("from_coupons_type_", -1);

		comList = (CommonMerList.ComMerList) intent
				.getSerializableExtra("mer_details_info_");
		sTotalAmount = intent.getStringExtra("mer_buying_");
		type = intent.getStringExtra("mer_buy_type_");
		// Only caller 2, the cart, reads this list, when dealLogicAfterInitView builds one array
		// entry per cart line.
		payCmList = (List<ShoppingCartBean.CShoppingMer>) intent.getExtras()
				.getSerializable("shopping_coupons_");

		switch (FROM) {
		case 0:// 兑换优惠券
			break;
		case 1:// 商品详情
			// For product details, the "mer_buy_type_" extra doubles as the item value sent as
			// type.
			merId = type;
			break;
		case 2:// 购物车特卖商品

			break;
		case 3:// 币贝优
			break;
		case 4:// 商城确认订单
			totalAmount = intent.getStringExtra("total_amount");
			merId = intent.getStringExtra("mer_id");
			break;
		default:
			break;
		}
		LogUtil.show("from   " + FROM);
	}

	@Override
	public void initView() {
		coupons_lv = (ListView) findViewById(R.id.coupons_lv);
		coupons_lv_overtime = (ListView) findViewById(R.id.coupons_lv_overtime);
		coupons_back_title = (ImageButton) findViewById(R.id.coupons_back_title);
		coupons_back_title.setOnClickListener(this);
		coupons_loading = (LinearLayout) findViewById(R.id.coupons_loading);
		coupon_bg = (ImageView) findViewById(R.id.coupon_bg);
		tv_cancel_coupons = (TextView) findViewById(R.id.tv_cancel_coupons);
		tv_cancel_coupons.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

		switch (FROM) {
		case 0:// 兑换优惠券
			// couponCode has not been assigned at this point, so both arguments are null and
			// qurCouponsData takes the merId/totalAmount branch.
			qurCouponsData(null, couponCode);
			break;
		case 1: {// 商品详情
			// 商品种类只有一种 ,包装类型,购买数量 单价
			jarr = new JSONArray();
		
			JSONObject jobj = new JSONObject();
			try {
				// One entry for the single product. Its price is the total string from
				// "mer_buying_", not a unit price.
				jobj.put("type", merId);
				jobj.put("price", sTotalAmount);// 购买总价
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jarr.put(jobj);
			qurCouponsData(jarr, null);
			break;
		}
		case 2:// 购物车特卖商品
			// 购物车里也算作ShoppingMer 即商品种类 bean
			jarr = new JSONArray();
			for (int i = 0; i < payCmList.size(); i++) {
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("type", payCmList.get(i).type);
					// Each cart line sends its line total, e.g. price "12.5" and quantity "2" give
					// 25.0. Price must parse as a double and quantity as an int, since only
					// JSONException is caught here.
					jobj.put("price", Double.parseDouble(payCmList.get(i).price)
							* Integer.parseInt(payCmList.get(i).quantity));// 每类价格
																			// 单价*数量
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jarr.put(jobj);
			}
			qurCouponsData(jarr, null);
			break;
		case 3:// 币贝优
			// 商品种类只有一种 ,包装类型,购买数量 单价
			jarr = new JSONArray();
			JSONObject jobj0 = new JSONObject();
			try {
				jobj0.put("type", type);
				jobj0.put("price", sTotalAmount);// 购买总价
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jarr.put(jobj0);
			qurCouponsData(jarr, null);
			break;
		case 4:// 商城确认订单只有ＩＤ和总金额
			// jarr is still null for this caller, so the request uses the merId and totalAmount
			// read in dealLogicBeforeInitView. The cancel link is made visible only here, matching
			// the FROM == 4 check in onClickEvent.
			qurCouponsData(jarr, null);
			tv_cancel_coupons.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 参数一： jArr参数二：couponCode 优惠券码
	 * 
	 * @param jarr
	 * @param couponCode
	 */
	private void qurCouponsData(JSONArray jarr, String couponCode) {
		// Loading is shown and the empty image hidden before any request. Every failure branch
		// below reverses both.
		coupons_loading.setVisibility(View.VISIBLE);
		coupon_bg.setVisibility(View.GONE);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// Order callers send what they buy (jarr) and an exchange sends its code; otherwise merId
			// and totalAmount, set for callers 1 and 4 (merId) and caller 4 (totalAmount).
			Request request = jarr != null || couponCode != null ? RequestMaker.getInstance().getQurCoupons(jarr, couponCode)
					: RequestMaker.getInstance().getQurCoupon(merId, totalAmount);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetQurCouponsResponse>() {

						@Override
						public void onComplete(GetQurCouponsResponse result,
								String resultString) {
							if (result != null) {
								// Only recode "000000" counts as success. Loading is hidden after
								// parseData, so the list is bound before the spinner goes away.
								if ("000000".equals(result.recode)) {// 成功
									LogUtil.show(" 优惠卷 ------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
									coupons_loading.setVisibility(View.GONE);
								} else {// 失败
									// The server's msg is shown, and the no-data image is picked
									// by the language setting: no_data when getLanguageBool is
									// true, otherwise no_data_en.
									showToast(result.msg);
									closeLoading();
									coupon_bg.setVisibility(View.VISIBLE);
									if (SharedPrefHelper.getInstance().getLanguageBool()) {
										coupon_bg
												.setImageResource(R.drawable.no_data);
									} else {
										coupon_bg
												.setImageResource(R.drawable.no_data_en);
									}
								}
							} else {// 服务器异常
								showToast(getString(R.string.server_error));
								closeLoading();
								coupon_bg.setVisibility(View.VISIBLE);
								if (SharedPrefHelper.getInstance().getLanguageBool()) {
									coupon_bg
											.setImageResource(R.drawable.no_data);
								} else {
									coupon_bg
											.setImageResource(R.drawable.no_data_en);
								}
							}
						}
					});
		} else {// 网络不给力
			// With no network, no request is made and a network-error image takes the place of the
			// no-data one.
			showToast(getString(R.string.network_is_not_available));
			closeLoading();
			coupon_bg.setVisibility(View.VISIBLE);
			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				coupon_bg.setImageResource(R.drawable.network_error);
			} else {
				coupon_bg.setImageResource(R.drawable.network_error_en);
			}
		}

	}

	protected void closeLoading() {
		coupons_loading.setVisibility(View.GONE);
	}

	protected void parseData(GetQurCouponsResponse result) {
		// An empty list still runs the rest, so the adapter gets an empty list while the no-data
		// image stays visible.
		if (result.newCouponList.couponList.size() == 0) {
			coupon_bg.setVisibility(View.VISIBLE);
			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				coupon_bg.setImageResource(R.drawable.no_data);
			} else {
				coupon_bg.setImageResource(R.drawable.no_data_en);
			}
		}
		if (couponList == null) {
			couponList = new ArrayList<NewCouponsList.NewCoupons>();
			couponList.clear();
		} else {
			couponList.clear();
		}
		if (couponListalbe == null) {
			couponListalbe = new ArrayList<NewCouponsList.NewCoupons>();
			couponListalbe.clear();
		} else {
			couponListalbe.clear();
		}

		if (couponListunalbe == null) {
			couponListunalbe = new ArrayList<NewCouponsList.NewCoupons>();
			couponListunalbe.clear();
		} else {
			couponListunalbe.clear();
		}
		// From here on, couponList is the response's own list object. The clear below empties that
		// object before it is refilled from the two split lists.
		couponList = result.newCouponList.couponList;
		for (int i = 0; i < couponList.size(); i++) {
			// Split by isAvaiable: "1" or null is usable, "0" is not, and any other value is
			// dropped. E.g. flags 1, 0, null, 2 give usable [first, third], unusable [second] and
			// couponList [first, third, second].
			if (couponList.get(i).isAvaiable != null) {
				if (couponList.get(i).isAvaiable.equals("1")) {// 可用且不过期
					couponListalbe.add(couponList.get(i));
				} else if (couponList.get(i).isAvaiable.equals("0")) {// 不可用
					couponListunalbe.add(couponList.get(i));
				}
			} else {
				couponListalbe.add(couponList.get(i));// 可用
			}
		}
		couponList.clear();
		couponList.addAll(couponListalbe);
		couponList.addAll(couponListunalbe);// 不能用
		fillData();

	}

	private void fillData() {
		// The adapter is created once. Later responses swap its data and call
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new CouponsAdapter(this, couponList, FROM);
			// The usable count marks where unusable coupons start. With 2 usable, positions 0 and
			// 1 can be picked and 2 onward cannot.
			adapter.setLastPosition(couponListalbe.size());
			coupons_lv.setAdapter(adapter);
		} else {
			adapter.setNewData(couponList, FROM);
			adapter.setLastPosition(couponListalbe.size());
			adapter.notifyDataSetChanged();
		}

		// Set on every fillData call, replacing the previous listener.
		coupons_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.show("position  " + position);
				
				// Every order caller returns a usable coupon with 4001, as the CouponList.cCouponList
				// the order screens read, and its id.
				if (FROM != 0 && position < couponListalbe.size()) {
					LogUtil.log("FROM" + FROM);
					Intent intent = new Intent();
					// cCouponList is an inner class, so it needs a CouponList instance to be
					// created. Only id and discountAmount are copied into it.
					CouponList.cCouponList picked = new CouponList().new cCouponList();
					picked.id = couponList.get(position).id;
					picked.discountAmount = couponList.get(position).discountAmount;
					intent.putExtra("coupons_select_value_", picked);// 选中价格
					intent.putExtra("coupons_select_id_",
							couponList.get(position).id);// 选中id
					setResult(4001, intent);

					finish();
				}
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_cancel_coupons:// 取消使用优惠券
			// Giving up a coupon is offered only to the order confirmation caller. For others the
			// tap does nothing.
			if (FROM == 4) {
				setResult(4002);
				finish();
			}
			break;
		case R.id.coupons_exchange:// 兑换优惠券码
			String coupon_number = input_coupons_number_.getText().toString()
					.trim();
			// An empty or blank code gets a prompt and sends no request.
			if (StringUtil.isNullOrEmpty(coupon_number)) {
				Toast.makeText(this, getString(R.string.input_coupons_number),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A non-null code makes qurCouponsData send the exchange request without an item
			// array.
			qurCouponsData(null, coupon_number);
			break;
		case R.id.coupons_back_title:// 取消
			// Back finishes without setResult, so the caller gets Android's default cancelled
			// result.
			finish();
			break;

		default:
			break;
		}
	}

}
