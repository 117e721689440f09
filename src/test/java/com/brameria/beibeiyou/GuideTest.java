/*
 * Exercises the guide tab of HomeActivity. It covers the tab's three lists (scenic spots,
 * strategies, needs) in one XListView, the destination popup that switches city, paging through
 * the "load more" footer, the empty and error images, and the spot and web detail activities that
 * rows open. Most tests call openGuide first, because it sets the home and list fields that every
 * helper reads. Data comes from the stub server's seed: tests extend it with add before opening
 * the screen or before a refresh. Rows are read after Robolectric's populateItems, so they exist
 * without a real layout pass.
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
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.guide.activity.SceneryDetailActivity;
import com.brameria.beibeiyou.guide.activity.WebSceneryDetailActivity;
import com.brameria.beibeiyou.home.activity.CopyOfMapActivity;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.xlisetview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** G1-G4: the guide tab of HomeActivity (TravelGuideFragment), its destination popup and detail pages. */
public class GuideTest extends HomeTestCase {

	/**
	 * Set by openGuide, or directly by a test, and read by every helper. Both fields stay null
	 * until then.
	 */
	private HomeActivity home;
	private XListView list;

	/** no device position (SharedPrefHelper keeps its preferences in a static across tests) */
	@Before
	public void noPosition() {
		// An empty latitude and longitude mean no position. Tests that need distances set their
		// own coordinates before openGuide, and this reset keeps a previous test's coordinates
		// from changing the sort order and the distance text.
		SharedPrefHelper.getInstance().setLatitude("");
		SharedPrefHelper.getInstance().setLongitude("");
	}

	/** Starts the app, chooses the guide tab and waits for its first rows (scenic spots of 曼谷). */
	private void openGuide() {
		home = launch(HomeActivity.class, startApp());
		home.findViewById(R.id.rb_guide).performClick();
		list = (XListView) home.findViewById(R.id.guide_content);
		// Seeing 大皇宫 shows that the first page of the default city's spots has loaded.
		waitFor("the scenic spots", () -> rows().contains("大皇宫"));
	}

	/** what the list shows */
	private String rows() {
		// populateItems builds the adapter's rows into the list. A hidden list counts as showing
		// nothing, so a tab whose list is replaced by an empty image yields "".
		shadowOf(list).populateItems();
		return list.isShown() ? screenText(list) : "";
	}

