/*
 * Adds account-screen helpers on top of AppTestCase. They type into and read fields, poll the stub
 * server's seed for a sent SMS code, wait for a toast and find a seed user by phone. Reads of
 * server.seed hold the server's lock.
 */
package com.brameria.beibeiyou;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/** Helpers for the account screens: typing, reading, the SMS code the server sent, a toast. */
public abstract class AccountTestCase extends AppTestCase {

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
				// Codes are keyed as phone + "/" + type. The one-element array lets the lambda
				// hand the found code out.
				return (code[0] = sms == null ? null : sms.getString(phone + "/" + type)) != null;
			}
		});
		return code[0];
	}

	public static void toast(String text) {
		try {
			waitFor("the toast " + text, () -> text.equals(lastToast()));
		} catch (AssertionError e) {
			// Adds the actual last toast to the timeout message, so a failure shows what appeared
			// instead.
			throw new AssertionError(e.getMessage() + ", last toast: " + lastToast());
		}
	}

	public JSONObject seedUser(String phone) {
		synchronized (server) {
			// Returns the first user whose phone matches, or null; phone must not be null.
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
