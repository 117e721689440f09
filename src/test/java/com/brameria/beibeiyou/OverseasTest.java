/*
 * Exercises the overseas tab's goods browsing. Level-1 categories sit in a list and their
 * sub-categories in a grid; tapping a grid cell opens a goods list. The list is sorted and
 * filtered through pop-up lists, and search results load page by page. A goods item shows its
 * prices, stock and pictures, opens its purchase notice, its reviews and its merchant's other
 * goods. Helpers from ShopSteps tap rows, follow the activity a tap started and read one text view
 * per row, and every check waits for the server's answer before comparing.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.ShopSteps.column;
import static com.brameria.beibeiyou.ShopSteps.follow;
import static com.brameria.beibeiyou.ShopSteps.overseasTab;
import static com.brameria.beibeiyou.ShopSteps.tapRow;
import static com.brameria.beibeiyou.ShopSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.MorePicActivity;
import com.brameria.beibeiyou.home.activity.SearchActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetailListActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.overseas.activity.AllMerchantList;
import com.brameria.beibeiyou.overseas.activity.CommonCommentList;
import com.brameria.beibeiyou.overseas.activity.PurchaseInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** O1-O3: goods categories, goods lists and a goods item, from the overseas tab. */
public class OverseasTest extends AppTestCase {

	/** The goods list of sub-category gridPos of level-1 category level1, opened from the overseas tab. */
	private static AllMerchantList category(int level1, String sub, int gridPos) {
		HomeActivity home = overseasTab();
		// Row 0's sub-categories are shown when the tab opens, so only other rows need a tap and a
		// wait; sub is not read for row 0 and may be null.
		if (level1 > 0) {
			tapRow((ListView) home.findViewById(R.id.quantity_buying_lv), level1);
			waitFor("the sub-categories of row " + level1, () -> screenText(home.getWindow().getDecorView()).contains(sub));
		}
		tapRow((GridView) home.findViewById(R.id.quantity_buying_gv), gridPos);
		AllMerchantList list = follow(home, AllMerchantList.class);
		// The goods arrive asynchronously, so the list is returned only once at least one name is
		// shown.
		waitFor("the goods", () -> names(list).size() > 0);
		return list;
	}

	private static List<String> names(AllMerchantList list) {
		// One introduce text per row, in list order, used as the goods name in every comparison.
		return column((ListView) list.findViewById(R.id.common_mer_list_), R.id.common_mer_introduce);
	}

	/** Picks row pos of the pop-up list that button id opens, then waits for the list to become expected. */
	private static void pick(AllMerchantList list, int id, int pos, String... expected) {
		list.findViewById(id).performClick();
		// The sort and filter buttons each open a PopupWindow; the latest one is the pop-up just
		// opened.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView rows = pop.getContentView().findViewById(R.id.pop_list);
		// The pop-up's rows may load late, so the wait holds until row pos exists before tapping
		// it.
		waitFor("the pop-up rows", () -> rows.getCount() > pos);
		tapRow(rows, pos);
		// Compares the names in order, so a sort is proven by the exact sequence and a filter by
		// the exact set.
		waitFor("the goods " + Arrays.asList(expected), () -> names(list).equals(Arrays.asList(expected)));
	}

	@Test
	public void categoriesInTwoLevelsOpenTheGoodsOfASubcategory() {
		HomeActivity home = overseasTab();
		String screen = screenText(home.getWindow().getDecorView());
		// Both level-1 names and the first row's sub-categories are on screen from the start.
		for (String s : new String[] { "美妆护肤", "零食特产", "营养保健", "当地旅游", "面膜", "防晒护肤", "彩妆" }) {
			assertTrue(s, screen.contains(s));
		}
		tapRow((ListView) home.findViewById(R.id.quantity_buying_lv), 1);
		waitFor("the snack sub-categories", () -> screenText(home.getWindow().getDecorView()).contains("茶饮"));
		// Selecting another level-1 row replaces the grid's sub-categories rather than adding to
		// them.
		assertTrue(!screenText(home.getWindow().getDecorView()).contains("面膜"));
		tapRow((GridView) home.findViewById(R.id.quantity_buying_gv), 1);
		AllMerchantList list = follow(home, AllMerchantList.class);
		waitFor("the tea", () -> names(list).equals(Arrays.asList("宇治抹茶粉")));
	}

	@Test
	public void goodsSortBySalesPriceAndRatingAndFilterByCountry() {
		AllMerchantList list = category(1, "茶饮", 0);
		assertEquals(Arrays.asList("泰国香脆海苔", "冻干榴莲干", "东京香蕉味蛋糕"), names(list));
		// Each position of the first pop-up gives its own ordering of the same three goods, and
		// the expected list pins it down.
		pick(list, R.id.common_select_btn1, 2, "泰国香脆海苔", "东京香蕉味蛋糕", "冻干榴莲干");
		pick(list, R.id.common_select_btn1, 1, "冻干榴莲干", "东京香蕉味蛋糕", "泰国香脆海苔");
		pick(list, R.id.common_select_btn1, 3, "泰国香脆海苔", "冻干榴莲干", "东京香蕉味蛋糕");
		// The second pop-up filters by country: row 0 keeps a single item, and the screen then
		// names that country.
		pick(list, R.id.common_select_btn2, 0, "东京香蕉味蛋糕");
		assertTrue(screenText(list.getWindow().getDecorView()).contains("日本"));
		pick(list, R.id.common_select_btn2, 1, "泰国香脆海苔", "冻干榴莲干");
	}

