package com.brameria.beibeiyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the account screens: typing, reading, the SMS code the server sent, a toast. */
public abstract class AccountTestCase extends AppTestCase {

	/** SharedPrefHelper is a static singleton: drop the one of another test, so its login state does not carry over */
	@Before
	@After
	public void freshPrefs() throws Exception {
		java.lang.reflect.Field f = SharedPrefHelper.class.getDeclaredField("sharedPrefHelper");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static final List<Activity> launched = new ArrayList<Activity>();

	/** as AppTestCase.launch, keeping the screen to close its window after the test */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T a = AppTestCase.launch(cls, intent);
		launched.add(a);
		return a;
	}

	/**
	 * Runs what the test left on the main looper, then takes the screens' windows down: their SMS countdown
	 * threads go on posting for up to a minute, and must not lay out views of this test during the next one.
	 */
	@After
	public void closeWindows() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity a : launched) {
			View decor = a.getWindow().getDecorView();
			if (decor.isAttachedToWindow()) {
				a.getWindowManager().removeViewImmediate(decor);
			}
		}
		launched.clear();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the SMS code the server sent to this phone for type (as the user reads it on the phone) */
	public String sms(String phone, String type) {
		String[] code = new String[1];
		waitFor("an SMS code", () -> {
			synchronized (server) {
				JSONObject sms = server.seed.getJSONObject("sms");
				return (code[0] = sms == null ? null : sms.getString(phone + "/" + type)) != null;
			}
		});
		return code[0];
	}

	public static void toast(String text) {
		try {
			waitFor("the toast " + text, () -> text.equals(lastToast()));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", last toast: " + lastToast());
		}
	}

	public JSONObject seedUser(String phone) {
		synchronized (server) {
			for (int i = 0; i < server.seed.getJSONArray("users").size(); i++) {
				JSONObject u = server.seed.getJSONArray("users").getJSONObject(i);
				if (phone.equals(u.getString("phone"))) {
					return u;
				}
			}
		}
		return null;
	}
}
