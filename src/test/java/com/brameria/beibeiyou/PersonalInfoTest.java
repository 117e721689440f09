/*
 * Drives the personal info screen of a logged-in user. It checks that the seeded phone and
 * nickname appear, changes the nickname after asking for an SMS code, and confirms that the stub
 * server's user record holds the new name. A second test opens the safe center from this screen
 * and checks that each back arrow finishes its own screen.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brameria.beibeiyou.mine.activity.PersonalInfoActivity;
import com.brameria.beibeiyou.mine.activity.SafeCenterActivity;

import org.junit.Test;

/** L5: personal info shows phone and nickname and saves a new nickname checked by SMS code. */
public class PersonalInfoTest extends AccountTestCase {

	@Test
	public void showsAndSavesTheNickname() {
		logIn();
		PersonalInfoActivity info = launch(PersonalInfoActivity.class, new Intent());
		// The phone fills in after the screen starts, so it is waited for; the nickname is read
		// only after that.
		waitFor("the phone", () -> SEED_PHONE.equals(text(info, R.id.user_phone)));
		assertEquals("小鱼去旅行", text(info, R.id.personal_other_id));
		type(info, R.id.personal_other_id, "大鱼");
		info.findViewById(R.id.personale_get_verification_code).performClick();
		type(info, R.id.personale_verification_code, sms(SEED_PHONE, "1"));
		info.findViewById(R.id.personal_save).performClick();
		toast("保存成功");
		// Read from the server's user record, so the save must have reached the stub server and
		// not only the edit field.
		assertEquals("大鱼", seedUser(SEED_PHONE).getString("nickName"));
	}

	@Test
	public void theBackArrowsLeavePersonalInfoAndSafeCenter() {
		logIn();
		PersonalInfoActivity info = launch(PersonalInfoActivity.class, new Intent());
		info.findViewById(R.id.rl_update_pwd).performClick();
		SafeCenterActivity safe = launch(SafeCenterActivity.class, nextStarted(info));
		safe.findViewById(R.id.other_back_title).performClick();
		info.findViewById(R.id.other_back_title).performClick();
		// Both finish flags are checked only after both back arrows have been tapped.
		assertTrue(safe.isFinishing() && info.isFinishing());
	}
}
