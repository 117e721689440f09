/*
 * Changes the password of a logged-in user from the personal info screen, using the old password,
 * the new one twice and an SMS code. After saving, the app must have started the login screen,
 * finished the safe-center screen, cleared the local login flag and dropped the user from the
 * server session. Logging in again with the new password then has to succeed.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.mine.activity.PersonalInfoActivity;
import com.brameria.beibeiyou.mine.activity.SafeCenterActivity;

import org.junit.Test;

/** L6: change the password with an SMS code from personal info; then logged out and sent to log in again. */
public class ChangePasswordTest extends AccountTestCase {

	@Test
	public void changeLogsOutAndTheNewPasswordWorks() {
		logIn();
		PersonalInfoActivity info = launch(PersonalInfoActivity.class, new Intent());
		info.findViewById(R.id.rl_update_pwd).performClick();
		SafeCenterActivity safe = launch(SafeCenterActivity.class, nextStarted(info));
		type(safe, R.id.safe_old_pwd, SEED_PASSWORD);
		type(safe, R.id.safe_new_pwd, "new12345");
		type(safe, R.id.safe_pwd_again, "new12345");
		// The code must be requested before it is typed, since sms reads back the code the server
		// issued for the seed phone.
		safe.findViewById(R.id.safe_get_verification_code).performClick();
		type(safe, R.id.safe_verification_code, sms(SEED_PHONE, "3"));
		safe.findViewById(R.id.safe_save).performClick();

		Intent next = nextStarted(safe);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(safe.isFinishing());
		assertFalse(SharedPrefHelper.getInstance().getIsLogin());
		// The session id is kept, but the server-side session no longer has a user, so the old
		// session cannot act as the user.
		assertNull(server.sessions.get(SoftApplication.softApplication.getSessionId()).user);
		LoginActivity login = launch(LoginActivity.class, next);
		type(login, R.id.login_phone, SEED_PHONE);
		type(login, R.id.login_pwd, "new12345");
		login.findViewById(R.id.login_ok).performClick();
		// Login finishing its screen is the sign that the new password was accepted.
		waitFor("the login", login::isFinishing);
	}
}