	@Test
	public void searchTextListsMatchingGoodsPageByPage() {
		HomeActivity home = overseasTab();
		home.findViewById(R.id.title_search_overseas).performClick();
		SearchActivity search = follow(home, SearchActivity.class);
		EditText edit = search.findViewById(R.id.search_edit);
		edit.setText("a");
		// The search runs on the keyboard's search action, not on text change.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AllMerchantList list = follow(search, AllMerchantList.class);
		// A page holds 10 goods. Tapping the list footer with its normal hint text loads 5 more,
		// and 15 distinct names show that the second page repeats none of the first.
		waitFor("page 1", () -> names(list).size() == 10);
		withText(list.findViewById(R.id.common_mer_list_), list.getString(R.string.xlistview_footer_hint_normal)).performClick();
		waitFor("page 2", () -> names(list).size() == 15);
		assertEquals(15, names(list).stream().distinct().count());
	}

	@Test
	public void goodsItemShowsPicturesPriceStockAndItsPurchaseNotice() throws Exception {
		AllMerchantList list = category(0, null, 0);
		// Row 1 of the first sub-category is the item checked below.
		tapRow((ListView) list.findViewById(R.id.common_mer_list_), 1);
		AllMerDetails item = follow(list, AllMerDetails.class);
		waitFor("the item", () -> screenText(item.getWindow().getDecorView()).contains("玻尿酸保湿面膜"));
		String screen = screenText(item.getWindow().getDecorView());
		for (String s : new String[] { "RMB 99.00", "RMB 128.00", "库存:160件", "销量：1520", "新宿药妆店", "用户评价（3）" }) {
			assertTrue(s + " in " + screen, screen.contains(s));
		}
		// The item has one picture, so the pager shows one dot.
		assertEquals(1, ((LinearLayout) item.findViewById(R.id.mer_dots_ll)).getChildCount());
		item.findViewById(R.id.purchase_info_common).performClick();
		PurchaseInfoActivity notice = follow(item, PurchaseInfoActivity.class);
		String url = shadowOf((WebView) notice.findViewById(R.id.purchase_info_webView)).getLastLoadedUrl();
		assertEquals(server.pageUrl("goodsTips", "2001"), url);
		// The URL is opened and read, so the test checks the notice page's content as well as its
		// address.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("海外商家直邮"));
		}
	}

	@Test
	public void reviewsOfAGoodsItemAndAReviewsPictures() {
		AllMerDetails item = ShopSteps.goods("2001");
		item.findViewById(R.id.net_evaluate_common).performClick();
		CommonCommentList reviews = follow(item, CommonCommentList.class);
		ListView rows = reviews.findViewById(R.id.comment_xlv);
		// Three rows must be shown before nicknames and contents are compared in order.
		waitFor("the reviews", () -> column(rows, R.id.nickname).size() == 3);
		assertEquals(Arrays.asList("Mia", "Amy", "樱花妹"), column(rows, R.id.nickname));
		assertEquals(Arrays.asList("精华有点黏。", "物流十天到，包装完好。", "很保湿，敷完第二天皮肤水水的。"),
				column(rows, R.id.all_comment_page_contents));
		// The second-to-last row is the review with a picture; its strip holds one thumbnail, and
		// tapping the strip opens the picture screen.
		LinearLayout pics = rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.mer_per_comment_ll);
		assertEquals(1, pics.getChildCount());
		pics.performClick();
		MorePicActivity more = follow(reviews, MorePicActivity.class);
		GridView grid = more.findViewById(R.id.more_pic);
		// The grid's adapter is set once the pictures load, so both its presence and its count are
		// polled.
		waitFor("the review's pictures", () -> grid.getAdapter() != null && grid.getCount() == 1);
	}

	@Test
	public void theMerchantsOtherGoodsOpenTheirOwnItem() {
		AllMerDetails item = ShopSteps.goods("2001");
		item.findViewById(R.id.rl_mer_name_layout).performClick();
		AllMerDetailListActivity mer = follow(item, AllMerDetailListActivity.class);
		GridView grid = mer.findViewById(R.id.gv_mer_list);
		// The merchant has two goods, including the one the item page was opened from.
		waitFor("the merchant's goods", () -> column(grid, R.id.tv_pro_name).size() == 2);
		assertEquals(Arrays.asList("清爽防晒乳 SPF50+", "玻尿酸保湿面膜"), column(grid, R.id.tv_pro_name));
		assertTrue(screenText(mer.getWindow().getDecorView()).contains("新宿药妆店"));
		tapRow(grid, 0);
		Intent next = nextStarted(mer);
		assertEquals(AllMerDetails.class.getName(), next.getComponent().getClassName());
		// Tapping the first cell opens the other goods item's detail, passing that item's own
		// mer_id.
		assertEquals("2003", next.getStringExtra("mer_id"));
	}
}
