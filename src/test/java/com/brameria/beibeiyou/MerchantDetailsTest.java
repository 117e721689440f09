/*
 * Walks the merchant details screen reached from a shopping list row. It covers the shown info,
 * the favourite button that needs a login and round-trips through the server's seed, the comment
 * list and a comment's pictures, the picture grid opening one picture full size, and the map call
 * for this single merchant. Every test starts from siamParagon, which opens the list, taps the row
 * found by its name and waits until the details content is shown.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brameria.beibeiyou.home.activity.CommentListActivity;
import com.brameria.beibeiyou.home.activity.CopyOfMapActivity;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.activity.MorePicActivity;
import com.brameria.beibeiyou.home.activity.ShowPicActivity;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.xlisetview.XListView;

import org.junit.Test;

/** H6 merchant details: info, favourite, comments, pictures, on the map. */
public class MerchantDetailsTest extends HomeTestCase {

	/** Siam Paragon's details, opened from its row in the shopping list of the home page */
	static MerchantDetailsActivity siamParagon() {
		HomePageDetails list = category(1);
		XListView lv = list(list);
		// Looks the row up by name rather than by a fixed index, and passes row + 1 as the list
		// position, one past the adapter index.
		int row = names(list).indexOf("暹罗百丽宫");
		lv.performItemClick(merchants(list).getView(row, null, lv), row + 1, 0);
		MerchantDetailsActivity d = launch(MerchantDetailsActivity.class, nextStarted(list));
		waitFor("the details", () -> d.findViewById(R.id.mer_details_content).isShown());
		return d;
	}

	private static String collect(MerchantDetailsActivity d) {
		return ((Button) d.findViewById(R.id.mer_details_collect)).getText().toString();
	}

	@Test
	public void detailsShowAndTheFavouriteTurnsOnAndOffAfterLogin() {
		MerchantDetailsActivity d = siamParagon();
		String text = screenText(d.getWindow().getDecorView());
		assertTrue(text, text.contains("暹罗百丽宫") && text.contains("好评率67%") && text.contains("用户评价 (3)")
				&& text.contains("991 Rama I Rd") && text.contains("+66 2 610 8000"));
		assertEquals("收藏", collect(d));
		d.findViewById(R.id.mer_details_collect).performClick();
		// Logged out, tapping the favourite starts the login screen.
		assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());

		logIn();
		d.findViewById(R.id.mer_details_collect).performClick();
		waitFor("the favourite", () -> "取消收藏".equals(collect(d)));
		assertEquals("已收藏", lastToast());
		// The favourite is stored on the server as this merchant's id 1001 in the seeded user's
		// list.
		assertTrue(server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("favMerchants").contains("1001"));

		// A new details screen built from the same intent reads the favourite state back, so its
		// button starts with the remove label.
		MerchantDetailsActivity again = launch(MerchantDetailsActivity.class, d.getIntent());
		waitFor("the details", () -> again.findViewById(R.id.mer_details_content).isShown());
		assertEquals("取消收藏", collect(again));
		again.findViewById(R.id.mer_details_collect).performClick();
		waitFor("no favourite", () -> "收藏".equals(collect(again)));
		assertFalse(server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("favMerchants").contains("1001"));
	}

	@Test
	public void commentsAndTheirPictures() {
		MerchantDetailsActivity d = siamParagon();
		d.findViewById(R.id.mer_details_comments).performClick();
		Intent open = nextStarted(d);
		assertEquals(CommentListActivity.class.getName(), open.getComponent().getClassName());
		CommentListActivity c = launch(CommentListActivity.class, open);
		XListView lv = (XListView) c.findViewById(R.id.comment_xlv);
		waitFor("the comments", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		String rows = rows(lv);
		// Authors must appear in the seeded order, and the comment text must be among the rows.
		assertTrue(rows, rows.indexOf("背包客阿杰") < rows.indexOf("Amy") && rows.indexOf("Amy") < rows.indexOf("小鱼去旅行"));
		assertTrue(rows.contains("商场很大"));

		// Adapter row 3 is the comment with two pictures; tapping its picture strip opens them in
		// the grid.
		View withPictures = lv.getAdapter().getView(3, null, lv).findViewById(R.id.mer_per_comment_ll);
		withPictures.performClick();
		MorePicActivity pics = launch(MorePicActivity.class, nextStarted(c));
		GridView grid = (GridView) pics.findViewById(R.id.more_pic);
		waitFor("the comment's pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
	}

	@Test
	public void picturesOpenFullSizeAndBack() {
		MerchantDetailsActivity d = siamParagon();
		d.findViewById(R.id.mer_details_more_pic).performClick();
		MorePicActivity pics = launch(MorePicActivity.class, nextStarted(d));
		GridView grid = (GridView) pics.findViewById(R.id.more_pic);
		waitFor("the pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Tapping grid item 1 gives the title 2 / 3: the index counted from one, over the picture
		// count.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		Intent open = nextStarted(pics);
		assertEquals(ShowPicActivity.class.getName(), open.getComponent().getClassName());
		ShowPicActivity show = launch(ShowPicActivity.class, open);
		assertEquals("2 / 3", ((TextView) show.findViewById(R.id.other_title_text)).getText().toString());
		// The iamge extra, under the key as spelled, carries the picture URLs joined by commas,
		// starting with one under the server's base.
		assertTrue(open.getStringExtra("iamge").startsWith(server.base + "img/mer/shop.png,"));
		show.findViewById(R.id.other_back_title).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void theMerchantOnTheMap() throws Exception {
		google();
		MerchantDetailsActivity d = siamParagon();
		d.findViewById(R.id.mer_details_map).performClick();
		Intent open = nextStarted(d);
		assertEquals(CopyOfMapActivity.class.getName(), open.getComponent().getClassName());
		CopyOfMapActivity map = launch(CopyOfMapActivity.class, open);
		// The one-merchant call passes a single quoted string of name, latitude, longitude and a
		// trailing 0, separated by commas.
		assertEquals("getinfobyone('暹罗百丽宫,13.7462,100.5347,0')", MapTest.pageCall(map));
	}
}
