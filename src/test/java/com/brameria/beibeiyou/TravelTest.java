/*
 * Books a travel item from start to finish as a logged-in user. The booking page is opened from
 * the item's buy button, and a priced date is picked in the calendar screen. A package is then
 * chosen from a popup, the counts are set, and the contact and traveller forms are filled. The
 * confirm screen is submitted three times: WeChat ends in a toast, Alipay creates an order passed
 * to PayTask, and UnionPay creates one more. The fields stored for that last order are checked
 * before the pay plugin's result shows a failure dialog. Helpers from AddressTest and OrderTest
 * hand results back to the calling screen and read view text.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.AddressTest.handBack;
import static com.brameria.beibeiyou.AddressTest.started;
import static com.brameria.beibeiyou.OrderTest.SEED_ORDERS;
import static com.brameria.beibeiyou.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.overseas.activity.DateSelectActivity;
import com.brameria.beibeiyou.overseas.activity.Fill_inInformationActiviy;
import com.brameria.beibeiyou.overseas.activity.TravelBuyPageActivityII;
import com.brameria.beibeiyou.overseas.activity.TravelOrderPageActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.Locale;

/** P3: book a travel item: date, package, counts, contact and traveller, then confirm and pay. */
public class TravelTest extends AppTestCase {

	/** the booking page of travel item id, opened as its detail's buy button does (logged in) */
	static TravelBuyPageActivityII booking(String id) {
		// Type "1" opens the item screen in its travel form, the one that has the travel buy
		// button.
		AllMerDetails item = launch(AllMerDetails.class, new Intent().putExtra("mer_id", id).putExtra("common_mer_info_type", "1"));
		// The introduction text stays empty until the item's data arrives, so it marks the screen
		// as ready.
		waitFor("the travel item", () -> text(item, R.id.common_mer_introduce).length() > 0);
		item.findViewById(R.id.travel_mer_buy).performClick();
		return started(item, TravelBuyPageActivityII.class);
	}

	/** the contact (type 1) or traveller (type 2) form opened from the booking page, filled with values in field order */
	static void fill(TravelBuyPageActivityII buy, int row, int[] fields, String... values) {
		// Each value goes into fields[k], so there must be no more values than fields. The form is
		// saved with its title-bar button, then handBack returns the result to the booking page
		// along with the Intent that opened the form.
		buy.findViewById(row).performClick();
		Intent i = nextStarted(buy);
		Fill_inInformationActiviy form = launch(Fill_inInformationActiviy.class, i);
		for (int k = 0; k < values.length; k++) {
			((EditText) form.findViewById(fields[k])).setText(values[k]);
		}
		form.findViewById(R.id.fill_title_right_ll).performClick();
		handBack(buy, form, i);
	}

	/**
	 * Field ids in the order fill types values into them; TRAVELLER below follows the same order.
	 */
	static final int[] CONTACT = { R.id.contacts_name, R.id.contacts_phone_number, R.id.contacts_mail };
	static final int[] TRAVELLER = { R.id.travel_cn_name, R.id.travel_pinyin, R.id.travel_phone_edit };

