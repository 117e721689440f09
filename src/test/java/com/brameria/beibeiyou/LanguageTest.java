/*
 * Drives a round trip of the language setting: it records the Chinese tab labels, switches to
 * English from the mine tab, checks the tabs, the mine screen and a freshly launched feedback
 * screen, then switches back and expects the original labels. The stored flag reads false for
 * English and true for Chinese. The tabs must relabel twice: at the click, and again when the home
 * screen resumes.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.mine.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A5: switch the language on the mine tab; the tabs and the screens relabel, and back. */
public class LanguageTest extends AppTestCase {

	/**
	 * Joins the seven tab labels in bar order with single spaces; trim drops the trailing space,
	 * so seven labels give six separators.
	 */
	private static String tabs(HomeActivity home) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.rb_home, R.id.rb_position, R.id.rb_overseas, R.id.rb_guide, R.id.rb_shopping,
				R.id.rb_service, R.id.rb_mine }) {
			sb.append(((TextView) home.findViewById(id)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void switchingToEnglishRelabelsTabsAndScreensAndBack() {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, startApp()).setup();
		HomeActivity home = c.get();
		String chinese = tabs(home);
		home.findViewById(R.id.rb_mine).performClick();
		// Runs the pending tab transaction at once so the mine fragment's views exist before the
		// language row is looked up.
		home.getFragmentManager().executePendingTransactions();
		home.findViewById(R.id.mine_language).performClick();

		assertFalse(SharedPrefHelper.getInstance().getLanguageBool());
		assertEquals("Home Nearby Overseas Guide Cart Service Me", tabs(home));
		String mine = screenText(home.findViewById(R.id.mine_title).getRootView());
		assertTrue(mine, mine.contains("Not logged in") && mine.contains("Delivery addresses") && mine.contains("EngLish"));
		FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent());
		String text = screenText(feedback.getWindow().getDecorView());
		assertTrue(text, text.contains("Feedback") && !text.contains("意见反馈"));
		// back on the home screen: onResume relabels the tabs from the saved choice
		c.pause().resume();
		assertEquals("Home Nearby Overseas Guide Cart Service Me", tabs(home));

		// The same row toggles the setting, so a second click restores Chinese, and the labels
		// must equal the ones captured at the start.
		home.findViewById(R.id.mine_language).performClick();
		assertTrue(SharedPrefHelper.getInstance().getLanguageBool());
		assertEquals(chinese, tabs(home));
		text = screenText(launch(FeedbackActivity.class, new Intent()).getWindow().getDecorView());
		assertTrue(text, text.contains("意见反馈"));
	}
}
