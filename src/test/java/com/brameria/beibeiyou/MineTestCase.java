package com.brameria.beibeiyou;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

/**
 * AppTestCase for tests that log in: SharedPrefHelper keeps one application's preferences in static fields, and
 * Robolectric keeps statics from test to test, so a test after a login would start logged in with a stale session.
 * Each test here starts from its own application's preferences and leaves none behind.
 */
public abstract class MineTestCase extends AppTestCase {

	@Before
	public void freshPreferences() throws Exception {
		forgetPreferences();
		SoftApplication.softApplication.setLoginStatus(SharedPrefHelper.getInstance().getIsLogin());
		SoftApplication.softApplication.setNomalLoginStatus(SharedPrefHelper.getInstance().getIsNomalLogin());
	}

	@After
	public void forgetPreferences() throws Exception {
		for (String name : new String[] { "sharedPrefHelper", "sharedPreferences" }) {
			Field f = SharedPrefHelper.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
