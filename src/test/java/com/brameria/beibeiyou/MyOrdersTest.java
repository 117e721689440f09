/*
 * Covers the order list by status tab and the detail screens reached from it: paying unpaid goods
 * and travel orders, the stock check before paying, confirming receipt and refunding. Most tests
 * go through myOrders, which logs in and waits for the first page. tab switches a status tab and
 * waits until the list really changed, and open taps a row and returns the detail activity it
 * started. Results are checked both on screen and in server.seed, whose order objects the server
 * updates in place. Detail screens hand their result back to the list through handBack, which
 * makes the list reload.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.AddressTest.handBack;
import static com.brameria.beibeiyou.AddressTest.started;
import static com.brameria.beibeiyou.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.mine.activity.CommonOrderDetail;
import com.brameria.beibeiyou.mine.activity.MyOrderActivity;
import com.brameria.beibeiyou.mine.activity.MyOrderActivityII;
import com.brameria.beibeiyou.mine.activity.PayPageActivity;
import com.brameria.beibeiyou.mine.activity.RefundActivity;
import com.brameria.beibeiyou.mine.activity.TobePaidActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** P4 my orders by status, P5 an order's detail: pay an unpaid one, refund, confirm receipt. */
public class MyOrdersTest extends AppTestCase {

	/**
	 * Linear scan of the seeded orders by id. It returns the live JSONObject, so a test can read
	 * the status the server wrote or change a field before a screen loads it. It returns null when
	 * no id matches.
	 */
	JSONObject order(String id) {
		for (int i = 0; i < server.seed.getJSONArray("orders").size(); i++) {
			if (server.seed.getJSONArray("orders").getJSONObject(i).getString("id").equals(id)) {
				return server.seed.getJSONArray("orders").getJSONObject(i);
			}
		}
		return null;
	}

