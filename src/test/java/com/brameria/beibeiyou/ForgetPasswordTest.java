/*
 * Resets a forgotten password from the login screen: phone, an SMS code and the new password
 * twice. openReset fills everything but the code, so each test can type a right or wrong one. A
 * right code logs the user in and starts the home screen. A wrong one leaves the stored password
 * as it was.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.activity.ForgetPassword;
import com.brameria.beibeiyou.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** L4: reset a forgotten password by SMS code, then logged in with the new one. */
public class ForgetPasswordTest extends AccountTestCase {

	private ForgetPassword openReset(LoginActivity login) {
		login.findViewById(R.id.login_forget).performClick();
		ForgetPassword f = launch(ForgetPassword.class, nextStarted(login));
		type(f, R.id.forget_phone, SEED_PHONE);
		// The code is requested here, so the server has issued one for the seed phone before any
		// code is typed.
		f.findViewById(R.id.forget_get_verification_code).performClick();
		type(f, R.id.forget_edit_pwd, "new12345");
		type(f, R.id.forget_edit_confirm_pwd, "new12345");
		return f;
	}

	private static LoginActivity logInWith(String pwd) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.login_phone, SEED_PHONE);
		type(login, R.id.login_pwd, pwd);
		login.findViewById(R.id.login_ok).performClick();
		return login;
	}

	@Test
	public void resetLogsInWithTheNewPasswordAndTheOldOneFails() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		ForgetPassword f = openReset(login);
		type(f, R.id.forget_edit_verification_code, sms(SEED_PHONE, "4"));
		f.findViewById(R.id.forget_ok).performClick();

		assertEquals(HomeActivity.class.getName(), nextStarted(f).getComponent().getClassName());
		assertTrue(f.isFinishing() && login.isFinishing());
		// The locally stored login password after the reset is kept, to compare with what a normal
		// login later stores.
		String stored = SharedPrefHelper.getInstance().getIsLoginForPwd();
		// The old password must now fail with the server's error toast and leave the login screen
		// open.
		LoginActivity old = logInWith(SEED_PASSWORD);
		toast("手机号或密码错误");
		assertFalse(old.isFinishing());
		LoginActivity again = logInWith("new12345");
		waitFor("the login", again::isFinishing);
		assertEquals("the reset keeps the password as a login does", SharedPrefHelper.getInstance().getIsLoginForPwd(), stored);
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		startApp();
		ForgetPassword f = openReset(launch(LoginActivity.class, new Intent()));
		// A code is issued on the server, so the refusal below comes from the wrong code and not
		// from a missing one.
		sms(SEED_PHONE, "4");
		type(f, R.id.forget_edit_verification_code, "000000x");
		f.findViewById(R.id.forget_ok).performClick();
		toast("验证码错误");
		// The refusal must close the loading dialog, and the seed user's password must stay
		// unchanged on the server.
		assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
		assertEquals(SEED_PASSWORD, seedUser(SEED_PHONE).getString("password"));
	}
}
