/*
 * Robolectric tests that start the ad, merchant and pay screens with an Intent extra and check
 * what each screen's WebView was last given, and that the pay tip dialog closes by its icon. Each
 * screen is first resolved against the manifest and then launched, and the addresses come from the
 * inherited server.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.MerDetailsByURL;
import com.brameria.beibeiyou.home.activity.RecommentPlayMer;
import com.brameria.beibeiyou.home.activity.VisaPayActivity;
import com.brameria.beibeiyou.home.dialog.PayAlterDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** H8 the web pages and the payment tip. */
public class WebPagesTest extends HomeTestCase {

	/** starts the screen with the Intent, as the manifest lets Android */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// A null from resolveActivity means the screen is not declared, so the test fails here
		// with that message.
		assertNotNull(cls + " in the manifest", RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName()), 0));
		return launch(cls, intent);
	}

	private static String loaded(Activity a, int webView) {
		// Robolectric's WebView shadow keeps the last URL passed to loadUrl.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void theBannerPageAndTheMerchantPageLoadTheirAddresses() {
		HomeActivity home = home();
		String banner = server.base + "img/banner.png";
		RecommentPlayMer ad = start(RecommentPlayMer.class, new Intent().putExtra("image_ad_url_", banner));
		assertEquals(banner, loaded(ad, R.id.recomment_mer));

		String page = server.pageUrl("merchant", "1001");
		MerDetailsByURL details = start(MerDetailsByURL.class, new Intent().putExtra("mer_deatails_page_webview", page));
		assertEquals(page, loaded(details, R.id.page_details));
		assertEquals("详情", ((TextView) details.findViewById(R.id.other_title_text)).getText().toString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void thePayPageShowsItsHtmlAndClosesWithoutIt() {
		String html = "<html><body><form action=\"" + server.base + "pay\">VISA</form></body></html>";
		VisaPayActivity pay = start(VisaPayActivity.class, new Intent().putExtra("url", html));
		// The HTML is loaded as data, not as a URL, so the text of the url extra must reach the
		// WebView unchanged.
		assertEquals(html, shadowOf((WebView) pay.findViewById(R.id.content)).getLastLoadData().data);
		assertFalse(pay.isFinishing());
		// Without the url extra the screen must finish itself.
		assertTrue(start(VisaPayActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void thePayTipClosesWithItsCloseIcon() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		// A one-slot array lets the lambda store the listener's answer, and it stays null if the
		// listener never runs.
		Boolean[] closed = new Boolean[1];
		PayAlterDialog tip = new PayAlterDialog(home);
		tip.setDialogListener(isCloseTip -> closed[0] = isCloseTip);
		tip.show();
		assertTrue(screenText(tip.getWindow().getDecorView()).contains(home.getString(R.string.lay_pay_tip)));
		tip.findViewById(R.id.im_close_tip).performClick();
		assertEquals(Boolean.TRUE, closed[0]);
		assertFalse(tip.isShowing());
	}
}
