/*
 * Drives the "my messages" and "my comments" screens from the mine tab. Each test logs in, clicks
 * a mine-tab entry and launches the activity from the intent the home screen started. It then
 * polls with waitFor until the server's answer has filled the list, and reads the rows back as one
 * joined screen text. Order is asserted through the positions of texts in that joined string. The
 * last test clears the user of the current server session first, so the list request is refused.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.MorePicActivity;
import com.brameria.beibeiyou.mine.activity.MyCommentActivity;
import com.brameria.beibeiyou.mine.activity.MyMessageActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** M4: my messages and my comments with their pictures. */
public class MyMessagesTest extends AppTestCase {

	/**
	 * populateItems makes Robolectric lay out the adapter's rows as child views; without it
	 * screenText would read an empty or stale list, so every read of the rows goes through here.
	 */
	private static String rows(ListView lv) {
		shadowOf(lv).populateItems();
		return screenText(lv);
	}

	@Test
	public void messagesShowNewestFirstWithTheirTime() {
		logIn();
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_message).performClick();
		MyMessageActivity msgs = launch(MyMessageActivity.class, nextStarted(home));
		ListView lv = (ListView) msgs.findViewById(R.id.message_xlv);
		// The list fills asynchronously, so the test waits for the newest message before reading
		// the full text once.
		waitFor("the messages", () -> rows(lv).contains("欢迎使用"));
		String text = rows(lv);
		// 86400000 ms is one day, so this is yesterday formatted as yyyy-MM-dd; the seeded
		// messages must show that date in exactly this format.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		assertTrue(text, text.contains(yesterday));
		// indexOf gives each text's position in the joined rows, so rising positions mean the rows
		// run newest first; the first text is known to be present from the wait above, so its
		// index cannot be -1.
		assertTrue(text, text.indexOf("欢迎使用") < text.indexOf("曼谷大皇宫") && text.indexOf("曼谷大皇宫") < text.indexOf("日本药妆"));
	}

	@Test
	public void myCommentsShowTheUsersCommentsAndOpenTheirPictures() {
		logIn();
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_comment).performClick();
		MyCommentActivity comments = launch(MyCommentActivity.class, nextStarted(home));
		ListView lv = (ListView) comments.findViewById(R.id.comment_xlv);
		waitFor("the comments", () -> rows(lv).contains("商场很大"));
		String text = rows(lv);
		assertTrue(text, text.indexOf("去海边一整天") < text.indexOf("导游讲解很细") && text.indexOf("护照9折") < text.indexOf("商场很大"));
		// Only the logged-in user's comments may appear: another reviewer's nickname and another
		// review's text must be absent.
		assertTrue(text, !text.contains("Amy") && !text.contains("东西偏贵"));
		// the last row (商场很大, two pictures) shows both thumbnails; a tap opens its pictures
		View row = null;
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Keeps the last child whose text matches; if none matches, row stays null and the
			// findViewById below throws.
			row = screenText(lv.getChildAt(i)).contains("商场很大") ? lv.getChildAt(i) : row;
		}
		ViewGroup strip = (ViewGroup) row.findViewById(R.id.mer_per_comment_ll);
		assertEquals(2, strip.getChildCount());
		assertTrue(strip.getChildAt(0) instanceof ImageView);
		strip.performClick();
		Intent pics = nextStarted(comments);
		// The picture screen is told which comment to show through this extra.
		assertEquals("5001", pics.getStringExtra("comment_more_pic_"));
		MorePicActivity more = launch(MorePicActivity.class, pics);
		GridView grid = (GridView) more.findViewById(R.id.more_pic);
		// The grid's adapter is set only after the pictures load, so the wait checks both that it
		// exists and that it counts exactly two.
		waitFor("the pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
	}

	@Test
	public void aRefusedListShowsTheServersMessageAndTheNoDataPicture() {
		logIn();
		HomeActivity home = MineTabTest.mineTab();
		synchronized (server) {
			// Dropping the user from this session makes the server refuse the next list request as
			// logged out; the lock is held because the server reads its sessions from its own
			// thread.
			server.sessions.get(SoftApplication.softApplication.getSessionId()).user = null; // the server ended the login
		}
		home.findViewById(R.id.mine_message).performClick();
		MyMessageActivity msgs = launch(MyMessageActivity.class, nextStarted(home));
		waitFor("the refusal", () -> "请先登录".equals(lastToast()));
		// On refusal the message screen shows its no-data hint alongside the server's toast.
		assertEquals(View.VISIBLE, msgs.findViewById(R.id.msg_info_hint_).getVisibility());
	}
}
