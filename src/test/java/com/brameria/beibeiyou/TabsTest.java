/*
 * Checks the home screen's bottom tabs. Each tab click must leave exactly one of the app's
 * fragments visible, the one for that tab, and this must still hold after the activity is
 * recreated. Without a login, the cart tab starts the login screen and the service tab starts the
 * customer service login screen instead of switching fragments.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Intent;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.fragment.HomeFragment;
import com.brameria.beibeiyou.home.fragment.MineFragment;
import com.brameria.beibeiyou.home.fragment.OverseasFragment;
import com.brameria.beibeiyou.home.fragment.PositionFragment;
import com.brameria.beibeiyou.home.fragment.TravelGuideFragment;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.easemob.helpdeskdemo.ui.HxLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A2: the main tabs. */
public class TabsTest extends AppTestCase {

	/**
	 * Pending transactions are run first because a tab click commits its fragment change later,
	 * and the fragment list would not yet show it. Fragments whose class is outside com.brameria
	 * are ignored, so library fragments in the same manager do not count.
	 */
	private static List<Class<?>> shown(HomeActivity home) {
		home.getFragmentManager().executePendingTransactions();
		List<Class<?>> shown = new ArrayList<Class<?>>();
		for (Fragment f : home.getFragmentManager().getFragments()) {
			if (!f.isHidden() && f.getClass().getName().startsWith("com.brameria")) {
				shown.add(f.getClass());
			}
		}
		return shown;
	}

	/**
	 * The expected list has one element, so the check also fails if another app fragment is still
	 * visible.
	 */
	private static void tab(HomeActivity home, int id, Class<?> fragment) {
		home.findViewById(id).performClick();
		List<Class<?>> expected = new ArrayList<Class<?>>();
		expected.add(fragment);
		assertEquals(expected, shown(home));
	}

	@Test
	public void eachTabShowsItsOwnFragment() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		// Before any click, only the first visible fragment is checked.
		assertEquals(HomeFragment.class, shown(home).get(0));
		tab(home, R.id.rb_overseas, OverseasFragment.class);
		tab(home, R.id.rb_mine, MineFragment.class);
		tab(home, R.id.rb_guide, TravelGuideFragment.class);
		tab(home, R.id.rb_position, PositionFragment.class);
		tab(home, R.id.rb_home, HomeFragment.class);
	}

	@Test
	public void tabsStillSwitchOnARecreatedScreen() {
		// setup brings the activity up to resumed; recreate then rebuilds it the way a
		// configuration change does, so the tabs are tested on fragments the manager restored.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		HomeActivity home = c.recreate().get();
		tab(home, R.id.rb_mine, MineFragment.class);
		tab(home, R.id.rb_home, HomeFragment.class);
		// Takes the recreated activity down through pause, stop and destroy, in that order.
		c.pause().stop().destroy();
	}

	@Test
	public void cartNeedsLoginAndServiceOpensCustomerService() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		home.findViewById(R.id.rb_shopping).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.rb_service).performClick();
		assertEquals(HxLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
