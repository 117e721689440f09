/*
 * Robolectric tests that each account screen refuses bad input with the expected toast. Each test
 * clicks a button, checks the refusal, then fixes one field before the next click, so every step
 * asserts which check the screen makes first. The tests cover registration, password change,
 * password reset and the personal-info nickname. The registration test also asserts that the
 * server recorded no SMS.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.brameria.beibeiyou.login.activity.ForgetPassword;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.login.activity.RegistActivity;
import com.brameria.beibeiyou.mine.activity.PersonalInfoActivity;
import com.brameria.beibeiyou.mine.activity.SafeCenterActivity;

import org.junit.Test;

/** The input checks of the account screens, each once, in the order the screens make them. */
public class AccountChecksTest extends AccountTestCase {

	/**
	 * Compares only the latest toast: a click that showed none would leave the previous text, so
	 * consecutive steps expect different messages to prove that each click toasted.
	 */
	private static void refused(Activity a, int button, int message) {
		a.findViewById(button).performClick();
		assertEquals(a.getString(message), lastToast());
	}

	@Test
	public void registerChecksPhonePasswordCodeLengthAndLettersWithDigits() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_regist).performClick();
		RegistActivity reg = launch(RegistActivity.class, nextStarted(login));
		// The code button with an empty phone is refused before any request is sent.
		refused(reg, R.id.edit_get_verification_code, R.string.phone_empty);
		refused(reg, R.id.ok, R.string.phone_number);
		type(reg, R.id.regist_phone, "13900139000");
		refused(reg, R.id.ok, R.string.password);
		type(reg, R.id.regist_edit_pwd, "abc123");
		refused(reg, R.id.ok, R.string.verification_code_is_not_);
		// With a code filled in, the six-character password abc123 is refused for its length, so
		// length is checked after the code is present.
		type(reg, R.id.edit_verification_code, "123456");
		refused(reg, R.id.ok, R.string.pwd_leight);
		// Eight letters pass the length check but contain no digit.
		type(reg, R.id.regist_edit_pwd, "abcdefgh");
		refused(reg, R.id.ok, R.string.pwd_com_number_char);
		// None of the refused clicks asked the server for an SMS code.
		assertNull(server.seed.getJSONObject("sms"));
	}

	@Test
	public void changePasswordNeedsTheNewOneTwiceAlike() {
		logIn();
		SafeCenterActivity safe = launch(SafeCenterActivity.class, new Intent());
		// The confirmation is checked before any code is requested: first when it is missing, then
		// when it differs by one character.
		type(safe, R.id.safe_old_pwd, SEED_PASSWORD);
		type(safe, R.id.safe_new_pwd, "new12345");
		refused(safe, R.id.safe_get_verification_code, R.string.safe_input_pwd_again);
		type(safe, R.id.safe_pwd_again, "new12346");
		refused(safe, R.id.safe_get_verification_code, R.string.two_password_error);
	}

	@Test
	public void resetNeedsTheConfirmationToMatch() {
		startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_forget).performClick();
		ForgetPassword f = launch(ForgetPassword.class, nextStarted(login));
		// Every field is filled, so the only refusal left is the confirmation that differs from
		// the new password.
		type(f, R.id.forget_phone, SEED_PHONE);
		type(f, R.id.forget_edit_pwd, "new12345");
		type(f, R.id.forget_edit_confirm_pwd, "new12346");
		type(f, R.id.forget_edit_verification_code, "123456");
		refused(f, R.id.forget_ok, R.string.two_password_error);
	}

	@Test
	public void personalInfoNeedsANickname() {
		logIn();
		PersonalInfoActivity info = launch(PersonalInfoActivity.class, new Intent());
		// Waits until the profile reply has filled the screen, so that reply cannot refill the
		// nickname after it is cleared.
		waitFor("the phone", () -> SEED_PHONE.equals(text(info, R.id.user_phone)));
		type(info, R.id.personal_other_id, "");
		refused(info, R.id.personal_save, R.string.other_id_is_null_);
	}
}
