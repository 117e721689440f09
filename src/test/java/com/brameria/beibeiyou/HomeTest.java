/*
 * Drives the home tab and the place picker through Robolectric against the test server. The
 * helpers read the home screen's place label and hot-merchant rows. `picker` opens
 * SelPositionActivity from the home screen's place label with the intent the home sent for a
 * result. `handBack` then delivers the picker's result code and intent to the home, so each test
 * calls `picker`, makes a choice or presses back, then calls `handBack`, in that order. The tests
 * check the shown place, the merchants shown for it, the app's current currency, and that a chosen
 * city is still shown when a new home screen is launched.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.activity.SelPositionActivity;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.activity.PositionActivity;
import com.brameria.beibeiyou.home.activity.RecommentPlayMer;
import com.brameria.beibeiyou.home.bean.HomeFirstBean;
import com.brameria.beibeiyou.view.RollViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** H1 the home tab, H2 choosing a city or a country. */
public class HomeTest extends HomeTestCase {

	static ViewGroup hot(HomeActivity home) {
		// Rows are added to this container only once the home data has arrived, so the base
		// `home()` waits on its child count as the sign of a finished load.
		return (ViewGroup) home.findViewById(R.id.home_hot_ll);
	}

	static String place(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.home_place)).getText().toString();
	}

	/** the first row of the hot merchants (their names) */
	static String firstHot(HomeActivity home) {
		// Reads the first row's name, so callers wait for a load first; with no rows,
		// `getChildAt(0)` is null.
		return ((TextView) hot(home).getChildAt(0).findViewById(R.id.hot_name)).getText().toString();
	}

	@Test
	public void homeShowsThePlaceAndOpensBannerTilesAndHotMerchants() {
		HomeActivity home = home();
		String text = screenText(home.getWindow().getDecorView());
		// The whole screen text is the failure message, so a failed check shows what was on
		// screen.
		assertTrue(text, text.contains("曼谷") && text.contains("美食") && text.contains("曼谷海鲜酒家"));
		// With the default start the currency is THB; the city and country tests expect it to
		// follow the chosen place.
		assertEquals("THB", SoftApplication.softApplication.getCurrentCy());

		ViewGroup types = (ViewGroup) home.findViewById(R.id.home_type_ll);
		((ViewGroup) types.getChildAt(0)).getChildAt(0).performClick();
		Intent tile = nextStarted(home);
		assertEquals(HomePageDetails.class.getName(), tile.getComponent().getClassName());
		// The tile passes its whole type object as a serializable extra; the first tile's typeId
		// is "1".
		assertEquals("1", ((HomeFirstBean.HomeMerTypeList) tile.getSerializableExtra("home_page_datils_title")).typeId);

		hot(home).getChildAt(0).performClick();
		Intent mer = nextStarted(home);
		assertEquals(MerchantDetailsActivity.class.getName(), mer.getComponent().getClassName());
		assertEquals("1005", mer.getStringExtra("mer_id"));

		ViewGroup banner = (ViewGroup) home.findViewById(R.id.home_banner_fl);
		RollViewPager roll = null;
		// The banner frame holds the pager among other children; the loop keeps the last
		// RollViewPager found, and `roll` stays null if there is none.
		for (int i = 0; i < banner.getChildCount(); i++) {
			roll = banner.getChildAt(i) instanceof RollViewPager ? (RollViewPager) banner.getChildAt(i) : roll;
		}
		long t = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart form a tap, not a swipe; the test expects
		// that tap to open the ad screen.
		roll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		roll.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		Intent ad = nextStarted(home);
		assertEquals(RecommentPlayMer.class.getName(), ad.getComponent().getClassName());
		// The ad's image URL must point at the test server's img/ path.
		assertTrue(ad.getStringExtra("image_ad_url_").startsWith(server.base + "img/"));
	}

	/** opens the place picker from the home page as the user does */
	private static SelPositionActivity picker(HomeActivity home) {
		home.findViewById(R.id.home_place).performClick();
		// The home starts the picker for a result, so the request is taken from the for-result
		// queue and launched by hand with the same intent.
		ShadowActivity.IntentForResult sent = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(SelPositionActivity.class.getName(), sent.intent.getComponent().getClassName());
		SelPositionActivity pick = launch(SelPositionActivity.class, sent.intent);
		// The places arrive in a reply, so the picker is returned only once its city list has
		// rows.
		waitFor("the places", () -> ((ListView) pick.findViewById(R.id.subListView)).getCount() > 0);
		return pick;
	}

	private static void handBack(HomeActivity home, SelPositionActivity pick) {
		// The picker must have finished itself. Its result is then handed to the home through
		// `receiveResult`, matched to the earlier request by the intent's component, as a return
		// from the picker would.
		assertTrue(pick.isFinishing());
		ShadowActivity p = shadowOf(pick);
		shadowOf(home).receiveResult(new Intent(home, SelPositionActivity.class), p.getResultCode(), p.getResultIntent());
	}

	@Test
	public void aChosenCityShowsOnHomeAndSticks() {
		HomeActivity home = home();
		SelPositionActivity pick = picker(home);
		// Choosing Japan in the country column fills the city column with Japan's cities.
		click((ListView) pick.findViewById(R.id.listView), "日本");
		ListView cities = (ListView) pick.findViewById(R.id.subListView);
		waitFor("a picture for each of Japan's cities", () -> {
			// Each try lets 50 ms of main-looper time pass and rebuilds the rows, so image loads
			// can finish. The wait ends only when every row has a picture and there are exactly
			// three cities.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			shadowOf(cities).populateItems();
			for (int i = 0; i < cities.getChildCount(); i++) {
				if (((ImageView) cities.getChildAt(i).findViewById(R.id.position_item)).getDrawable() == null) {
					return false;
				}
			}
			return cities.getChildCount() == 3;
		});
		click(cities, "东京");
		// A city choice sets result code 101; leaving with back sets 102, as checked below.
		assertEquals(101, shadowOf(pick).getResultCode());
		handBack(home, pick);
		// Both the label and the first hot merchant must change, so this waits for Tokyo's data
		// and not only for the new name.
		waitFor("Tokyo's home page", () -> "东京".equals(place(home)) && firstHot(home).equals("新宿药妆店"));
		assertEquals("JPY", SoftApplication.softApplication.getCurrentCy());

		// opening the picker again and leaving it keeps the choice
		pick = picker(home);
		pick.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(102, shadowOf(pick).getResultCode());
		handBack(home, pick);
		waitFor("the home page", () -> hot(home).getChildCount() > 0);
		assertEquals("东京", place(home));

		// A fresh home screen started with an empty intent still shows Tokyo, so the choice was
		// saved and is not just held by the first activity.
		HomeActivity again = launch(HomeActivity.class, new Intent());
		waitFor("the home page", () -> hot(again).getChildCount() > 0);
		assertEquals("东京", place(again));
		assertEquals("新宿药妆店", firstHot(again));
	}

	@Test
	public void aChosenCountryShowsOnHome() {
		HomeActivity home = home();
		SelPositionActivity pick = picker(home);
		// The country tab shows a separate list, `country_list`.
		pick.findViewById(R.id.id_tab_county_ll).performClick();
		ListView countries = (ListView) pick.findViewById(R.id.country_list);
		waitFor("the countries", () -> countries.getCount() > 0);
		int korea = 0; // the country rows are pictures, in the order of the server's list
		// The country rows show no text, so `click` cannot find Korea by name; its index is its
		// place in the seed's "places" array.
		while (!"韩国".equals(server.seed.getJSONArray("places").getJSONObject(korea).getString("name"))) {
			korea++;
		}
		// The clicked row view comes from the adapter, and its position and id are both the index.
		countries.performItemClick(countries.getAdapter().getView(korea, null, countries), korea, korea);
		handBack(home, pick);
		waitFor("Korea's home page", () -> "韩国".equals(place(home)) && firstHot(home).startsWith("明洞") );
		assertEquals("KRW", SoftApplication.softApplication.getCurrentCy());
		// No Bangkok merchant may remain once Korea's data is shown.
		assertFalse(screenText(home.getWindow().getDecorView()).contains("曼谷海鲜酒家"));
	}

	/** the place screen copy (PositionActivity, started as the manifest allows) leaves the saved choice when left without one */
	@Test
	public void placeScreenKeepsTheSavedChoice() {
		startApp();
		// The Tokyo choice is written after the app has started.
		chooseTokyo();
		PositionActivity places = launch(PositionActivity.class, new Intent());
		// The wait ends once the "position" fragment is gone, after which the saved choice must
		// still be Tokyo.
		waitFor("the places", () -> places.getSupportFragmentManager().findFragmentByTag("position") == null);
		assertEquals("东京", SharedPrefHelper.getInstance().getSelectPosition().name);
	}
}
