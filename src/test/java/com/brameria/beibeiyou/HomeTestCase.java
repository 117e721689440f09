package com.brameria.beibeiyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.xlisetview.XListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubserver.GeoServer;

/** Home and merchant tests: fresh preferences for each test, list helpers, and the Google stand-in on demand. */
public abstract class HomeTestCase extends AppTestCase {

	private String apis, maps;
	private SSLSocketFactory factory;

	/** Windows in touch mode, as a user's taps leave them. */
	@Before
	public void touchMode() {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/** Points the app's Google URLs at the stand-in (GeoServer, HTTPS on loopback) and trusts its certificate. */
	protected void google() throws Exception {
		apis = SoftApplication.googleApis;
		maps = SoftApplication.googleMaps;
		factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		String base = GeoServer.start(0);
		SoftApplication.googleApis = base;
		SoftApplication.googleMaps = base;
		HttpsURLConnection.setDefaultSSLSocketFactory(GeoServer.trust());
	}

	@After
	public void stopGoogle() {
		if (factory != null) {
			GeoServer.stop();
			SoftApplication.googleApis = apis;
			SoftApplication.googleMaps = maps;
			HttpsURLConnection.setDefaultSSLSocketFactory(factory);
		}
	}

	/** The device is in this GSM cell of this operator (MCC+MNC), as the telephony service reports. */
	protected static void inCell(String operator, int lac, int cid) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(lac, cid);
		shadowOf(tm).setCellLocation(cell);
		shadowOf(tm).setNetworkOperator(operator);
	}

	/** Tokyo (a city of Japan) is the saved place choice. */
	static void chooseTokyo() {
		NationBean.NationList tokyo = new NationBean.NationList();
		tokyo.id = "101";
		tokyo.parentId = "1";
		tokyo.name = "东京";
		tokyo.enName = "Tokyo";
		SharedPrefHelper.getInstance().setSelectPositoin(tokyo);
	}

	/** the home page after the start, loaded */
	static HomeActivity home() {
		HomeActivity home = launch(HomeActivity.class, startApp());
		waitFor("the home page", () -> ((ViewGroup) home.findViewById(R.id.home_hot_ll)).getChildCount() > 0);
		return home;
	}

	/** the merchant list that category tile i of the home page opens, loaded */
	static HomePageDetails category(int i) {
		HomeActivity home = home();
		ViewGroup types = (ViewGroup) home.findViewById(R.id.home_type_ll);
		((ViewGroup) types.getChildAt(i / 4)).getChildAt(i % 4).performClick();
		HomePageDetails list = launch(HomePageDetails.class, nextStarted(home));
		waitFor("the merchants", () -> merchants(list).getCount() > 0);
		return list;
	}

	static XListView list(Activity a) {
		return (XListView) a.findViewById(R.id.home_page_contents);
	}

	/** the rows of the merchant list (without the list's header and footer) */
	static ListAdapter merchants(Activity a) {
		ListAdapter ad = list(a).getAdapter();
		return ad == null ? new android.widget.ArrayAdapter<String>(a, 0) : ((HeaderViewListAdapter) ad).getWrappedAdapter();
	}

	/** the merchant names of the list, in order */
	static List<String> names(Activity a) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < merchants(a).getCount(); i++) {
			l.add(((TextView) merchants(a).getView(i, null, list(a)).findViewById(R.id.shop_name)).getText().toString());
		}
		return l;
	}

	/** the list's "load more" footer */
	static View footer(XListView lv) {
		return ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
	}

	/** scrolls the list to its top, drags it down over a row and lets go, as a pull to refresh; then time passes */
	static void pullToRefresh(XListView lv) {
		lv.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/**
	 * Opens a filter button's popup, once the list listId in it has its choices (they come from replies
	 * that may still be on the way; a second click closes the popup, as the user would, to try again).
	 */
	static ListView openFilter(View button, int listId) {
		ListView[] l = new ListView[1];
		waitFor("the filter's choices", () -> {
			button.performClick();
			l[0] = popup(listId);
			if (l[0].getAdapter() != null && l[0].getAdapter().getCount() > 0) {
				return true;
			}
			button.performClick();
			return false;
		});
		return l[0];
	}

	/** the list of the popup window shown last */
	static ListView popup(int id) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) p.getContentView().findViewById(id);
	}

	/** the resource an image view shows */
	static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** clicks the row of the list that shows text (or whose item is the place named text) */
	static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			Object item = list.getAdapter().getItem(i);
			if (texts(row).contains(text) || item instanceof NationBean.NationList && text.equals(((NationBean.NationList) item).name)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(text + " not in the list");
	}

	/** the texts of the list's rows, one row a line */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	/** the texts of a view tree, shown or not */
	static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}
}
