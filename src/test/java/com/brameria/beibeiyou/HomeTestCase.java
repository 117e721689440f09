package com.brameria.beibeiyou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.NationBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubserver.GeoServer;

/** Home and merchant tests: fresh preferences for each test, list helpers, and the Google stand-in on demand. */
public abstract class HomeTestCase extends AppTestCase {

	private String apis, maps;
	private SSLSocketFactory factory;

	/** SharedPrefHelper keeps the preferences of the app it first met; each test's app gets its own. */
	@Before
	public void freshPreferences() throws Exception {
		for (String f : new String[] { "sharedPrefHelper", "sharedPreferences" }) {
			java.lang.reflect.Field field = SharedPrefHelper.class.getDeclaredField(f);
			field.setAccessible(true);
			field.set(null, null);
		}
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

	/** clicks the row of the list that shows text (or whose item is the place named text) */
	static void click(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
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
