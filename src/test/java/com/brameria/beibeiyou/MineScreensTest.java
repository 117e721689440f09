/*
 * Checks three groups of mine-tab screens against the stub server: the coupon list, the feedback
 * form with its input checks, and the about and customer service screens. Each test opens its
 * screen from the mine tab and launches it from the next started intent.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.mine.activity.AboutUsActivity;
import com.brameria.beibeiyou.mine.activity.CouponsActivity;
import com.brameria.beibeiyou.mine.activity.FeedbackActivity;
import com.brameria.beibeiyou.mine.activity.MineServiceActivity;

import org.junit.Test;

/** M5 my coupons, M6 feedback, M7 about and customer service, from the mine tab. */
public class MineScreensTest extends AppTestCase {

	@Test
	public void myCouponsListUsableOnesBeforeExpiredOnes() {
		// Logging in before the tab is built makes the coupons entry open the list rather than the
		// login screen.
		logIn();
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_coupons).performClick();
		CouponsActivity coupons = launch(CouponsActivity.class, nextStarted(home));
		ListView lv = (ListView) coupons.findViewById(R.id.coupons_lv);
		waitFor("the coupons", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		// populateItems makes the list create its rows, so screenText can read them.
		shadowOf(lv).populateItems();
		String text = screenText(lv);
		assertTrue(text, text.startsWith("可用优惠券"));
		// The usable header comes first, then the usable coupons with the 300 threshold before the
		// 199 one, then the unusable header and the coupon below it.
		assertTrue(text, text.indexOf("满300元使用") < text.indexOf("满199元使用")
				&& text.indexOf("满199元使用") < text.indexOf("不可用优惠券") && text.indexOf("不可用优惠券") < text.indexOf("满100元使用"));
		shadowOf(lv).performItemClick(0);
		// In list mode, a tapped coupon leaves the screen open.
		assertTrue("list mode returns nothing", !coupons.isFinishing());
	}

	private FeedbackActivity feedback() {
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_feedback).performClick();
		return launch(FeedbackActivity.class, nextStarted(home));
	}

	@Test
	public void feedbackIsStoredForTheUser() {
		logIn();
		FeedbackActivity fb = feedback();
		((EditText) fb.findViewById(R.id.feedback_edit)).setText("  希望增加更多城市  ");
		((EditText) fb.findViewById(R.id.feedback_phone_number)).setText("13800138000");
		fb.findViewById(R.id.submit).performClick();
		waitFor("the reply", () -> "提交成功".equals(lastToast()));
		JSONObject stored;
		// The seed is read while holding the server's monitor, so the read does not interleave
		// with code that changes the seed under the same lock.
		synchronized (server) {
			stored = server.seed.getJSONArray("feedbacks").getJSONObject(0);
		}
		// The stored text has its surrounding spaces removed and is filed under the seeded user id
		// 5001.
		assertEquals("5001 希望增加更多城市 13800138000",
				stored.getString("userId") + " " + stored.getString("feedback") + " " + stored.getString("phoneNo"));
	}

	@Test
	public void feedbackChecksTextThenPhoneAndSendsNothingEmpty() {
		FeedbackActivity fb = feedback();
		fb.findViewById(R.id.submit).performClick();
		assertEquals("请输入反馈内容", lastToast());
		((EditText) fb.findViewById(R.id.feedback_phone_number)).setText("13800138000");
		((EditText) fb.findViewById(R.id.feedback_edit)).setText("   ");
		fb.findViewById(R.id.submit).performClick();
		assertEquals("请输入反馈内容", lastToast());
		((EditText) fb.findViewById(R.id.feedback_edit)).setText("好用");
		((EditText) fb.findViewById(R.id.feedback_phone_number)).setText("");
		fb.findViewById(R.id.submit).performClick();
		assertEquals("请输入联系电话", lastToast());
		// No feedbacks array in the seed shows that none of the three attempts reached the server.
		assertNull(server.seed.getJSONArray("feedbacks"));
	}

	@Test
	public void aboutShowsTheVersionAndServiceDialsItsNumbers() {
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_about).performClick();
		AboutUsActivity about = launch(AboutUsActivity.class, nextStarted(home));
		String text = screenText(about.getWindow().getDecorView());
		assertTrue(text, text.contains("v1.0") && text.contains("关于我们"));
		home.findViewById(R.id.mine_service).performClick();
		MineServiceActivity service = launch(MineServiceActivity.class, nextStarted(home));
		int[] rows = { R.id.rl_service1, R.id.rl_service2, R.id.rl_service3 };
		String[] numbers = { "tel:4001234567", "tel:0812345678", "tel:12345678" };
		// Each row must start a dial intent with its own tel: URI, in row order.
		for (int i = 0; i < rows.length; i++) {
			service.findViewById(rows[i]).performClick();
			Intent dial = nextStarted(service);
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals(numbers[i], dial.getData().toString());
		}
		service.findViewById(R.id.btn_back_title).performClick();
		assertTrue(service.isFinishing());
	}
}
