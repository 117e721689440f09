/*
 * Logs in from the login screen with a phone and an SMS code, then checks the result in four
 * places. Home must be the next screen started, the phone screen must be finishing, the login flag
 * must be saved in preferences, and the stub server's session for the app's session id must belong
 * to the seeded phone.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.login.activity.PhoneLoginActivity;

import org.junit.Test;

/** L3: log in with phone and SMS code, from the login screen. */
public class PhoneLoginTest extends AccountTestCase {

	@Test
	public void smsCodeLogsInAndOpensHome() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.tv_login_phone).performClick();
		// The phone screen is launched with the Intent the login screen started, so it gets the
		// same extras a real tap gives it.
		PhoneLoginActivity phone = launch(PhoneLoginActivity.class, nextStarted(login));
		type(phone, R.id.forget_phone, SEED_PHONE);
		phone.findViewById(R.id.forget_get_verification_code).performClick();
		type(phone, R.id.forget_edit_verification_code, sms(SEED_PHONE, "5"));
		phone.findViewById(R.id.forget_ok).performClick();

		assertEquals(HomeActivity.class.getName(), nextStarted(phone).getComponent().getClassName());
		assertTrue(phone.isFinishing());
		assertTrue(SharedPrefHelper.getInstance().getIsLogin());
		// The lookup uses the app's own session id, so the login must be tied to the session the
		// app holds and not to some other session on the server.
		assertEquals(SEED_PHONE, server.sessions.get(SoftApplication.softApplication.getSessionId()).user.getString("phone"));
	}
}