	private int rowCount() {
		// The adapter count includes XListView's headers and footers, so only data rows are left
		// after subtracting them. For example, 12 items with one header and one footer would give
		// 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** opens a tab and waits for rows whose lines are shows (whole lines: another tab's text may hold them) */
	private void tab(int id, String shows) {
		home.findViewById(id).performClick();
		// Adding a newline before and requiring one after matches shows only as whole lines. A
		// shorter text therefore cannot match inside a longer line of another tab.
		waitFor(shows, () -> ("\n" + rows()).contains("\n" + shows + "\n"));
	}

	/** taps "load more" at the end of the list */
	private void loadMore(int rowsThen) {
		shadowOf(list).populateItems();
		// Clicks the footer wherever its visible text is found. The wait then checks the new
		// total, which is 12 after the second page in the paging test.
		clickText(list, home.getString(R.string.xlistview_footer_hint_normal));
		waitFor(rowsThen + " rows", () -> rowCount() == rowsThen);
	}

	private static void clickText(View v, String text) {
		// Searches depth-first and clicks every shown TextView whose text equals text. Hidden
		// matches are skipped.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	/** the image resource shown in place of the list */
	private int emptyImage() {
		ImageView iv = (ImageView) home.findViewById(R.id.comment_not_more);
		// Returns 0 unless the image is shown and the list is hidden, so an image left behind a
		// visible list does not count.
		return iv.isShown() && !list.isShown() ? shadowOf(iv.getBackground()).getCreatedFromResId() : 0;
	}

	/** Opens the destination popup, scrolls to the nation and taps the city there. */
	private PopupWindow pick(int nation, String city) {
		home.findViewById(R.id.tv_sel_destination).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView nations = (ListView) pop.getContentView().findViewById(R.id.lv_city_list);
		// Idling before and after setSelection lets the popup's list lay out and then scroll, so
		// the nation's row is among the children.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		nations.setSelection(nation);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// ListView children are only the visible rows, so the child index is the nation's position
		// minus the first visible position.
		GridView cities = (GridView) nations.getChildAt(nation - nations.getFirstVisiblePosition()).findViewById(R.id.gv_city_list);
		for (int i = 0; i < cities.getChildCount(); i++) {
			if (city.equals(((TextView) cities.getChildAt(i).findViewById(R.id.tv_lable)).getText().toString())) {
				// Clicks every city cell labelled with the name. The tests expect this tap to
				// close the popup.
				cities.performItemClick(cities.getChildAt(i), i, i);
			}
		}
		return pop;
	}

	private String label() {
		return ((TextView) home.findViewById(R.id.tv_sel_destination)).getText().toString();
	}

	private Intent openRow(int row) {
		shadowOf(list).populateItems();
		// row counts from the header at child 0, so openRow(1) opens the first data row (scenery
		// 7001 in the spot tests).
		list.performItemClick(list.getChildAt(row), row, row);
		return nextStarted(home);
	}

	/**
	 * Builds a minimal item that reuses the name as title and profile and has empty content. It
	 * appends the item to the seed array named key, so the next request for that list includes it.
	 */
	private static JSONObject add(StubServer srv, String key, String id, String cityId, String name) {
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("cityId", cityId);
		o.put("name", name);
		o.put("title", name);
		o.put("profile", name);
		o.put("content", new JSONArray());
		srv.seed.getJSONArray(key).add(o);
		return o;
	}

	@Test
	public void tabsShowSpotsStrategiesAndNeedsAndRefresh() {
		SharedPrefHelper.getInstance().setLatitude("13.7460");
		SharedPrefHelper.getInstance().setLongitude("100.5340");
		openGuide();
		assertEquals("泰国—曼谷", label());
		// nearest first, measured from the device's position
		assertTrue(rows().contains("四面佛\n.71km\n卧佛寺"));
		tab(R.id.id_tab_guide_ll, "曼谷三日游经典路线\n大皇宫、湄南河、夜市一网打尽");
		// The default city has three strategies.
		assertEquals(3, rowCount());
		tab(R.id.id_tab_function_ll, "泰国签证须知\n落地签与电子签办理材料");
		// This need is added after the needs tab has loaded, so only the pull to refresh can bring
		// it in. The count of 4 afterwards means three needs were shown before.
		add(server, "travelNeeds", "8599", "201", "曼谷雨季出行");
		pullToRefresh(list);
		waitFor("the refreshed needs", () -> rows().contains("曼谷雨季出行"));
		// The pull's touches must not also act as a row click that starts an activity.
		assertNull("the pull opened a row", shadowOf(home).getNextStartedActivity());
		assertEquals(4, rowCount());
	}

	@Test
	public void destinationPopupSetsLabelAndReloadsForThatCity() {
		SharedPrefHelper.getInstance().setLatitude("40.7580");
		SharedPrefHelper.getInstance().setLongitude("-73.9855");
		openGuide();
		// Nation 3 of the popup's list holds 纽约. Choosing it closes the popup and sets a label
		// with "-", unlike the "—" of the default label.
		PopupWindow pop = pick(3, "纽约");
		assertFalse(pop.isShowing());
		assertEquals("美国-纽约", label());
		// Distances are measured from the coordinates set above, nearest first.
		waitFor("New York's spots", () -> rows().contains("中央公园\n3.25km\n自由女神像\n9.12km"));
		assertFalse(rows().contains("大皇宫"));
		tab(R.id.id_tab_guide_ll, "纽约曼哈顿五日行");
		// Picking a city while on the strategies tab reloads that same tab for the new city and
		// drops the old city's rows.
		pick(1, "清迈");
		assertEquals("泰国-清迈", label());
		waitFor("Chiang Mai's strategies", () -> rows().contains("清迈慢生活指南") && !rows().contains("纽约"));
	}

	/** opens the first scenic spot (大皇宫) of the guide tab and waits for its detail */
	private SceneryDetailActivity spot() {
		openGuide();
		// The first data row carries the spot's id as scenery_id. The detail's address text shows
		// it has loaded.
		Intent intent = openRow(1);
		assertEquals("7001", intent.getStringExtra("scenery_id"));
		SceneryDetailActivity detail = launch(SceneryDetailActivity.class, intent);
		waitFor("the detail", () -> screenText(detail.getWindow().getDecorView()).contains("Na Phra Lan Rd, Phra Nakhon, Bangkok"));
		return detail;
	}

	@Test
	public void spotDetailShowsPictureIntroAddressAndOpensIntroPageAndMap() throws Exception {
		// The device is placed in a cell that the local GeoServer resolves to Siam. The logged-in
		// user gets merchant 1006 as a favourite, so the map page receives a favourite as well as
		// the nearest merchants.
		google();
		inCell("52001", 1001, 20011); // Siam, Bangkok
		logIn();
		server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("favMerchants").add("1006");
		SceneryDetailActivity detail = spot();
		assertTrue(screenText(detail.getWindow().getDecorView()).contains("曼谷王朝的皇宫建筑群，玉佛寺位于其中"));
		ImageView picture = (ImageView) detail.findViewById(R.id.iv_scenery);
		waitFor("the picture", () -> {
			// Each check idles the main looper, so the image loader's posted result can reach the
			// view.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return picture.getDrawable() != null;
		});
		assertEquals(server.pageUrl("spotTips", "7001"), shadowOf((WebView) detail.findViewById(R.id.wb_scenery_detail)).getLastLoadedUrl());
		detail.findViewById(R.id.rl_scan_detail).performClick();
		Intent intro = nextStarted(detail);
		assertEquals(WebSceneryDetailActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals(server.pageUrl("spot", "7001"), intro.getStringExtra("scenery_url"));
		detail.findViewById(R.id.iv_into_guide_map).performClick();
		Intent map = nextStarted(detail);
		assertEquals(CopyOfMapActivity.class.getName(), map.getComponent().getClassName());
		// Joins all the map extras into one string, so a single assertion reports every mismatch
		// at once.
		assertEquals("大皇宫 13.7500 100.4913 201 3 true", map.getStringExtra("name") + " " + map.getStringExtra("latitude") + " "
				+ map.getStringExtra("longitude") + " " + map.getStringExtra("city_id") + " " + map.getIntExtra("jump_map_make_", 0) + " "
				+ map.getBooleanExtra("home_jump_map_make_", false));
		// the merchants of the spot's city nearest the spot (the device is in Siam), the favourite apart
		String call = MapTest.pageCall(launch(CopyOfMapActivity.class, map));
		assertTrue(call, call.startsWith("hometomap(JSON.parse('[{"));
		List<JSONArray> near = MapTest.args(call);
		// The first argument holds 14 merchants, nearest to the spot first; its first entry's
		// coordinates are checked below.
		assertEquals(14, near.get(0).size());
		assertEquals("[考山路背包客旅舍, 考山路咖啡屋, 耀华力街头小吃, 唐人街粿条汤]", MapTest.names(near.get(0)).subList(0, 4).toString());
		assertEquals("[冬阴功小馆] [冬阴功小馆] 13.7585 100.4980", MapTest.names(near.get(1)) + " " + MapTest.names(near.get(2)) + " "
				+ near.get(0).getJSONObject(0).getString("la") + " " + near.get(0).getJSONObject(0).getString("lo"));
	}

	@Test
	public void spotMapWithoutAPositionOrAProvinceShowsTheSpotAlone() throws Exception {
		google();
		for (int[] cell : new int[][] { { 1, 1 }, { 9001, 90001 } }) { // unknown to the geolocation service; at sea, far from any province
			inCell("46000", cell[0], cell[1]);
			// Each pass opens a fresh guide and spot detail under the new cell.
			SceneryDetailActivity detail = spot();
			detail.findViewById(R.id.iv_into_guide_map).performClick();
			// Without a resolved position or province, the map page is called for the spot alone.
			assertEquals("getinfobyone('大皇宫,13.7500,100.4913,2')", MapTest.pageCall(launch(CopyOfMapActivity.class, nextStarted(detail))));
		}
	}

	@Test
	public void webPagesOfStrategiesAndNeedsAndTheirBridge() throws Exception {
		openGuide();
		tab(R.id.id_tab_function_ll, "泰国签证须知");
		// Needs rows open as web pages too, with the need's page URL as scenery_url.
		assertEquals(server.pageUrl("need", "8501"), openRow(1).getStringExtra("scenery_url"));
		tab(R.id.id_tab_guide_ll, "曼谷三日游经典路线");
		Intent intent = openRow(1);
		WebSceneryDetailActivity web = launch(WebSceneryDetailActivity.class, intent);
		String url = shadowOf((WebView) web.findViewById(R.id.wv_detail_scenery)).getLastLoadedUrl();
		assertEquals(server.pageUrl("strategy", "8001"), url);
		// Reads the page from the stub server, so its links can be matched below.
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains("曼谷三日游经典路线"));
		// the page's links call android.startAndroid(type, id)
		Object bridge = shadowOf((WebView) web.findViewById(R.id.wv_detail_scenery)).getJavascriptInterface("android");
		// Each entry gives the type passed to startAndroid, the activity it must start, and the
		// common_mer_info_type extra it must carry (null when absent).
		for (String[] want : new String[][] { { "2", MerchantDetailsActivity.class.getName(), null },
				{ "1", AllMerDetails.class.getName(), "1" }, { "0", AllMerDetails.class.getName(), null } }) {
			// The id comes from the page's own link for that type, so the test follows whatever
			// ids the page holds.
			Matcher m = Pattern.compile("startAndroid\\('" + want[0] + "','(\\w+)'\\)").matcher(page);
			assertTrue(m.find());
			// The bridge is known only as Object from the WebView shadow, so its method is called
			// by reflection.
			bridge.getClass().getMethod("startAndroid", String.class, String.class).invoke(bridge, want[0], m.group(1));
			Intent next = nextStarted(web);
			assertEquals(want[1], next.getComponent().getClassName());
			assertEquals(m.group(1), next.getStringExtra("mer_id"));
			assertEquals(want[2], next.getStringExtra("common_mer_info_type"));
		}
	}

	@Test
	public void loadMoreToTheEndThenOtherTabOrCityStartsAtPageOne() {
		// Adds eight spots to city 201 before opening the guide. The first page shows 10 rows, and
		// load more reaches 12 in all.
		for (int i = 0; i < 8; i++) {
			add(server, "scenicSpots", "795" + i, "201", "曼谷景点" + i);
		}
		openGuide();
		assertEquals(10, rowCount());
		loadMore(12);
		shadowOf(list).populateItems();
		// A further click after the last page must load nothing: the footer text is gone and the
		// count stays 12.
		clickText(list, home.getString(R.string.xlistview_footer_hint_normal));
		assertFalse("no more to load", rows().contains(home.getString(R.string.xlistview_footer_hint_normal)));
		assertEquals(12, rowCount());
		tab(R.id.id_tab_guide_ll, "曼谷三日游经典路线");
		// Switching tabs starts again at page one, so back on spots the count is 10, not 12.
		assertEquals(3, rowCount());
		tab(R.id.id_tab_attraction_ll, "大皇宫");
		assertEquals(10, rowCount());
		loadMore(12);
		// Changing city also resets paging: Tokyo shows its 3 spots.
		pick(0, "东京");
		waitFor("Tokyo's spots", () -> rows().contains("浅草寺"));
		assertEquals(3, rowCount());
	}

	@Test
	public void leavingTheTabAndComingBackShowsTheSpotsAgain() {
		openGuide();
		tab(R.id.id_tab_guide_ll, "曼谷三日游经典路线");
		home.findViewById(R.id.rb_home).performClick();
		home.findViewById(R.id.rb_guide).performClick();
		// Coming back to the guide tab shows the spots tab again, not the strategies tab last
		// open. Without a position, the distance reads .00km.
		waitFor("the spots again", () -> rows().contains("大皇宫\n.00km"));
		assertFalse(rows().contains("曼谷三日游经典路线"));
		assertEquals("7001", openRow(1).getStringExtra("scenery_id"));
	}

	@Test
	public void noDataNetworkErrorAndServerErrorImages() {
		home = launch(HomeActivity.class, startApp());
		home.findViewById(R.id.rb_guide).performClick();
		home.findViewById(R.id.tv_sel_destination).performClick();
		// The destination popup cannot open until the places reply has arrived.
		assertNull("no popup before the places arrive", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		list = (XListView) home.findViewById(R.id.guide_content);
		waitFor("the scenic spots", () -> rows().contains("大皇宫"));
		tab(R.id.id_tab_function_ll, "泰国签证须知");
		// Osaka has no needs, so the no-data image replaces the list.
		pick(0, "大阪");
		waitFor("the no-data image", () -> emptyImage() == R.drawable.no_data);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, the tab switch shows the network error image without waiting for
		// any reply.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.id_tab_guide_ll).performClick();
		assertEquals(R.drawable.network_error, emptyImage());
		shadowOf(cm).setActiveNetworkInfo(net);
		// The network is back but the server is stopped, so the failed request ends in the no-data
		// image.
		StubServer.stop();
		home.findViewById(R.id.id_tab_attraction_ll).performClick();
		waitFor("the no-data image for no reply", () -> emptyImage() == R.drawable.no_data);
	}

	@Test
	public void spotDetailErrors() {
		startApp();
		// An unknown scenery id 1 makes the detail show a toast about the spot and finish.
		SceneryDetailActivity gone = launch(SceneryDetailActivity.class, new Intent().putExtra("scenery_id", "1").putExtra("city_id", "201"));
		waitFor("the refusal", gone::isFinishing);
		assertTrue(lastToast().contains("景点"));
		// With the server stopped, the detail shows the server_error toast and its image view
		// shows no_data.
		StubServer.stop();
		SceneryDetailActivity down = launch(SceneryDetailActivity.class, new Intent().putExtra("scenery_id", "7001").putExtra("city_id", "201"));
		waitFor("the server error", () -> down.getString(R.string.server_error).equals(lastToast()));
		ImageView iv = (ImageView) down.findViewById(R.id.comment_not_more);
		assertEquals(R.drawable.no_data, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}
}
