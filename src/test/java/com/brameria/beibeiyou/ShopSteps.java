/*
 * Holds static steps shared by the goods and cart tests, built on AppTestCase's start, launch,
 * wait and next-started helpers. The steps open the home screen on the overseas tab, follow a
 * screen's last started Intent into the next activity, and open a goods item directly. Others tap
 * or read the rows of a list or grid after making Robolectric lay them out. withText walks a view
 * tree for a shown view with exactly the given text and fails the test if there is none.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;

import java.util.ArrayList;
import java.util.List;

/** Steps the goods and cart tests share. */
final class ShopSteps {

	/**
	 * Private, because the class holds only static members.
	 */
	private ShopSteps() {
	}

	/** The home screen (after the app's start) with the overseas tab open and its sub-categories shown. */
	static HomeActivity overseasTab() {
		HomeActivity home = AppTestCase.launch(HomeActivity.class, AppTestCase.startApp());
		home.findViewById(R.id.rb_overseas).performClick();
		GridView grid = home.findViewById(R.id.quantity_buying_gv);
		// The grid has no adapter until the sub-categories arrive, so the adapter is checked
		// before the count.
		AppTestCase.waitFor("the sub-categories", () -> grid.getAdapter() != null && grid.getCount() > 0);
		return home;
	}

	/** The activity from's last start opened, checked to be of class cls and launched with its Intent. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = AppTestCase.nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return AppTestCase.launch(cls, next);
	}

	/** A goods item's screen, opened as the goods list opens it. */
	static AllMerDetails goods(String id) {
		// common_mer_info_type "0" opens the item screen in its goods form; TravelTest passes "1"
		// for travel items.
		Intent i = new Intent().putExtra("mer_id", id).putExtra("common_mer_info_type", "0");
		AllMerDetails d = AppTestCase.launch(AllMerDetails.class, i);
		TextView name = d.findViewById(R.id.common_mer_introduce);
		// The introduction text stays empty until the item's data is loaded, so a non-empty text
		// marks the screen as ready.
		AppTestCase.waitFor("the goods item", () -> name.getText().length() > 0);
		return d;
	}

	/** Taps row (adapter position) of a list or grid as a finger would, on its own row view. */
	static void tapRow(AbsListView list, int position) {
		shadowOf(list).populateItems();
		// Child views are indexed from the first visible row, so the position is shifted. For
		// example, position 5 with first visible position 3 is child 2; a position outside the
		// laid-out rows gives a null row.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The text of view id in each row of the list that has one, in order. */
	static List<String> column(AbsListView list, int id) {
		shadowOf(list).populateItems();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows without the view are skipped, so the list can be shorter than the number of
			// rows.
			TextView t = list.getChildAt(i).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** The shown view under root whose text is text (the first found). */
	static View withText(View root, String text) {
		View v = find(root, text);
		assertNotNull("a view showing " + text, v);
		return v;
	}

	/**
	 * Depth-first in child order, and the first match wins. A view that is not shown cuts off its
	 * whole subtree. contentEquals needs the exact whole text, not a substring.
	 */
	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
