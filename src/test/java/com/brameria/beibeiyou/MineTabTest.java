/*
 * Checks the mine tab in both login states and where each entry leads. Logged out, the title shows
 * the not-logged-in text and the login button is visible. Six personal entries then open the login
 * screen, while feedback, about and service open directly. Logged in, the title shows the user,
 * the button is hidden and each entry opens its own screen.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.mine.activity.AboutUsActivity;
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.activity.FeedbackActivity;
import com.brameria.beibeiyou.mine.activity.MineServiceActivity;
import com.brameria.beibeiyou.mine.activity.MyCollectionActivityII;
import com.brameria.beibeiyou.mine.activity.MyCommentActivity;
import com.brameria.beibeiyou.mine.activity.MyMessageActivity;
import com.brameria.beibeiyou.mine.activity.TakeAddressActivity;

import org.junit.Test;

/** M1: the mine tab, logged in or not, and where its entries lead. */
public class MineTabTest extends AppTestCase {

	/** HomeActivity with the mine tab shown */
	static HomeActivity mineTab() {
		HomeActivity home = launch(HomeActivity.class, startApp());
		home.findViewById(R.id.rb_mine).performClick();
		// Runs the tab switch at once, so the mine fragment's views can be found straight after.
		home.getFragmentManager().executePendingTransactions();
		return home;
	}

	private static String opened(HomeActivity home, int entry) {
		home.findViewById(entry).performClick();
		// Returns the class of the next started activity, so each call consumes one started
		// intent.
		return nextStarted(home).getComponent().getClassName();
	}

	@Test
	public void loggedOutTheEntriesNeedingALoginOpenLoginActivity() {
		HomeActivity home = mineTab();
		String text = screenText(home.findViewById(R.id.mine_title).getRootView());
		assertTrue(text, text.contains("未登录"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.mine_login_btn).getVisibility());
		for (int entry : new int[] { R.id.mine_login_btn, R.id.mine_address, R.id.mine_collection, R.id.mine_message,
				R.id.mine_comment, R.id.mine_coupons }) {
			assertEquals(LoginActivity.class.getName(), opened(home, entry));
		}
		assertEquals(FeedbackActivity.class.getName(), opened(home, R.id.mine_feedback));
		assertEquals(AboutUsActivity.class.getName(), opened(home, R.id.mine_about));
		assertEquals(MineServiceActivity.class.getName(), opened(home, R.id.mine_service));
	}

	@Test
	public void loggedInTheTabShowsTheUserAndOpensEachScreen() {
		logIn();
		HomeActivity home = mineTab();
		String text = screenText(home.findViewById(R.id.mine_title).getRootView());
		// The title may show either the seeded phone or the seeded display name.
		assertTrue(text, text.contains(SEED_PHONE) || text.contains("小鱼去旅行"));
		assertFalse(text.contains("未登录"));
		assertEquals(View.GONE, home.findViewById(R.id.mine_login_btn).getVisibility());
		assertEquals(TakeAddressActivity.class.getName(), opened(home, R.id.mine_address));
		assertEquals(MyCollectionActivityII.class.getName(), opened(home, R.id.mine_collection));
		assertEquals(MyMessageActivity.class.getName(), opened(home, R.id.mine_message));
		assertEquals(MyCommentActivity.class.getName(), opened(home, R.id.mine_comment));
		home.findViewById(R.id.mine_coupons).performClick();
		Intent coupons = nextStarted(home);
		assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
		// The coupons entry passes from_coupons_type_ 0; getting the -1 default back would mean
		// the extra is missing.
		assertEquals(0, coupons.getIntExtra("from_coupons_type_", -1));
	}
}
