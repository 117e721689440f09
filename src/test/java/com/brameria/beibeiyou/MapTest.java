package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.network.ServerInterfaceDefinition;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.CopyOfMapActivity;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.activity.MapActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** H7 merchants on the map: a list (CopyOfMapActivity) and the nearby tab (PositionFragment), through googlemap2.html. */
public class MapTest extends HomeTestCase {

	static final String MAP = "file:///android_asset/googlemap2.html";

	/**
	 * Waits for the screen's map page to load, finishes it as the WebView does, and returns the script call the
	 * screen then makes on the page (its \\u escapes decoded), or null if it makes none.
	 */
	static String pageCall(Activity a) {
		WebView w = (WebView) a.findViewById(R.id.map_webview);
		waitFor("the map page", () -> MAP.equals(shadowOf(w).getLastLoadedUrl()));
		shadowOf(w).getWebViewClient().onPageFinished(w, MAP);
		String url = shadowOf(w).getLastLoadedUrl();
		if (!url.startsWith("javascript:")) {
			return null;
		}
		Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(url.substring(11));
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		return m.appendTail(sb).toString();
	}

	/** the JSON array arguments of a page call */
	static List<JSONArray> args(String call) {
		List<JSONArray> l = new ArrayList<JSONArray>();
		Matcher m = Pattern.compile("\\[[^\\]]*\\]").matcher(call);
		while (m.find()) {
			l.add(JSON.parseArray(m.group()));
		}
		return l;
	}

	/** the merchant names of such an argument */
	static List<String> names(JSONArray a) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < a.size(); i++) {
			names.add(a.getJSONObject(i).getString("name"));
		}
		return names;
	}

	@Test
	public void theListOnTheMapWithTheFavouritesApart() throws Exception {
		google();
		logIn();
		server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("favMerchants").add("1005");
		HomeActivity home = launch(HomeActivity.class, new Intent());
		waitFor("the home page", () -> ((android.view.ViewGroup) home.findViewById(R.id.home_type_ll)).getChildCount() > 0);
		((android.view.ViewGroup) ((android.view.ViewGroup) home.findViewById(R.id.home_type_ll)).getChildAt(0)).getChildAt(0).performClick();
		HomePageDetails list = launch(HomePageDetails.class, nextStarted(home));
		waitFor("the merchants", () -> merchants(list).getCount() == 10);

		list.findViewById(R.id.other_titlebtn_right_layout).performClick();
		Intent open = nextStarted(list);
		assertEquals(CopyOfMapActivity.class.getName(), open.getComponent().getClassName());
		String call = pageCall(launch(CopyOfMapActivity.class, open));
		assertTrue(call, call.startsWith("getinfobygroup(JSON.parse('[{"));
		List<JSONArray> args = args(call);
		assertEquals(MerchantListTest.FOOD.subList(1, 10), names(args.get(0)));
		assertEquals("[曼谷海鲜酒家]", names(args.get(1)).toString());
		assertEquals("[曼谷海鲜酒家]", names(args.get(2)).toString());
		assertEquals("13.7455", args.get(0).getJSONObject(2).getString("la"));
		assertEquals("100.5335", args.get(0).getJSONObject(2).getString("lo"));
	}

	@Test
	public void theNearbyTabShowsTheMerchantsNearestTheDevice() throws Exception {
		google();
		inCell("52001", 1001, 20011); // Siam, Bangkok
		HomeActivity home = home();
		home.findViewById(R.id.rb_position).performClick();
		String call = pageCall(home);
		assertTrue(call, call.startsWith("hometomap(["));
		List<String> near = names(args(call).get(0));
		assertEquals(15, near.size());
		assertEquals("[暹罗芒果甜品, 暹罗日式拉面, 暹罗百丽宫, MBK中心]", near.subList(0, 4).toString());
		assertEquals("曼谷", com.brameria.beibeiyou.application.SoftApplication.softApplication.getAutoNation().cl_name);

		// a second lookup from another city gives that city's province
		inCell("44010", 2001, 10111); // Ginza, Tokyo
		home.findViewById(R.id.rb_home).performClick();
		home.findViewById(R.id.rb_position).performClick();
		waitFor("Tokyo's province", () -> "东京".equals(com.brameria.beibeiyou.application.SoftApplication.softApplication.getAutoNation().cl_name));
	}

	@Test
	public void withoutAPositionOrAProvinceTheMapShowsNoMerchants() throws Exception {
		google();
		inCell("46000", 1, 1); // unknown to the geolocation service
		HomeActivity home = home();
		home.findViewById(R.id.rb_position).performClick();
		assertNull(pageCall(home));

		inCell("46000", 9001, 90001); // at sea, far from any province
		HomeActivity other = launch(HomeActivity.class, new Intent());
		other.findViewById(R.id.rb_position).performClick();
		assertNull(pageCall(other));
	}

	/**
	 * The map screen (MapActivity, started as the manifest allows, in its nearby mode) searches around the stored fix,
	 * and a merchant tapped on the page (its bridge, called on the page's own thread) shows below the map; a search
	 * reply without a merchant list still shows the map.
	 */
	@Test
	public void theMapScreenSearchesAroundTheFixAndShowsATappedMerchant() throws Exception {
		google();
		startApp();
		SharedPrefHelper.getInstance().setLatitude("13.7460"); // Siam, Bangkok
		SharedPrefHelper.getInstance().setLongitude("100.5330");
		AtomicReference<Map<String, String>> asked = new AtomicReference<Map<String, String>>();
		StubServer.Op search = server.ops.get(ServerInterfaceDefinition.OPT_SEARCH);
		server.ops.put(ServerInterfaceDefinition.OPT_SEARCH, (p, s) -> {
			asked.set(p);
			return search.run(p, s);
		});
		Intent open = new Intent().putExtra("home_jump_map_make_", true).putExtra("jump_map_make_", 3);
		MapActivity map = launch(MapActivity.class, open);
		pageCall(map);
		assertEquals("13.7460 100.5330", asked.get().get("latitude") + " " + asked.get().get("longitude"));

		Object bridge = shadowOf((WebView) map.findViewById(R.id.map_webview)).getJavascriptInterface("android");
		Method tap = bridge.getClass().getMethod("showMerInfo", int.class);
		tap.setAccessible(true);
		AtomicReference<Throwable> failed = new AtomicReference<Throwable>();
		Thread page = new Thread(() -> {
			try {
				tap.invoke(bridge, 0);
			} catch (Exception e) {
				failed.set(e.getCause());
			}
		});
		page.start();
		page.join();
		assertNull(failed.get());
		waitFor("the tapped merchant", () -> map.findViewById(R.id.map_item).getVisibility() == View.VISIBLE);
		assertEquals("暹罗芒果甜品", ((TextView) map.findViewById(R.id.map_shop_name)).getText().toString());

		server.ops.put(ServerInterfaceDefinition.OPT_SEARCH, (p, s) -> {
			JSONObject r = search.run(p, s);
			r.remove("merchantList");
			return r;
		});
		pageCall(launch(MapActivity.class, open));
	}
}