	@Test
	public void bookADateAPackageAndCountsThenPayUnpaid() {
		logIn();
		TravelBuyPageActivityII buy = booking("3001");
		// The rows of buyselect_ll are used by position: child 0 opens the date screen and child 1
		// opens the package popup.
		LinearLayout chain = buy.findViewById(R.id.buyselect_ll);
		chain.getChildAt(0).performClick();
		Intent di = nextStarted(buy);
		DateSelectActivity dates = launch(DateSelectActivity.class, di);
		ViewGroup cal = dates.findViewById(R.id.calendar);
		waitFor("the priced dates", () -> priced(cal) != null);
		TextView day = priced(cal);
		// The cell's tag holds its Date; formatted as yyyy-MM-dd, it is the text the booking page
		// shows and the stored order's travelDate.
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format((Date) day.getTag());
		day.performClick();
		handBack(buy, dates, di);
		// The page reloads the specifications for the chosen date, so this waits before the
		// package row is opened.
		waitFor("the date's specifications", () -> screenText(chain).contains(date));
		chain.getChildAt(1).performClick();
		// The package list is found in the application's latest popup window; item 1 must be the
		// package 含泰式午餐.
		ListView packages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
		shadowOf(packages).populateItems();
		shadowOf(packages).performItemClick(1);
		assertTrue(screenText(chain).contains("含泰式午餐"));
		LinearLayout rows = buy.findViewById(R.id.property_package_ll);
		// The first row's price is read before any count changes, and the expected amounts below
		// are built from it.
		double adult = Double.parseDouble(price(rows, 0));
		rows.getChildAt(0).findViewById(R.id.number_add).performClick();
		rows.getChildAt(1).findViewById(R.id.number_sub).performClick();
		// The expected total counts only two adults, so the second row must end at zero after its
		// minus tap. For example, an adult price of 199.5 gives "399.00"; Locale.US keeps the
		// decimal point a dot.
		String total = String.format(Locale.US, "%.2f", adult * 2);
		assertEquals(total, text(buy, R.id.amout_of_money_));
		fill(buy, R.id.contact_info, CONTACT, "李小鱼", "13800138000", "xiaoyu@example.com");
		fill(buy, R.id.travel_info, TRAVELLER, "李小鱼", "LI XIAOYU", "13800138000");
		buy.findViewById(R.id.go_to_pay).performClick();
		TravelOrderPageActivity confirm = started(buy, TravelOrderPageActivity.class);
		assertTrue(screenText(confirm.findViewById(R.id.package_item__ll)).contains("X 2"));
		confirm.findViewById(R.id.submit_order_btn).performClick();
		// The first submit uses the pay choice the screen starts with, and it must end in the
		// toast asking the user to install WeChat.
		waitFor("the WeChat toast", () -> "请先安装微信".equals(lastToast()));
		confirm.findViewById(R.id.zfb_pay).performClick();
		confirm.findViewById(R.id.submit_order_btn).performClick();
		View loading = confirm.findViewById(R.id.travel_pay_loading);
		// Each submit stores an order, so the WeChat and Alipay tries leave two more than seeded.
		// The loading view turning GONE marks the Alipay request as finished.
		waitFor("the Alipay order", () -> server.seed.getJSONArray("orders").size() == SEED_ORDERS + 2 && loading.getVisibility() == View.GONE);
		// The Alipay order, the second one added, must have the id that PayTask last received.
		waitFor("Alipay with that order", () -> server.seed.getJSONArray("orders").getJSONObject(SEED_ORDERS + 1).getString("id").equals(PayTask.lastOrderInfo));
		confirm.findViewById(R.id.yinlian_pay).performClick();
		confirm.findViewById(R.id.submit_order_btn).performClick();
		// UnionPay starts the pay plugin's activity; its Intent is kept so the result can be
		// handed back later.
		Intent up = nextStarted(confirm);
		// The third new order, at index SEED_ORDERS + 2, is the one the UnionPay submit created.
		JSONObject o = server.seed.getJSONArray("orders").getJSONObject(SEED_ORDERS + 2);
		// Date, package, amount and status are joined into one string, so a single assertion shows
		// all four on failure.
		assertEquals(date + " 含泰式午餐 " + total + " 0", o.getString("travelDate") + " " + o.getString("packageName") + " "
				+ o.getString("realAmount") + " " + o.getString("status"));
		// Only the adult row is stored, with quantity 2 and the price at two decimals; the row set
		// to zero is not listed.
		assertEquals("[{\"name\":\"成人\",\"price\":\"" + String.format(Locale.US, "%.2f", adult) + "\",\"quantity\":\"2\"}]", o.getJSONArray("items").toJSONString());
		// The traveller's address is empty, so two spaces separate the English name from the
		// contact email.
		assertEquals("LI XIAOYU  xiaoyu@example.com", o.getJSONObject("traveller").getString("enName") + " "
				+ o.getJSONObject("traveller").getString("address") + " " + o.getJSONObject("contactor").getString("email"));
		Activity plugin = launch(PayActivity.class, up);
		// Handing the plugin's result back to the confirm screen must bring up an alert whose text
		// contains 支付失败.
		handBack(confirm, plugin, up);
		assertTrue(screenText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("支付失败"));
	}

	/** the last date cell of the calendar that has a price */
	static TextView priced(ViewGroup cal) {
		// Row 0 is skipped. Later cells overwrite last, so the final enabled, tagged cell in
		// row-by-row order wins; null means no cell has a price yet.
		TextView last = null;
		for (int r = 1; r < cal.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) cal.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				View cell = row.getChildAt(c);
				last = cell.isEnabled() && cell.getTag() != null ? (TextView) cell : last;
			}
		}
		return last;
	}

	static String price(LinearLayout rows, int i) {
		// Returns the price text exactly as row i shows it; callers parse it as a double.
		return ((TextView) rows.getChildAt(i).findViewById(R.id.nubmer_select_price)).getText().toString();
	}
}
