/*
 * Presses Back twice on the home screen: the first press only shows the quit-warning toast and
 * leaves the screen open, and the second finishes it.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.brameria.beibeiyou.home.activity.HomeActivity;

import org.junit.Test;

/** A3: Back twice on the home screen leaves the app. */
public class QuitTest extends AccountTestCase {

	/**
	 * Sends a full down-and-up pair, as a real key press does, so the screen sees a whole press
	 * whether it reacts on key down or on key up.
	 */
	private static void back(HomeActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void firstBackWarnsSecondLeaves() {
		HomeActivity home = launch(HomeActivity.class, startApp());
		back(home);
		assertEquals(home.getString(R.string.double_click_quit), lastToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}
}