	/** logs in and opens my orders from the mine tab */
	static MyOrderActivityII myOrders() {
		// Logging in first is required, since the order list is fetched for the session's user.
		logIn();
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_order).performClick();
		MyOrderActivityII list = started(home, MyOrderActivityII.class);
		// Waiting for a known order id ensures the first page has arrived before any tab is tapped
		// or any row opened.
		waitFor("the orders", () -> rows(list).contains("G20250601001"));
		return list;
	}

	/** shows tab, waiting for it to list shown and not hidden */
	static void tab(MyOrderActivityII list, int tab, String shown, String hidden) {
		list.findViewById(tab).performClick();
		// Both conditions are needed: the previous tab's rows may still contain shown while the
		// new request is pending, so the absence of hidden proves the new tab's own result is
		// displayed.
		waitFor("the tab", () -> rows(list).contains(shown)
				&& !rows(list).contains(hidden));
	}

	/** taps the row of order id in the list, opening its detail */
	static <T extends Activity> T open(MyOrderActivityII list, String id, Class<T> cls) {
		ListView lv = list.findViewById(R.id.order_opion_xlv);
		// Rows must be laid out before the loop can find a child by its text.
		shadowOf(lv).populateItems();
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (screenText(lv.getChildAt(i)).contains(id)) {
				// The position passed is the adapter position, child index plus first visible
				// position, because the children are only the rows on screen. Every matching row
				// is clicked, and started then expects an activity of class cls.
				lv.performItemClick(lv.getChildAt(i), i + lv.getFirstVisiblePosition(), 0);
			}
		}
		return started(list, cls);
	}

	/** the texts of the list's rows */
	static String rows(MyOrderActivityII list) {
		ListView lv = list.findViewById(R.id.order_opion_xlv);
		shadowOf(lv).populateItems();
		return screenText(lv);
	}

	static String failDialog() {
		// Reads the latest alert dialog, which throws if none has been shown; the Alipay test
		// therefore checks for null before calling this.
		return screenText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
	}

	@Test
	public void myOrdersByStatusTab() {
		MyOrderActivityII list = myOrders();
		String all = rows(list);
		// The "all" tab mixes statuses: a travel order, unpaid rows and rows awaiting receipt are
		// shown together.
		assertTrue(all, all.contains("T20250605010") && all.contains("待支付") && all.contains("待收货"));
		// The first status tab keeps unpaid orders, the travel one included, and drops the paid
		// goods order.
		tab(list, R.id.order_1, "G20250602002", "G20250520003");
		assertTrue(rows(list).contains("T20250605010"));
		// The second tab lists paid and shipped orders but not unpaid ones.
		tab(list, R.id.order_2, "G20250515004", "G20250601001");
		assertTrue(rows(list).contains("G20250520003"));
		// The refund tab gathers every refund state: pending review, refunded and refused.
		tab(list, R.id.order_5, "退款被拒", "G20250515004");
		String refunds = rows(list);
		assertTrue(refunds, refunds.contains("退款审核中") && refunds.contains("已退款") && refunds.contains("G20250420008"));
	}

	@Test
	public void olderListShowsMerchantOrdersAndPaysThemUnpaid() {
		logIn();
		// An empty intent opens this older list on its default, unpaid view.
		MyOrderActivity list = launch(MyOrderActivity.class, new Intent());
		ListView lv = list.findViewById(R.id.order_content);
		waitFor("the unpaid orders", () -> screenText(lv).contains("M20250603015"));
		assertTrue(screenText(lv).contains("银座百货") && screenText(lv).contains("JPY"));
		shadowOf(lv).populateItems();
		// The second and third rows take different pay paths. Row 1 answers through Alipay with a
		// failure toast and dialog, while row 2 starts the UnionPay plugin activity. Indexing
		// children directly relies on all rows being laid out by populateItems.
		lv.getChildAt(1).findViewById(R.id.pay_info_).performClick();
		waitFor("Alipay's answer", () -> "支付失败".equals(lastToast()));
		assertTrue(failDialog().contains("支付失败"));
		lv.getChildAt(2).findViewById(R.id.pay_info_).performClick();
		Intent up = nextStarted(list);
		// The plugin's answer is handed back to the list, which shows it in the failure dialog.
		handBack(list, launch(PayActivity.class, up), up);
		assertTrue(failDialog().contains("支付失败"));
		// A failed payment must leave both orders at status 0; the two statuses are joined so that
		// one assertion shows both.
		assertEquals("0 0", order("M20250603014").getString("status") + " " + order("M20250603015").getString("status"));
		list.findViewById(R.id.order_completed).performClick();
		// The completed tab must replace the unpaid rows rather than add to them.
		waitFor("the finished orders", () -> screenText(lv).contains("M20250410016") && !screenText(lv).contains("M20250603014"));
		assertTrue(screenText(lv).contains("去评价") && screenText(lv).contains("已完成"));
	}

	@Test
	public void payAnUnpaidGoodsOrderAfterTheStockCheck() {
		MyOrderActivityII list = myOrders();
		CommonOrderDetail detail = open(list, "G20250601001", CommonOrderDetail.class);
		// The payable amount is the last field to fill, so waiting on it means the order has
		// loaded.
		waitFor("the order", () -> text(detail, R.id.real_pay_).equals("RMB 198.00"));
		assertTrue(screenText(detail.getWindow().getDecorView()).contains("玻尿酸保湿面膜 10片装"));
		detail.findViewById(R.id.go_to_pay_).performClick();
		Intent up = nextStarted(detail);
		handBack(detail, launch(PayActivity.class, up), up);
		assertTrue(failDialog().contains("支付失败"));
		assertEquals("0", order("G20250601001").getString("status"));
		// Launched directly with the extras a list row would pass: the order id and order type 0.
		CommonOrderDetail soldOut = launch(CommonOrderDetail.class,
				new Intent().putExtra("order_id_", "G20250602002").putExtra("common_order_type", "0"));
		waitFor("the order", () -> text(soldOut, R.id.real_pay_).equals("RMB 299.00"));
		soldOut.findViewById(R.id.go_to_pay_).performClick();
		// The stock check answers with a dialog rather than a toast, so the wait polls until a
		// dialog is showing and its text says the item is sold out.
		waitFor("the sold-out dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已秒杀完"));
		// When the stock check fails, no pay activity is started.
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}

	@Test
	public void alipayGetsTheOrderAndAnswersUnpaidUnlessSetPaid() {
		// payWay 3 is the way the Alipay button records, as OrderTest's "1 3 2" check shows.
		// Setting it in the seed before the screens load makes both detail screens pay through
		// Alipay instead of the plugin.
		order("T20250605010").put("payWay", "3");
		order("G20250601001").put("payWay", "3");
		MyOrderActivityII list = myOrders();
		TobePaidActivity travel = open(list, "T20250605010", TobePaidActivity.class);
		waitFor("the order", () -> text(travel, R.id.order_real_pay).equals("RMB 598.00"));
		travel.findViewById(R.id.travel_go_to_pay_).performClick();
		waitFor("Alipay's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null && failDialog().contains("支付失败"));
		// PayTask.lastOrderInfo holds the order id Alipay was last asked to pay, and the failed
		// answer leaves the status at 0.
		assertEquals("T20250605010 0", PayTask.lastOrderInfo + " " + order("T20250605010").getString("status"));
		// Cleared so that the retry below is proven by a fresh value rather than the first call's.
		PayTask.lastOrderInfo = null;
		// The failure dialog's pay_ok button asks Alipay again for the same order.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_ok).performClick();
		waitFor("the retry by Alipay", () -> "T20250605010".equals(PayTask.lastOrderInfo));

		PayPageActivity page = launch(PayPageActivity.class, new Intent().putExtra("pay_order_type_", "1")
				.putExtra("pay_order_no_", "G20250601001").putExtra("pay_order_need_amount_", "198.00"));
		// Choosing Alipay first is required; with no choice, the pay page sends the order to
		// WeChat, as OrderRulesTest shows.
		page.findViewById(R.id.mine_zfb_pay).performClick();
		page.findViewById(R.id.order_go_for_pay).performClick();
		waitFor("Alipay's answer", () -> "支付失败".equals(lastToast()));
		assertEquals("G20250601001", PayTask.lastOrderInfo);

		// Makes the next Alipay answer succeed, so the detail screen finishes itself and its
		// result dialog reports success.
		PayTask.setNextResultStatus("9000");
		// The list opened at the start still holds its rows, so the same order can be opened
		// again.
		CommonOrderDetail goods = open(list, "G20250601001", CommonOrderDetail.class);
		waitFor("the order", () -> text(goods, R.id.real_pay_).equals("RMB 198.00"));
		goods.findViewById(R.id.go_to_pay_).performClick();
		waitFor("the success", goods::isFinishing);
		assertTrue(failDialog().contains("支付成功"));
	}

	@Test
	public void confirmReceiptAndRefundChangeWhatTheListShows() {
		MyOrderActivityII list = myOrders();
		// The shipped order is reached from the second tab, which is also where it must disappear
		// from after receipt.
		tab(list, R.id.order_2, "G20250515004", "G20250601001");
		CommonOrderDetail shipped = open(list, "G20250515004", CommonOrderDetail.class);
		waitFor("the order", () -> text(shipped, R.id.real_pay_).equals("RMB 199.00"));
		// This button confirms receipt; the server moves the order to status 2 and the detail
		// screen finishes.
		shipped.findViewById(R.id.common_go_to_action).performClick();
		waitFor("the receipt", () -> shipped.isFinishing());
		assertEquals("2", order("G20250515004").getString("status"));
		// Handing the detail's result back makes the list reload, and the received order must
		// leave this tab.
		handBack(list, shipped, shipped.getIntent());
		waitFor("the list without it", () -> !rows(list).contains("G20250515004"));
		CommonOrderDetail paid = open(list, "G20250520003", CommonOrderDetail.class);
		waitFor("the order", () -> text(paid, R.id.real_pay_).equals("RMB 128.00"));
		paid.findViewById(R.id.common_go_to_refuned).performClick();
		RefundActivity refund = started(paid, RefundActivity.class);
		((EditText) refund.findViewById(R.id.refund_edit)).setText("不想要了");
		refund.findViewById(R.id.order_refunded).performClick();
		waitFor("the refund", () -> refund.isFinishing());
		assertEquals("4 不想要了", order("G20250520003").getString("status") + " " + order("G20250520003").getString("refundNote"));
		handBack(paid, refund, refund.getIntent());
		// After a refund the detail screen hides its whole button row, so neither pay nor refund
		// can be tapped again.
		assertEquals(View.GONE, paid.findViewById(R.id.common_button_ll).getVisibility());
		paid.findViewById(R.id.title_back_ll).performClick();
		handBack(list, paid, paid.getIntent());
		waitFor("the list without it", () -> !rows(list).contains("G20250520003"));
		// The refunded order now appears in the refund tab, and the received one in the third tab.
		tab(list, R.id.order_5, "G20250520003", "G20250601001");
		tab(list, R.id.order_3, "G20250515004", "G20250520003");
	}

	@Test
	public void travelOrderShowsItsTravellerAndIsPaidOrRefunded() {
		MyOrderActivityII list = myOrders();
		TobePaidActivity unpaid = open(list, "T20250605010", TobePaidActivity.class);
		waitFor("the order", () -> text(unpaid, R.id.order_real_pay).equals("RMB 598.00"));
		// The travel detail shows the hotel's name, address and phone and the traveller's pinyin
		// name, joined with bars so that a single assertion covers them all.
		assertEquals("素坤逸大酒店|Sukhumvit Grand Hotel, Bangkok|+66 2 123 4567|LI XIAOYU", text(unpaid, R.id.hotol_name_en) + "|"
				+ text(unpaid, R.id.hotol_address_en) + "|" + text(unpaid, R.id.hotol_phone_) + "|" + text(unpaid, R.id.order_pinyin_name));
		unpaid.findViewById(R.id.travel_go_to_pay_).performClick();
		Intent up = nextStarted(unpaid);
		handBack(unpaid, launch(PayActivity.class, up), up);
		assertTrue(failDialog().contains("支付失败"));
		// order_stutas 1 marks a paid travel order; the same button then opens the refund screen
		// instead of paying.
		TobePaidActivity paid = launch(TobePaidActivity.class, new Intent().putExtra("order_id_", "T20250522011").putExtra("order_stutas", "1"));
		waitFor("the order", () -> text(paid, R.id.order_real_pay).equals("RMB 815.00"));
		paid.findViewById(R.id.travel_go_to_pay_).performClick();
		RefundActivity refund = started(paid, RefundActivity.class);
		// Submitted without typing a reason; the refund is still accepted and the order moves to
		// status 4.
		refund.findViewById(R.id.order_refunded).performClick();
		waitFor("the refund", () -> refund.isFinishing());
		handBack(paid, refund, refund.getIntent());
		assertEquals("4", order("T20250522011").getString("status"));
		assertEquals(View.GONE, paid.findViewById(R.id.travel_go_to_pay_).getVisibility());
	}
}
