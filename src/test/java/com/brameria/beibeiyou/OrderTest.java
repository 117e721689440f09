/*
 * Walks a goods order from item page to payment. buyNow opens an item, sets the quantity in the
 * buy pop-up and waits for the order screen, while checkout opens the same screen as the cart
 * does, with prepared cart lines. pickCoupon and the address pick run a child screen and hand its
 * result back. Payment is driven on the pay screen, and the orders the server appends to
 * server.seed are read back by index. The other test classes in the package reuse SEED_ORDERS,
 * text, buyNow and pickCoupon.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.AddressTest.handBack;
import static com.brameria.beibeiyou.AddressTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.activity.TakeAddressActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.overseas.activity.CommonOrderActivity;
import com.brameria.beibeiyou.overseas.activity.CommonOrderPay;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** P1 confirm a goods order, P2 pay for it. */
public class OrderTest extends AppTestCase {

	/**
	 * The number of orders in the seed: the first new order lands at this index, so tests wait for
	 * the size to reach SEED_ORDERS + 1.
	 */
	static final int SEED_ORDERS = 17;

	/** the order made last */
	JSONObject lastOrder() {
		// New orders are appended, so the last element is the newest.
		return server.seed.getJSONArray("orders").getJSONObject(server.seed.getJSONArray("orders").size() - 1);
	}

	static String text(Activity a, int id) {
		// Reads a view's text and fails with ClassCastException if id is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** logs in, opens goods item id, buys it now (default spec, one more than 1 for each of more), waits for the address */
	static CommonOrderActivity buyNow(String id, int more) {
		logIn();
		// Type 0 opens the item as goods.
		AllMerDetails item = launch(AllMerDetails.class, new Intent().putExtra("mer_id", id).putExtra("common_mer_info_type", "0"));
		waitFor("the goods item", () -> text(item, R.id.common_mer_introduce).length() > 0);
		item.findViewById(R.id.common_mer_buy).performClick();
		// Buying opens a PopupWindow rather than an activity; its content view holds the quantity
		// buttons and the confirm button.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < more; i++) {
			pop.findViewById(R.id.shopping_number_add).performClick();
		}
		pop.findViewById(R.id.pop_shoppingcart_btn).performClick();
		CommonOrderActivity order = started(item, CommonOrderActivity.class);
		// The amount fills in once the default address and prices have loaded.
		waitFor("the address", () -> text(order, R.id.commodity_amount_txt).length() > 0);
		return order;
	}

	/** picks the coupon in row of CouponsActivity opened from the order screen */
	static void pickCoupon(Activity order, int row) {
		order.findViewById(R.id.order_coupon_).performClick();
		Intent i = nextStarted(order);
		// The coupon screen is launched from the intent the order screen started, so the same
		// intent can carry the result back.
		CouponsActivity coupons = launch(CouponsActivity.class, i);
		ListView lv = coupons.findViewById(R.id.coupons_lv);
		waitFor("the coupons", () -> lv.getAdapter() != null);
		// Tapping a row sets the chosen coupon as the result, and handBack then delivers it to the
		// order screen.
		shadowOf(lv).performItemClick(row);
		handBack(order, coupons, i);
	}

