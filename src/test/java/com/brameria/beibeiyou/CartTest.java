/*
 * Checks the logged-in shopping cart, both on the home screen's cart tab and on the separate cart
 * screen reached from the overseas tab. Each test first seeds the stub server's first user with
 * cart lines through loggedInWithCart. It then opens one of the two views and waits until the
 * expected number of rows are drawn. From there it drives the rows through rows, tap and
 * swipeDelete and checks the shown total, the toasts and the server-side cart. With the THREE
 * lines, the unit prices work out as 99.00, 68.00 and 128.00, so the totals asserted below follow
 * from adding ticked price × quantity.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.ShopSteps.follow;
import static com.brameria.beibeiyou.ShopSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.overseas.activity.CommonOrderActivity;
import com.brameria.beibeiyou.shopping.activity.ShoppingCartActivity;
import com.brameria.beibeiyou.shopping.bean.ShoppingCartBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** O7: the cart, on the cart tab and on its own screen. */
public class CartTest extends AppTestCase {

	/** Logs in and puts lines (spec id, quantity, ...) into the seed user's cart on the server. */
	private JSONArray loggedInWithCart(Object... idQty) {
		// The cart is seeded only after logIn, so it lands on the user the session belongs to.
		logIn();
		JSONArray cart = new JSONArray();
		// Arguments are read in pairs, so an odd count throws on idQty[i + 1] for the last id.
		for (int i = 0; i < idQty.length; i += 2) {
			// JSONObject(true) keeps insertion order, and quantities are stored as strings, which
			// is what the quantity test later compares against.
			cart.add(new JSONObject(true).fluentPut("id", idQty[i]).fluentPut("quantity", String.valueOf(idQty[i + 1])));
		}
		// The seed is replaced wholesale, and the same array is returned, so a test can watch the
		// server edit quantities in place.
		server.seed.getJSONArray("users").getJSONObject(0).put("cart", cart);
		return cart;
	}

	/**
	 * Three lines: spec 200111 ×2 at 99.00, 200511 ×1 at 68.00 and 200711 ×1 at 128.00, shown in
	 * this order.
	 */
	private static final Object[] THREE = { "200111", 2, "200511", 1, "200711", 1 };

	/** the cart tab, logged in, once its lines show */
	private HomeActivity cartTab(int lines) {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		home.findViewById(R.id.rb_shopping).performClick();
		// The tab loads its lines asynchronously, so callers get the activity only once exactly
		// `lines` rows are shown.
		waitFor("the cart lines", () -> rows(home).size() == lines);
		return home;
	}

	/** the cart screen opened from the overseas tab's cart button, once its lines show */
	private ShoppingCartActivity cartScreen(int lines) {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		home.findViewById(R.id.rb_overseas).performClick();
		home.findViewById(R.id.to_shopping_cart).performClick();
		// follow hands over the activity started by the cart button, so the screen is reached the
		// way a user reaches it.
		ShoppingCartActivity cart = follow(home, ShoppingCartActivity.class);
		waitFor("the cart lines", () -> rows(cart).size() == lines);
		return cart;
	}

	/** the shown cart rows, top first */
	private static List<View> rows(Activity a) {
		ListView list = a.findViewById(R.id.swipe_lv);
		List<View> out = new ArrayList<View>();
		// Only children currently laid out count, and nothing counts while the list is hidden, so
		// a hidden or still-empty list yields an empty list.
		for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
			// Rows without a tick box, such as header or load-more views, are skipped, so index 0
			// is always the first cart line.
			if (list.getChildAt(i).findViewById(R.id.shopping_select_) != null) {
				out.add(list.getChildAt(i));
			}
		}
		return out;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tap(Activity a, int row, int id) {
		rows(a).get(row).findViewById(id).performClick();
	}

	private static String total(Activity a) {
		return ((TextView) a.findViewById(R.id.shopping_total_amount)).getText().toString();
	}

	private JSONArray serverCart() {
		return server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("cart");
	}

	/** Swipes row to the left with a finger and taps the delete button it uncovers. */
	private static void swipeDelete(Activity a, int row) {
		ListView list = a.findViewById(R.id.swipe_lv);
		View r = rows(a).get(row);
		// The gesture runs along the row's vertical middle, starting 10 px inside the list's right
		// edge.
		float y = r.getTop() + r.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// DOWN, then five MOVEs 80 px apart (400 px in all over 50 ms), then UP at the same 400
		// px. This is far enough for the swipe list to open the row's hidden menu.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 80, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 400, y, 0));
		// The delete button is found by its label within the swiped row, and tapping it only works
		// after the swipe has uncovered it.
		withText(r, a.getString(R.string.shopping_delete)).performClick();
	}

