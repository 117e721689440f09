/*
 * Registers a new phone number from the login screen. The SMS code button must start a countdown
 * and stop being clickable, and then the code and a password are sent. A new-user coupon dialog
 * must then appear, and tapping it must open Home with the register and login screens finishing.
 * The result is also checked in preferences, in the stub server's session and in the user's coupon
 * list. A second test checks that asking for a code for the already seeded phone is refused with a
 * toast.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.login.activity.RegistActivity;
import com.brameria.beibeiyou.login.view.CouponDialogAlert;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** L2: register with phone, password and SMS code, from the login screen. */
public class RegisterTest extends AccountTestCase {

	/**
	 * Differs from SEED_PHONE, so it registers as a new user; the refusal test depends on
	 * SEED_PHONE being already registered.
	 */
	static final String PHONE = "13900139000";

	/**
	 * Opens the register screen the way a user does, from the login screen's register link, and
	 * launches it with the Intent that link started.
	 */
	private RegistActivity openRegister(LoginActivity login) {
		login.findViewById(R.id.login_regist).performClick();
		return launch(RegistActivity.class, nextStarted(login));
	}

	@Test
	public void registerShowsNewUserCouponsThenLogsIn() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		RegistActivity reg = openRegister(login);
		type(reg, R.id.regist_phone, PHONE);
		reg.findViewById(R.id.edit_get_verification_code).performClick();
		String code = sms(PHONE, "2");
		// The button text must look like 重新获取(59): digits inside parentheses, which the regex
		// escapes.
		waitFor("the countdown", () -> text(reg, R.id.edit_get_verification_code).matches("重新获取\\(\\d+\\)"));
		assertFalse(reg.findViewById(R.id.edit_get_verification_code).isClickable());
		type(reg, R.id.regist_edit_pwd, "pass1234");
		type(reg, R.id.edit_verification_code, code);
		reg.findViewById(R.id.ok).performClick();

		waitFor("the coupon dialog", () -> ShadowDialog.getLatestDialog() instanceof CouponDialogAlert);
		Dialog dlg = ShadowDialog.getLatestDialog();
		// populateItems lays out the coupon rows so that their text is in the view tree that
		// screenText reads.
		shadowOf((ListView) dlg.findViewById(R.id.lv_coupons_list)).populateItems();
		String shown = screenText(dlg.getWindow().getDecorView());
		assertTrue(shown, shown.contains("满300元使用") && shown.contains("全场通用"));
		dlg.findViewById(R.id.ll_dlg_layout).performClick();

		assertEquals(HomeActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
		// Both the register screen and the login screen under it must be finishing once Home is
		// started.
		assertTrue(reg.isFinishing() && login.isFinishing());
		assertTrue(SharedPrefHelper.getInstance().getIsLogin());
		assertEquals(PHONE, server.sessions.get(SoftApplication.softApplication.getSessionId()).user.getString("phone"));
		// The first coupon stored for the new user in the stub server's record must have the id
		// 9001.
		assertEquals("9001", seedUser(PHONE).getJSONArray("coupons").getString(0));
	}

	@Test
	public void aRegisteredPhoneIsRefused() {
		startApp();
		RegistActivity reg = openRegister(launch(LoginActivity.class, new Intent()));
		type(reg, R.id.regist_phone, SEED_PHONE);
		reg.findViewById(R.id.edit_get_verification_code).performClick();
		toast("该手机号已注册");
	}
}