	@Test
	public void confirmOrderWithAnotherAddressACouponAndAMessage() {
		CommonOrderActivity order = buyNow("2001", 2);
		assertEquals("李小鱼", text(order, R.id.reipients_name));
		// Three units at 99.00 give 297.00.
		assertEquals("RMB 297.00", text(order, R.id.real_pay_txt));
		order.findViewById(R.id.recive_address_info).performClick();
		Intent i = nextStarted(order);
		TakeAddressActivity addresses = launch(TakeAddressActivity.class, i);
		ListView lv = addresses.findViewById(R.id.take_address_lv);
		waitFor("the addresses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		shadowOf(lv).performItemClick(1);
		handBack(order, addresses, i);
		assertEquals("王大海", text(order, R.id.reipients_name));
		pickCoupon(order, 0);
		// The first coupon takes 20.00 off, so 297.00 − 20.00 = 277.00 remains to pay.
		assertEquals("RMB -20.00", text(order, R.id.order_coupon_txt));
		assertEquals("RMB 277.00", text(order, R.id.real_pay_txt));
		((EditText) order.findViewById(R.id.tv_in_leave_msg)).setText("请用礼盒包装");
		order.findViewById(R.id.common_go_to_pay).performClick();
		CommonOrderPay pay = started(order, CommonOrderPay.class);
		pay.findViewById(R.id.yinlian_pay).performClick();
		pay.findViewById(R.id.pay_).performClick();
		// Waits until the server has appended exactly one order.
		waitFor("the order", () -> server.seed.getJSONArray("orders").size() == SEED_ORDERS + 1);
		JSONObject o = lastOrder();
		assertEquals("0", o.getString("status"));
		// The saved order keeps the total, the discount, what remains and the coupon id, joined so
		// that one assertion covers them.
		assertEquals("297.00 20.00 277.00 9002", o.getString("totalAmount") + " " + o.getString("discountAmount") + " "
				+ o.getString("realAmount") + " " + o.getString("couponId"));
		assertEquals("王大海 请用礼盒包装 3", o.getString("receiver") + " " + o.getString("remarks") + " "
				+ o.getJSONArray("items").getJSONObject(0).getString("quantity"));
	}

	/** a cart line as SHOPPING lists it */
	static ShoppingCartBean.CShoppingMer cartLine(String spec, String goods, String type, String price, String quantity) {
		// Only the fields set here are filled; cmName repeats the goods id, so the line has some
		// name to show.
		ShoppingCartBean.CShoppingMer m = new ShoppingCartBean.CShoppingMer();
		m.id = spec;
		m.cmId = goods;
		m.type = type;
		m.price = price;
		m.quantity = quantity;
		m.cmName = goods;
		return m;
	}

	/** the order screen as the cart's checkout opens it */
	static CommonOrderActivity checkout(ShoppingCartBean.CShoppingMer... lines) {
		logIn();
		Bundle b = new Bundle();
		// Cart lines travel as a serializable ArrayList under go_for_common_pay, and buying type 2
		// makes the order screen read them instead of a single item.
		b.putSerializable("go_for_common_pay", new ArrayList<ShoppingCartBean.CShoppingMer>(Arrays.asList(lines)));
		CommonOrderActivity order = launch(CommonOrderActivity.class, new Intent().putExtra("common_buying_type_", 2).putExtras(b));
		waitFor("the default address", () -> text(order, R.id.reipients_name).equals("李小鱼"));
		return order;
	}

	@Test
	public void cartOrderIsMadeUnpaidWithEachWayToPayAndShowsItsFailure() {
		// 68.00 × 2 + 78.00 × 1 = 214.00.
		CommonOrderActivity order = checkout(cartLine("200511", "2005", "111", "68.00", "2"), cartLine("201011", "2010", "111", "78.00", "1"));
		assertEquals("RMB 214.00", text(order, R.id.real_pay_txt));
		order.findViewById(R.id.common_go_to_pay).performClick();
		CommonOrderPay pay = started(order, CommonOrderPay.class);
		// With no way chosen, the pay screen uses WeChat, which reports itself missing. The order
		// is still made, with payWay 1, and the order screen has finished.
		pay.findViewById(R.id.pay_).performClick();
		waitFor("the WeChat toast", () -> "请先安装微信".equals(lastToast()));
		assertTrue(order.isFinishing());
		int n = SEED_ORDERS;
		for (int way : new int[] { R.id.zfb_pay, R.id.yinlian_pay }) {
			pay.findViewById(way).performClick();
			pay.findViewById(R.id.pay_).performClick();
			// made is an effectively final copy of n for the lambda. The orders grow 17 → 18 after
			// WeChat, → 19 after Alipay and → 20 after UnionPay, so each wait expects made + 1.
			int made = ++n;
			waitFor("the order and the end of the loading", () -> server.seed.getJSONArray("orders").size() == made + 1
					&& pay.findViewById(R.id.pay_loading_ll).getVisibility() == View.GONE);
		}
		// Indexes follow the submit order: 17 is WeChat (1), 18 is Alipay (3) and the last is
		// UnionPay (2).
		assertEquals("1 3 2", orderAt(SEED_ORDERS).getString("payWay") + " " + orderAt(SEED_ORDERS + 1).getString("payWay") + " " + lastOrder().getString("payWay"));
		// Alipay receives the id of the order made for it, and it may do so after the server has
		// stored the order, hence the wait.
		waitFor("Alipay with that order", () -> orderAt(SEED_ORDERS + 1).getString("id").equals(PayTask.lastOrderInfo));
		// The cart order is unpaid, costs 214.00 and keeps both lines as items.
		assertEquals("0 214.00 2", lastOrder().getString("status") + " " + lastOrder().getString("realAmount") + " " + lastOrder().getJSONArray("items").size());
		// The UnionPay submit started the plugin; handing its result back shows the failure dialog
		// and leaves the order unpaid.
		Intent up = nextStarted(pay);
		Activity plugin = launch(PayActivity.class, up);
		handBack(pay, plugin, up);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(screenText(dialog.getWindow().getDecorView()).contains("支付失败"));
		assertEquals("0", lastOrder().getString("status"));
	}

	JSONObject orderAt(int i) {
		return server.seed.getJSONArray("orders").getJSONObject(i);
	}
}
