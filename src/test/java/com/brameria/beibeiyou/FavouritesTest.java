/*
 * Covers the user's favourite merchants and goods on the collection screen, which has one tab per
 * kind. openFavourites logs in and reaches the screen from the mine tab, then waits for the first
 * merchant row. Rows are removed either by swiping one to uncover its menu, or by opening the item
 * and un-favouriting it on its own page and coming back. fav reads the stub server's record of the
 * user's favourites for comparison.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.mine.activity.MyCollectionActivityII;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;

import org.junit.Test;

/** M3: favourite merchants and goods: list, remove one, open one and un-favourite it there. */
public class FavouritesTest extends AppTestCase {

	private JSONArray fav(String key) {
		// The server is locked while the array is cloned, so the copy is not taken while the
		// server is changing it, and later edits don't alter it.
		synchronized (server) {
			return (JSONArray) server.seed.getJSONArray("users").getJSONObject(0).getJSONArray(key).clone();
		}
	}

	private static MyCollectionActivityII openFavourites() {
		logIn();
		// The collection button is on the mine tab, so the screen is opened through it rather than
		// launched directly.
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_collection).performClick();
		MyCollectionActivityII favs = launch(MyCollectionActivityII.class, nextStarted(home));
		waitFor("the favourites", () -> list(favs).contains("银座寿司"));
		return favs;
	}

	/** the rows' texts */
	private static String list(MyCollectionActivityII favs) {
		ListView lv = (ListView) favs.findViewById(R.id.collection_xlv);
		// Rows are populated before reading, and a hidden list reads as empty, so a missing row
		// cannot be mistaken for a shown one.
		shadowOf(lv).populateItems();
		return lv.isShown() ? screenText(lv) : "";
	}

	private static void goodsTab(MyCollectionActivityII favs) {
		favs.findViewById(R.id.common_select_btn2).performClick();
		// Switching tabs reloads the list. The goods tab counts as shown once its first item's
		// name appears.
		waitFor("the goods", () -> list(favs).contains("宇治抹茶粉"));
	}

	/** swipes data row i to the left and taps the menu it uncovers */
	private static void swipeAndTapMenu(MyCollectionActivityII favs, int i) {
		ListView lv = (ListView) favs.findViewById(R.id.collection_xlv);
		// The list is measured and laid out at a fixed 480×800, so rows have real positions and
		// widths for the touch events to hit.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// Header views come first among the children, so the data row index is shifted past them.
		View row = lv.getChildAt(i + lv.getHeaderViewsCount());
		float y = (row.getTop() + row.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 400 and drags left to x 200, a 200 px swipe. The assertion
		// that follows checks that the row actually scrolled its menu into view.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 350, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, y, 0));
		assertTrue("the menu is uncovered", row.getScrollX() > 0);
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
	}

	@Test
	public void bothTabsListTheUsersFavourites() {
		MyCollectionActivityII favs = openFavourites();
		assertTrue(list(favs).contains("江南烤肉"));
		goodsTab(favs);
		String goods = list(favs);
		assertTrue(goods, goods.contains("宇治抹茶粉") && goods.contains("RMB 128.00") && !goods.contains("银座寿司"));
	}

	@Test
	public void swipingARowRemovesItFromTheFavourites() {
		MyCollectionActivityII favs = openFavourites();
		swipeAndTapMenu(favs, 0);
		waitFor("the merchant to go", () -> !list(favs).contains("银座寿司"));
		assertTrue(list(favs).contains("江南烤肉"));
		// Removing the first merchant row leaves only merchant 1603 on the server. Likewise,
		// removing the first goods row leaves only goods item 3004.
		assertEquals("[\"1603\"]", fav("favMerchants").toJSONString());
		goodsTab(favs);
		swipeAndTapMenu(favs, 0);
		waitFor("the goods item to go", () -> !list(favs).contains("宇治抹茶粉"));
		assertEquals("[\"3004\"]", fav("favGoods").toJSONString());
	}

	@Test
	public void unfavouritingAnOpenedMerchantDropsItsRow() {
		MyCollectionActivityII favs = openFavourites();
		ListView lv = (ListView) favs.findViewById(R.id.collection_xlv);
		// Clicking at the header count opens the first data row, the merchant with id 1103.
		shadowOf(lv).performItemClick(lv.getHeaderViewsCount());
		Intent open = nextStarted(favs);
		assertEquals("1103", open.getStringExtra("mer_id"));
		MerchantDetailsActivity mer = launch(MerchantDetailsActivity.class, open);
		waitFor("the merchant", () -> screenText(mer.getWindow().getDecorView()).contains("银座寿司"));
		mer.findViewById(R.id.mer_details_collect).performClick();
		// The merchant page confirms the un-favourite with a toast, after which the server list
		// must no longer hold 1103.
		waitFor("the un-favourite", () -> mer.getString(R.string.scr_collect_cancel).equals(lastToast()));
		assertFalse(fav("favMerchants").contains("1103"));
		mer.findViewById(R.id.title_back_ll).performClick();
		// Coming back from the merchant page makes the collection list reload, so the merchant's
		// row is gone and the other merchant remains.
		AddressTest.handBack(favs, mer, open);
		assertFalse(list(favs).contains("银座寿司"));
		assertTrue(list(favs).contains("江南烤肉"));
	}

	@Test
	public void unfavouritingAnOpenedGoodsItemDropsItsRow() {
		MyCollectionActivityII favs = openFavourites();
		goodsTab(favs);
		ListView lv = (ListView) favs.findViewById(R.id.collection_xlv);
		shadowOf(lv).performItemClick(lv.getHeaderViewsCount());
		Intent open = nextStarted(favs);
		// Goods open the AllMerDetails page, passing the goods id under the same mer_id key used
		// for merchants.
		assertEquals(AllMerDetails.class.getName(), open.getComponent().getClassName());
		assertEquals("2007", open.getStringExtra("mer_id"));
		AllMerDetails goods = launch(AllMerDetails.class, open);
		waitFor("the goods item", () -> screenText(goods.getWindow().getDecorView()).contains("宇治抹茶粉"));
		goods.findViewById(R.id.all_mer_collection).performClick();
		waitFor("the un-favourite", () -> !fav("favGoods").contains("2007"));
		goods.findViewById(R.id.title_go_back).performClick();
		AddressTest.handBack(favs, goods, open);
		assertFalse(list(favs).contains("宇治抹茶粉"));
	}
}
