/*
 * Checks the rules the order flows depend on. The pay page sends its order number to WeChat by
 * default. A coupon is refused below its base amount. The server re-prices an order against the
 * current spec price and removes the coupon it uses. Receipt can only be confirmed from the status
 * that allows it. Order and booking forms refuse missing input. Several tests change server.seed
 * while a screen is open, so the server's answer, not the screen's earlier state, decides what
 * happens.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.AddressTest.started;
import static com.brameria.beibeiyou.OrderTest.SEED_ORDERS;
import static com.brameria.beibeiyou.OrderTest.buyNow;
import static com.brameria.beibeiyou.OrderTest.pickCoupon;
import static com.brameria.beibeiyou.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.mine.activity.CommonOrderDetail;
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.activity.PayPageActivity;
import com.brameria.beibeiyou.overseas.activity.CommonOrderActivity;
import com.brameria.beibeiyou.overseas.activity.CommonOrderPay;
import com.brameria.beibeiyou.overseas.activity.Fill_inInformationActiviy;
import com.brameria.beibeiyou.overseas.activity.TravelBuyPageActivityII;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

/** P7 the pay page; the rules the order jobs rest on: coupons and amounts, status changes, input checks. */
public class OrderRulesTest extends AppTestCase {

	/**
	 * The first seeded user, whose addresses and coupons the logged-in screens read and the server
	 * updates.
	 */
	JSONObject user() {
		return server.seed.getJSONArray("users").getJSONObject(0);
	}

	@Test
	public void payPageSendsItsOrderNumberToWeChat() {
		PayPageActivity page = launch(PayPageActivity.class, new Intent().putExtra("pay_order_type_", "1")
				.putExtra("pay_order_no_", "G20250601001").putExtra("pay_order_need_amount_", "198.00"));
		assertEquals("需支付：198.00", text(page, R.id.order_need_pay));
		// Cleared so the assertion sees only the request made by this click.
		WXAPIFactory.lastReq = null;
		page.findViewById(R.id.order_go_for_pay).performClick();
		// With no way chosen, the page goes to WeChat and passes the order number as prepayId.
		assertEquals("G20250601001", ((PayReq) WXAPIFactory.lastReq).prepayId);
	}

	@Test
	public void couponsFitWhatIsBoughtAndTheOrderTakesTheOneItUses() {
		// With the quantity at 1, the total is below the first coupon's base amount, so tapping
		// that coupon must leave the coupon screen open.
		CommonOrderActivity small = buyNow("2001", 0);
		small.findViewById(R.id.order_coupon_).performClick();
		CouponsActivity coupons = started(small, CouponsActivity.class);
		ListView lv = coupons.findViewById(R.id.coupons_lv);
		waitFor("the coupons", () -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(0);
		assertFalse("a coupon below its base amount is picked", coupons.isFinishing());

		// Two extra taps make the quantity 3 (3 × 99.00 = 297.00), enough for the same coupon to
		// be accepted.
		CommonOrderActivity order = buyNow("2001", 2);
		pickCoupon(order, 0);
		order.findViewById(R.id.common_go_to_pay).performClick();
		CommonOrderPay pay = started(order, CommonOrderPay.class);
		pay.findViewById(R.id.yinlian_pay).performClick();
		JSONObject spec = server.seed.getJSONArray("goods").getJSONObject(0).getJSONArray("properties").getJSONObject(0).getJSONArray("specs").getJSONObject(0);
		// Raising the spec price on the server after the order screen computed its amount makes
		// the server's recomputed total differ, so the order is refused. Restoring 99.00 lets the
		// same pay screen submit again.
		spec.put("price", "109.00");
		pay.findViewById(R.id.pay_).performClick();
		waitFor("the refusal", () -> "订单金额有误，请重新下单".equals(lastToast()));
		spec.put("price", "99.00");
		pay.findViewById(R.id.pay_).performClick();
		waitFor("the order", () -> server.seed.getJSONArray("orders").size() == SEED_ORDERS + 1);
		// Only the coupon used is removed from the user's list; the other two keep their order.
		assertEquals("[\"9001\",\"9004\"]", user().getJSONArray("coupons").toJSONString());
	}

	@Test
	public void statusChangesOnlyFromTheStatusThatAllowsThem() {
		logIn();
		// Opened directly as a shipped order, with order type 8.
		CommonOrderDetail shipped = launch(CommonOrderDetail.class, new Intent().putExtra("order_id_", "G20250515004").putExtra("common_order_type", "8"));
		waitFor("the order", () -> text(shipped, R.id.real_pay_).equals("RMB 199.00"));
		// The status of the seeded order at index 3 is changed after the screen has loaded, so the
		// screen still offers the confirm button while the server's copy no longer allows it.
		server.seed.getJSONArray("orders").getJSONObject(3).put("status", "4");
		shipped.findViewById(R.id.common_go_to_action).performClick();
		waitFor("the refusal", () -> "该订单不能确认收货".equals(lastToast()));
		assertFalse(shipped.isFinishing());
		// The refusal must leave the status as it was, with the detail screen still open.
		assertEquals("4", server.seed.getJSONArray("orders").getJSONObject(3).getString("status"));
	}

	@Test
	public void ordersAndBookingsRefuseWhatIsMissing() {
		// With no saved address, the order screen shows its placeholder and refuses to go on to
		// payment.
		user().put("addresses", new JSONArray());
		CommonOrderActivity order = buyNow("2001", 0);
		assertEquals("请选择", text(order, R.id.reipients_name));
		order.findViewById(R.id.common_go_to_pay).performClick();
		assertEquals("请选择收货地址", lastToast());
		assertNull(shadowOf(order).getNextStartedActivity());

		// A booking starts with no contact and no traveller, so paying is refused before either
		// form is filled.
		TravelBuyPageActivityII buy = TravelTest.booking("3003");
		buy.findViewById(R.id.go_to_pay).performClick();
		assertEquals("请完善联系人信息", lastToast());
		// Each form reports its missing fields one at a time, in field order.
		assertEquals("请输入姓名 请输入手机号码 请输入邮箱", checks(buy, R.id.contact_info, TravelTest.CONTACT));
		assertEquals("请输入中文姓名 请输入姓名拼音 请输入手机号码", checks(buy, R.id.travel_info, TravelTest.TRAVELLER));
	}

	/** the toasts of the form opened by row when its fields are filled one by one, each save with one more */
	static String checks(TravelBuyPageActivityII buy, int row, int[] fields) {
		// Each row opens the same fill-in form, configured by the row.
		buy.findViewById(row).performClick();
		Fill_inInformationActiviy form = launch(Fill_inInformationActiviy.class, nextStarted(buy));
		StringBuilder sb = new StringBuilder();
		// The form is saved once before each field is filled, collecting the toast for the first
		// still-empty field. With three fields the sequence is: save → toast A, fill x0, save →
		// toast B, fill x1, save → toast C, fill x2. A final save with everything filled must then
		// finish the form.
		for (int k = 0; k < fields.length; k++) {
			form.findViewById(R.id.fill_title_right_ll).performClick();
			// Appends the latest toast, so a save that shows no new toast would repeat the
			// previous text.
			sb.append(k > 0 ? " " : "").append(lastToast());
			((EditText) form.findViewById(fields[k])).setText("x" + k);
		}
		form.findViewById(R.id.fill_title_right_ll).performClick();
		assertTrue(form.isFinishing());
		return sb.toString();
	}
}