	@Test
	public void cartTabTicksLinesAndTotalsThem() {
		loggedInWithCart(THREE);
		HomeActivity home = cartTab(3);
		List<View> rows = rows(home);
		assertEquals("宇治抹茶粉 100g", text(rows.get(2), R.id.shopping_mer_details));
		assertEquals("RMB 99.00", text(rows.get(0), R.id.shopping_money));
		assertEquals("2", text(rows.get(0), R.id.shopping_cart_mer_number_));
		// Ticking row 0 (2 × 99.00) gives 198.00. Adding row 2 (1 × 128.00) gives 326.00, and
		// select-all adds row 1's 68.00 for 394.00.
		tap(home, 0, R.id.shopping_select_);
		assertEquals("198.00", total(home));
		tap(home, 2, R.id.shopping_select_);
		assertEquals("326.00", total(home));
		home.findViewById(R.id.check_all_button).performClick();
		assertEquals("394.00", total(home));
		// A second tap on select-all clears every tick, so the total drops back to 0.00.
		home.findViewById(R.id.check_all_button).performClick();
		assertEquals("0.00", total(home));
	}

	@Test
	public void swipeDeleteRemovesALineOnTheScreenAndOnTheTab() {
		loggedInWithCart(THREE);
		ShoppingCartActivity cart = cartScreen(3);
		swipeDelete(cart, 0);
		waitFor("the line gone", () -> rows(cart).size() == 2);
		// The first line is gone both on screen and on the server, and the screen confirms the
		// change with a toast.
		assertEquals(cart.getString(R.string.already_change), lastToast());
		assertEquals("[\"200511\",\"200711\"]", ids(serverCart()));
		tap(cart, 0, R.id.shopping_select_);
		// The cart screen formats its total with a "RMB" prefix, while the tab shows the bare
		// amount for the same line.
		assertEquals("RMB68.00", total(cart));
		// The tab reloads from the server, so it shows only the two lines left after the screen's
		// deletion.
		HomeActivity home = cartTab(2);
		swipeDelete(home, 1);
		waitFor("the line gone", () -> rows(home).size() == 1);
		assertEquals("[\"200511\"]", ids(serverCart()));
		tap(home, 0, R.id.shopping_select_);
		assertEquals("68.00", total(home));
	}

	/**
	 * Reduces a cart to its ordered id list as JSON text, so a single string comparison checks
	 * both which lines remain and their order.
	 */
	private static String ids(JSONArray cart) {
		JSONArray ids = new JSONArray();
		for (int i = 0; i < cart.size(); i++) {
			ids.add(cart.getJSONObject(i).getString("id"));
		}
		return ids.toJSONString();
	}

	@Test
	public void quantityChangesOnTheServerWithinOneTo99() {
		JSONArray lines = loggedInWithCart("200111", 2, "200511", 99);
		HomeActivity home = cartTab(2);
		tap(home, 0, R.id.shopping_select_);
		tap(home, 0, R.id.shopping_cart_number_add);
		waitFor("3 on the screen", () -> "3".equals(text(rows(home).get(0), R.id.shopping_cart_mer_number_)));
		assertEquals("3", lines.getJSONObject(0).getString("quantity"));
		assertEquals("297.00", total(home));
		// Three subtractions from 3 stop at 1, not 0, so the total falls back to 1 × 99.00.
		for (int i = 0; i < 3; i++) {
			tap(home, 0, R.id.shopping_cart_number_sub);
		}
		waitFor("1 on the screen", () -> "1".equals(text(rows(home).get(0), R.id.shopping_cart_mer_number_)));
		waitFor("1 on the server", () -> "1".equals(lines.getJSONObject(0).getString("quantity")));
		assertEquals("99.00", total(home));
		// Adding to a line already at 99 leaves it at 99, so ticking it gives 99.00 + 99 × 68.00 =
		// 6831.00.
		tap(home, 1, R.id.shopping_cart_number_add);
		tap(home, 1, R.id.shopping_select_);
		assertEquals("6831.00", total(home));
		waitFor("99 on the screen", () -> "99".equals(text(rows(home).get(1), R.id.shopping_cart_mer_number_)));
		assertEquals("99", lines.getJSONObject(1).getString("quantity"));
	}

