/*
 * Tests HomePageDetails, the merchant list of one category in the current place. Each test opens
 * it through the base `category(i)`, which loads the home screen, clicks tile i and waits for
 * rows. The checks cover: paging with the load-more footer and pull to refresh, the images for no
 * results, server failure and no network, the area and type filter popups, and sorting. Filter
 * popups are opened with `openFilter`, which retries until the waited list has choices, then rows
 * are picked with `click` on the popup's lists. FOOD is the expected order of the Thailand food
 * list and is also used by MapTest.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;
import com.brameria.beibeiyou.xlisetview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** H3 the merchants of a category in the place, H4 narrowing and sorting them. */
public class MerchantListTest extends HomeTestCase {

	/** Thailand's food merchants (12) in the server's order */
	static final List<String> FOOD = Arrays.asList("曼谷海鲜酒家", "冬阴功小馆", "耀华力街头小吃", "暹罗芒果甜品", "暹罗日式拉面",
			"素坤逸韩式烤肉", "素坤逸牛排馆", "考山路咖啡屋", "唐人街粿条汤", "乍都乍椰子冰", "宁曼路咖啡馆", "芭东海鲜餐厅");

	@Test
	public void aCategoryListsItsMerchantsTenAPage() {
		HomePageDetails page = category(0);
		XListView lv = list(page);
		assertEquals("美食", ((TextView) page.findViewById(R.id.other_title_text)).getText().toString());
		// The first page shows ten of FOOD's twelve merchants, in the server's order.
		assertEquals(FOOD.subList(0, 10), names(page));

		// The footer loads page 2, which brings the last two. A further click with nothing left
		// hides the footer, and the count stays at 12.
		footer(lv).performClick();
		waitFor("page 2", () -> merchants(page).getCount() == 12);
		assertEquals(FOOD, names(page));
		footer(lv).performClick();
		assertEquals(View.GONE, footer(lv).getVisibility());
		assertEquals(12, merchants(page).getCount());

		// A pull reloads page 1 only, so the count falls back to 10 and the footer shows again.
		// The null check proves the drag was not taken for a row tap.
		pullToRefresh(lv);
		waitFor("page 1 again", () -> merchants(page).getCount() == 10);
		assertNull("the pull opened a row", shadowOf(page).getNextStartedActivity());
		assertEquals(View.VISIBLE, footer(lv).getVisibility());

		// List position 2 counts the list's header row, so it is wrapped row 1, the second
		// merchant, whose id is expected to be 1006.
		lv.performItemClick(merchants(page).getView(1, null, lv), 2, 0);
		Intent details = nextStarted(page);
		assertEquals(MerchantDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1006", ((MerchantSrarchBean.MerList) details.getSerializableExtra("mer_details_info_")).merchantId);
	}

	@Test
	public void noMerchantsNoNetworkAndNoServerShowTheirImages() {
		startApp();
		// A search text with no matching shop opens the list as a search that returns nothing.
		HomePageDetails none = launch(HomePageDetails.class, new Intent().putExtra("from_search_history_", "没有这家店"));
		waitFor("the empty answer", () -> none.findViewById(R.id.net_back_search_text).isShown());
		assertEquals(R.drawable.no_data, shadowOf(none.findViewById(R.id.net_back_no_data).getBackground()).getCreatedFromResId());

		HomePageDetails page = category(0);
		// With the server stopped, the pull's request fails. A server_error toast and the no_data
		// image follow.
		StubServer.stop();
		pullToRefresh(list(page));
		waitFor("the failure", () -> page.getString(R.string.server_error).equals(lastToast()));
		assertEquals(R.drawable.no_data, image(page.findViewById(R.id.net_back_image)));
		assertTrue(page.findViewById(R.id.net_back_image_ll).isShown());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a new list launched with the same intent shows the network_error
		// image at once, with no wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomePageDetails offline = launch(HomePageDetails.class, page.getIntent());
		assertTrue(offline.findViewById(R.id.net_back_image_ll).isShown());
		assertEquals(R.drawable.network_error, image(offline.findViewById(R.id.net_back_image)));
	}

	@Test
	public void areaAndTypeNarrowTheList() {
		HomePageDetails page = category(0);
		// The wait is on the area column, because its choices come from a reply. The city is then
		// picked in the first column and Nimman in the second.
		openFilter(page.findViewById(R.id.select_btn1), R.id.search_two_list);
		click(popup(R.id.search_one_list), "清迈");
		click(popup(R.id.search_two_list), "宁曼路");
		waitFor("Nimman's food", () -> names(page).equals(Arrays.asList("宁曼路咖啡馆")));
		// opened again, the popup shows the first city's areas, and a tap picks the area shown
		ListView areas = openFilter(page.findViewById(R.id.select_btn1), R.id.search_two_list);
		// Row texts are compared with spaces removed; each row is one line.
		assertEquals("暹罗\n素坤逸\n考山路\n唐人街\n乍都乍\n", rows(areas).replace(" ", ""));
		click(areas, "暹罗");
		waitFor("Siam's food", () -> names(page).equals(Arrays.asList("暹罗芒果甜品", "暹罗日式拉面")));

		// The type filter also has two columns, category then type. It narrows the Siam result
		// that is still in force to one cafe.
		openFilter(page.findViewById(R.id.select_btn2), R.id.search_two_list);
		click(popup(R.id.search_one_list), "美食");
		click(popup(R.id.search_two_list), "甜品咖啡");
		waitFor("Siam's cafes", () -> names(page).equals(Arrays.asList("暹罗芒果甜品")));

		openFilter(page.findViewById(R.id.select_btn2), R.id.search_two_list);
		click(popup(R.id.search_one_list), "美食");
		click(popup(R.id.search_two_list), "泰国菜");
		// A type with no merchant in Siam shows the empty-result text and leaves no rows.
		waitFor("nothing", () -> page.findViewById(R.id.net_back_search_text).isShown());
		assertEquals(0, merchants(page).getCount());
	}

	@Test
	public void inACityTheAreasComeWithAll() {
		// With Tokyo saved, the list is Tokyo's. The area filter is then the single `pop_list`,
		// with 全部 as its first row.
		chooseTokyo();
		HomePageDetails page = category(0);
		assertEquals(Arrays.asList("银座寿司", "浅草天妇罗", "涩谷拉面"), names(page));
		ListView areas = openFilter(page.findViewById(R.id.select_btn1), R.id.pop_list);
		assertEquals("全部\n银座\n新宿\n涩谷\n浅草\n", rows(areas).replace(" ", ""));
		click(areas, "银座");
		waitFor("Ginza's food", () -> names(page).equals(Arrays.asList("银座寿司")));
		// Picking 全部 brings back all three Tokyo merchants.
		click(openFilter(page.findViewById(R.id.select_btn1), R.id.pop_list), "全部");
		waitFor("Tokyo's food", () -> merchants(page).getCount() == 3);
	}

	@Test
	public void sortingAfterLoadingMoreStartsAgainFromPageOne() throws Exception {
		// A known cell gives the device a position, which the "nearest" sort needs.
		google();
		inCell("52001", 1001, 20011); // Siam
		HomePageDetails page = category(0);
		footer(list(page)).performClick();
		waitFor("page 2", () -> merchants(page).getCount() == 12);

		// Sorting after page 2 was loaded must show page 1 again, ten rows in the new order.
		page.findViewById(R.id.select_btn3).performClick();
		click(popup(R.id.pop_list), "评价最好");
		waitFor("the best rated", () -> names(page).get(0).equals("曼谷海鲜酒家") && merchants(page).getCount() == 10);
		assertEquals(Arrays.asList("曼谷海鲜酒家", "冬阴功小馆", "宁曼路咖啡馆", "耀华力街头小吃"), names(page).subList(0, 4));
		footer(list(page)).performClick();
		waitFor("page 2", () -> merchants(page).getCount() == 12);
		// Page 2 continues the sort's order.
		assertEquals("芭东海鲜餐厅", names(page).get(11));

		page.findViewById(R.id.select_btn3).performClick();
		click(popup(R.id.pop_list), "离我最近");
		waitFor("the nearest", () -> names(page).get(0).equals("暹罗芒果甜品") && merchants(page).getCount() == 10);
		footer(list(page)).performClick();
		waitFor("page 2", () -> merchants(page).getCount() == 12);
		assertEquals(Arrays.asList("暹罗芒果甜品", "暹罗日式拉面"), names(page).subList(0, 2));
		// Sorted by nearness, the Siam shops come first and the Chiang Mai and Patong shops come
		// last.
		assertEquals(Arrays.asList("宁曼路咖啡馆", "芭东海鲜餐厅"), names(page).subList(10, 12));
	}

	@Test
	public void nearestWithoutAPositionSaysSoAndKeepsTheList() throws Exception {
		google();
		// With an unknown cell there is no position, so choosing "nearest" only shows a toast.
		inCell("46000", 1, 1); // a cell the geolocation service does not know
		HomePageDetails page = category(0);
		page.findViewById(R.id.select_btn3).performClick();
		click(popup(R.id.pop_list), "离我最近");
		waitFor("the failure", () -> page.getString(R.string.not_location_by_map_).equals(lastToast()));
		assertEquals(FOOD.subList(0, 10), names(page));
		// Passes whether the DISTENTS fragment is absent or only hidden.
		assertFalse(page.getSupportFragmentManager().findFragmentByTag("DISTENTS") != null
				&& page.getSupportFragmentManager().findFragmentByTag("DISTENTS").isVisible());
	}
}
