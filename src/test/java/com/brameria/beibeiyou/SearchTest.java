/*
 * Tests keyword search from the home screen. A keyword typed into the search screen and sent with
 * the keyboard's search key closes that screen and opens the results page, which lists the
 * matching merchants under a results title. History keeps at most six keywords, newest first, and
 * outlives each search screen. Tapping an entry searches again and moves it to the top, and
 * clearing empties the history for later screens too. A blank keyword is refused with a toast,
 * starts nothing and adds no history.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.activity.SearchActivity;

import org.junit.Test;

import java.util.Arrays;

/** H5 search by keyword: results, history, clearing it, the empty keyword. */
public class SearchTest extends HomeTestCase {

	/** types the keyword into the search screen and presses the keyboard's search key; what it started next */
	private static Intent search(SearchActivity s, String keyword) {
		EditText edit = (EditText) s.findViewById(R.id.search_edit);
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Read from the shadow, so the result is null when the search started nothing; the
		// empty-keyword test depends on that.
		return shadowOf(s).getNextStartedActivity();
	}

	private static String history(SearchActivity s) {
		// Spaces are removed from the joined rows, so the assertions compare only the keywords and
		// the line breaks after them.
		return rows((ListView) s.findViewById(R.id.search_history)).replace(" ", "");
	}

	@Test
	public void aKeywordListsTheMatchingMerchantsOfThePlace() {
		HomeActivity home = home();
		home.findViewById(R.id.home_search).performClick();
		Intent open = nextStarted(home);
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		SearchActivity s = launch(SearchActivity.class, open);
		Intent results = search(s, "曼谷");
		assertTrue(s.isFinishing());
		assertEquals(HomePageDetails.class.getName(), results.getComponent().getClassName());

		HomePageDetails page = launch(HomePageDetails.class, results);
		waitFor("the results", () -> merchants(page).getCount() > 0);
		assertEquals(Arrays.asList("暹罗百丽宫", "曼谷海鲜酒家"), names(page));
		assertEquals("搜索结果", ((TextView) page.findViewById(R.id.other_title_text)).getText().toString());
		assertEquals("曼谷", ((EditText) page.findViewById(R.id.datils_edit)).getText().toString());
	}

	@Test
	public void historyKeepsTheSixNewestFirstAndClears() {
		startApp();
		// Seven searches, each from a new search screen; with a limit of six, the first keyword,
		// 拉面, must drop out.
		for (String k : new String[] { "拉面", "咖啡", "曼谷", "寿司", "免税", "按摩", "酒店" }) {
			search(launch(SearchActivity.class, new Intent()), k);
		}
		SearchActivity s = launch(SearchActivity.class, new Intent());
		// Newest first: 酒店 was searched last, and 咖啡 is now the oldest kept.
		assertEquals("酒店\n按摩\n免税\n寿司\n曼谷\n咖啡\n", history(s));

		ListView list = (ListView) s.findViewById(R.id.search_history);
		click(list, "咖啡");
		Intent results = shadowOf(s).getNextStartedActivity();
		// A history tap passes its keyword in the extra from_search_history_ rather than through
		// the edit field.
		assertEquals("咖啡", results.getStringExtra("from_search_history_"));
		HomePageDetails page = launch(HomePageDetails.class, results);
		waitFor("the results", () -> merchants(page).getCount() == 2);
		assertEquals(Arrays.asList("考山路咖啡屋", "宁曼路咖啡馆"), names(page));

		s = launch(SearchActivity.class, new Intent());
		// Searching 咖啡 again moves it to the top instead of adding a second copy, so the list
		// still holds six entries.
		assertEquals("咖啡\n酒店\n按摩\n免税\n寿司\n曼谷\n", history(s));
		s.findViewById(R.id.search_clear_history).performClick();
		assertEquals("", history(s));
		// A new search screen also shows nothing, so clearing removes the stored history and not
		// only the rows on screen.
		assertEquals("", history(launch(SearchActivity.class, new Intent())));
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		startApp();
		SearchActivity s = launch(SearchActivity.class, new Intent());
		// A keyword of only spaces counts as empty, so it must start no activity.
		assertNull(search(s, "   "));
		assertEquals("请输入搜索内容", lastToast());
		assertEquals("", history(s));
	}
}