	@Test
	public void editModeDeletesTheTickedLines() {
		loggedInWithCart(THREE);
		ShoppingCartActivity cart = cartScreen(3);
		cart.findViewById(R.id.shopping_edit_button).performClick();
		assertEquals(cart.getString(R.string.shopping_delete), ((TextView) cart.findViewById(R.id.goto_settle_accounts)).getText().toString());
		assertTrue(!cart.findViewById(R.id.shopping_total_amount).isShown());
		// With nothing ticked, the delete button refuses with a toast.
		cart.findViewById(R.id.goto_settle_accounts).performClick();
		assertEquals("请选择商品", lastToast());
		tap(cart, 0, R.id.shopping_select_);
		// Rows 0 and 2 are deleted together, leaving only the middle line, 200511.
		tap(cart, 2, R.id.shopping_select_);
		cart.findViewById(R.id.goto_settle_accounts).performClick();
		waitFor("one line left", () -> rows(cart).size() == 1);
		assertEquals("泰国香脆海苔 12包", text(rows(cart).get(0), R.id.shopping_mer_details));
		assertEquals("[\"200511\"]", ids(serverCart()));
		cart.findViewById(R.id.shopping_edit_button).performClick();
		assertEquals(cart.getString(R.string.go_to_settle_accounts), ((TextView) cart.findViewById(R.id.goto_settle_accounts)).getText().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void checkoutTakesTheTickedLinesToTheOrderAndNothingTickedIsRefused() {
		loggedInWithCart(THREE);
		HomeActivity home = cartTab(3);
		// Checkout with no ticked line is refused before any screen starts.
		home.findViewById(R.id.goto_settle_accounts).performClick();
		assertEquals(home.getString(R.string.please_select_chant), lastToast());
		tap(home, 0, R.id.shopping_select_);
		tap(home, 2, R.id.shopping_select_);
		home.findViewById(R.id.goto_settle_accounts).performClick();
		Intent order = nextStarted(home);
		assertEquals(CommonOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order screen is told the buying type 2 and gets only the ticked lines, in cart
		// order, with their price and quantity.
		assertEquals(2, order.getIntExtra("common_buying_type_", 0));
		List<ShoppingCartBean.CShoppingMer> lines = (List<ShoppingCartBean.CShoppingMer>) order.getSerializableExtra("go_for_common_pay");
		assertEquals(2, lines.size());
		assertEquals("200111 99.00 2", lines.get(0).id + " " + lines.get(0).price + " " + lines.get(0).quantity);
		assertEquals("200711 128.00 1", lines.get(1).id + " " + lines.get(1).price + " " + lines.get(1).quantity);
	}

	@Test
	public void loggedOutTheCartScreenIsRefused() {
		// startApp without logIn leaves no user, so the cart screen shows the login toast and no
		// rows.
		startApp();
		HomeActivity home = launch(HomeActivity.class, new Intent());
		home.findViewById(R.id.rb_overseas).performClick();
		home.findViewById(R.id.to_shopping_cart).performClick();
		ShoppingCartActivity cart = follow(home, ShoppingCartActivity.class);
		waitFor("the refusal", () -> "请先登录".equals(lastToast()));
		assertEquals(0, rows(cart).size());
	}

	@Test
	public void backFromCheckoutAfterLoadingMoreShowsEachLineOnce() {
		Object[] twelve = new Object[24];
		// Twelve lines, one of each spec, which is more than the first page of 10 holds.
		String[] ids = { "200111", "200112", "200211", "200321", "200322", "200323", "200411", "200412", "200511", "200611", "200711", "200811" };
		for (int i = 0; i < 12; i++) {
			twelve[2 * i] = ids[i];
			twelve[2 * i + 1] = 1;
		}
		loggedInWithCart(twelve);
		HomeActivity home = launch(HomeActivity.class, new Intent());
		home.findViewById(R.id.rb_overseas).performClick();
		home.findViewById(R.id.to_shopping_cart).performClick();
		// The activity is built through a controller rather than launch, so the test can later
		// drive its lifecycle by hand.
		ActivityController<ShoppingCartActivity> c = Robolectric.buildActivity(ShoppingCartActivity.class, nextStarted(home)).setup();
		ShoppingCartActivity cart = c.get();
		ListView list = cart.findViewById(R.id.swipe_lv);
		waitFor("page 1", () -> lines(list) == 10);
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0).performClick();
		waitFor("page 2", () -> lines(list) == 12 && rows(cart).size() > 0);
		tap(cart, 0, R.id.shopping_select_);
		cart.findViewById(R.id.goto_settle_accounts).performClick();
		assertEquals(CommonOrderActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
		// Returning from checkout runs the restart path. The reload must start over at page 1 (10
		// lines) rather than append to the 12 already shown, which would duplicate lines.
		c.pause().stop().restart().start().resume();
		waitFor("the reload", () -> !cart.findViewById(R.id.shopping_loading).isShown());
		assertEquals(10, lines(list));
	}

	/**
	 * Counts the wrapped adapter's items, so header and footer views are excluded. It reads 0
	 * before any adapter is set.
	 */
	private static int lines(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
