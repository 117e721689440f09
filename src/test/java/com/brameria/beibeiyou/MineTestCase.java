package com.brameria.beibeiyou;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * AppTestCase for tests that log in: SharedPrefHelper keeps the first test's preferences in static fields for the
 * whole class (Robolectric keeps statics between tests), so a later test would start logged in with a stale session.
 * This points it at the new application's preferences before each test.
 */
public abstract class MineTestCase extends AppTestCase {

	@Before
	public void freshPreferences() throws Exception {
		for (String name : new String[] { "sharedPrefHelper", "sharedPreferences" }) {
			Field f = SharedPrefHelper.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		SoftApplication.softApplication.setLoginStatus(SharedPrefHelper.getInstance().getIsLogin());
		SoftApplication.softApplication.setNomalLoginStatus(SharedPrefHelper.getInstance().getIsNomalLogin());
	}
}
