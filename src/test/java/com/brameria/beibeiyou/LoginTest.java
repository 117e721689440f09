/*
 * Covers phone and password login against the stub server. A good login marks the user logged in
 * and ties the app's session id to the seeded user. A wrong password leaves the login screen open,
 * shows the server's message as a toast and records no login.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.activity.LoginActivity;

import org.junit.Test;

/** L1: log in with phone and password. */
public class LoginTest extends AppTestCase {

	@Test
	public void logInBindsTheUserToTheSession() {
		logIn();
		assertTrue(SharedPrefHelper.getInstance().getIsLogin());
		String sid = com.brameria.beibeiyou.application.SoftApplication.softApplication.getSessionId();
		assertEquals(SEED_PHONE, server.sessions.get(sid).user.getString("phone"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_phone)).setText(SEED_PHONE);
		((EditText) login.findViewById(R.id.login_pwd)).setText("wrong1234");
		login.findViewById(R.id.login_ok).performClick();
		// The request answers asynchronously, so the test waits for the toast before checking that
		// nothing changed.
		waitFor("a toast", () -> "手机号或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertFalse(SharedPrefHelper.getInstance().getIsLogin());
	}
}
