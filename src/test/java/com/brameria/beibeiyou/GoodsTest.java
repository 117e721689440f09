/*
 * Drives the goods detail screen (AllMerDetails, from ShopSteps.goods) by tapping its views, then
 * checks both what the screen shows and what ends up in the stub server's seed data for the first
 * user. Popups are found as the application's latest popup window, so each helper reads the popup
 * opened by the click just before it. pickAndConfirm chains the cart popup steps that several
 * tests share. noWeChat resets the static WeChat-installed flag after each test, because the share
 * test turns it on.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.ShopSteps.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** O4-O6 on a goods item: favourite it, pick a specification and quantity for the cart, share it. */
public class GoodsTest extends AppTestCase {

	/**
	 * Runs after every test, so a WeChat-installed flag set by one test cannot change how the next
	 * test's share button behaves.
	 */
	@After
	public void noWeChat() {
		WXAPIFactory.setWXAppInstalled(false);
	}

	/**
	 * Reads the first seeded user straight from the server's data, so assertions see the
	 * server-side effect of a tap rather than what the screen claims.
	 */
	private JSONObject seedUser() {
		return server.seed.getJSONArray("users").getJSONObject(0);
	}

	/**
	 * Fails at once if the latest popup is not showing, which catches a click that opened nothing
	 * or a leftover popup from an earlier step.
	 */
	private static PopupWindow popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop;
	}

	/**
	 * Returns the drawable resource the favourite button's background was created from. The
	 * favourite test expects ic_collect_p for off and ic_collect for on.
	 */
	private static int icon(AllMerDetails item) {
		return shadowOf(item.findViewById(R.id.all_mer_collection).getBackground()).getCreatedFromResId();
	}

	/** Opens the picker with the button, taps the spec with specId (a radio button, 0: the default), then + (more times) and OK. */
	private static void pickAndConfirm(AllMerDetails item, int button, int specId, int more) {
		item.findViewById(button).performClick();
		View v = popup().getContentView();
		// A specId of 0 keeps whatever spec the popup preselects. A non-zero spec view may only be
		// built after a reply arrives, hence the wait before clicking it.
		if (specId != 0) {
			waitFor("the specification", () -> v.findViewById(specId) != null);
			v.findViewById(specId).performClick();
		}
		// Each press adds one to the starting quantity: with more = 1 the cart test gets quantity
		// "2".
		for (int i = 0; i < more; i++) {
			v.findViewById(R.id.shopping_number_add).performClick();
		}
		v.findViewById(R.id.pop_shoppingcart_btn).performClick();
	}

	@Test
	public void favouriteOnAndOffIsKeptForTheUser() {
		logIn();
		AllMerDetails item = goods("2004");
		assertEquals(R.drawable.ic_collect_p, icon(item));
		item.findViewById(R.id.all_mer_collection).performClick();
		waitFor("the favourite", () -> seedUser().getJSONArray("favGoods").contains("2004"));
		waitFor("the icon", () -> icon(item) == R.drawable.ic_collect);
		assertEquals(R.drawable.ic_collect, icon(goods("2004")));
		item.findViewById(R.id.all_mer_collection_ll).performClick();
		waitFor("the favourite off", () -> !seedUser().getJSONArray("favGoods").contains("2004"));
		waitFor("the icon", () -> icon(item) == R.drawable.ic_collect_p);
	}

	@Test
	public void pickedSpecificationAndQuantityGoIntoTheCart() {
		logIn();
		AllMerDetails item = goods("2003");
		item.findViewById(R.id.common_into_shopping_cart).performClick();
		View pop = popup().getContentView();
		TextView price = pop.findViewById(R.id.common_mer_price_pop);
		// The popup first shows the price of the default specification. Tapping another spec row
		// changes it to 158.00.
		assertEquals("RMB 118.00", price.getText().toString());
		ListView rows = pop.findViewById(R.id.shopping_select_lv);
		// Both spec rows must be built before one can be tapped. Choosing 200312 then changes what
		// the rows show, so the 两支装 text disappears.
		waitFor("the rows", () -> rows.getChildCount() == 2);
		assertTrue(screenText(rows).contains("两支装"));
		rows.findViewById(200312).performClick();
		waitFor("the packs of 90ml", () -> !screenText(rows).contains("两支装"));
		assertEquals("RMB 158.00", price.getText().toString());
		// Add, add, subtract, add ends at "3", so the quantity starts at 1: 1 + 1 + 1 - 1 + 1 = 3.
		pop.findViewById(R.id.shopping_number_add).performClick();
		pop.findViewById(R.id.shopping_number_add).performClick();
		pop.findViewById(R.id.shopping_number_sub).performClick();
		pop.findViewById(R.id.shopping_number_add).performClick();
		assertEquals("3", ((TextView) pop.findViewById(R.id.shopping_mer_number_)).getText().toString());
		pop.findViewById(R.id.pop_shoppingcart_btn).performClick();
		waitFor("the toast", () -> item.getString(R.string.already_add_shopping_cart).equals(lastToast()));
		// The stored id is 200323, not the tapped row's view id 200312. The server receives the id
		// the popup resolves from the chosen specs.
		assertEquals("[{\"id\":\"200323\",\"quantity\":\"3\"}]", seedUser().getJSONArray("cart").toJSONString());
		// A second add uses the default spec with one press of +, which gives a separate cart line
		// of quantity 2, listed before the earlier line.
		pickAndConfirm(item, R.id.common_into_shopping_cart, 0, 1);
		waitFor("the second line", () -> seedUser().getJSONArray("cart").size() == 2);
		assertEquals("[{\"id\":\"200321\",\"quantity\":\"2\"},{\"id\":\"200323\",\"quantity\":\"3\"}]",
				seedUser().getJSONArray("cart").toJSONString());
	}

	@Test
	public void loggedOutFavouriteAndCartOpenLoginFirst() {
		startApp();
		AllMerDetails item = goods("2001");
		item.findViewById(R.id.all_mer_collection).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(item).getComponent().getClassName());
		pickAndConfirm(item, R.id.common_into_shopping_cart, 0, 0);
		assertEquals(LoginActivity.class.getName(), nextStarted(item).getComponent().getClassName());
		assertFalse(seedUser().getJSONArray("favGoods").contains("2001"));
		assertNull(seedUser().getJSONArray("cart"));
	}

	@Test
	public void addingMoreThanTheStockIsRefused() {
		logIn();
		AllMerDetails item = goods("2006");
		// Spec 200612 is confirmed at the starting quantity. The refusal toast reports none left,
		// and the cart must stay null or empty.
		pickAndConfirm(item, R.id.common_into_shopping_cart, 200612, 0);
		waitFor("the refusal", () -> "库存不足，仅剩0件".equals(lastToast()));
		JSONArray cart = seedUser().getJSONArray("cart");
		assertTrue(cart == null || cart.isEmpty());
	}

	@Test
	public void shareToWeChatFriendMomentsAndWeibo() {
		// Clears the static record of the last share, so the first null check sees only what this
		// test does.
		ShareSDK.lastPlatform = null;
		AllMerDetails item = goods("2001");
		item.findViewById(R.id.title_go_share).performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.share_weixin_).performClick();
		// With WeChat reported as not installed, the WeChat button only shows a toast and shares
		// nothing.
		assertEquals(item.getString(R.string.please_instea_wx), lastToast());
		assertNull(ShareSDK.lastPlatform);
		WXAPIFactory.setWXAppInstalled(true);
		pop.findViewById(R.id.share_weixin_).performClick();
		assertEquals(Wechat.NAME, ShareSDK.lastPlatform);
		assertEquals(item.getString(R.string.share_title), ShareSDK.lastParams.title);
		// The same popup stays open between shares, so each button can be tapped in turn and
		// checked through lastPlatform.
		pop.findViewById(R.id.share_friends).performClick();
		assertEquals(WechatMoments.NAME, ShareSDK.lastPlatform);
		pop.findViewById(R.id.share_sina_).performClick();
		assertEquals(SinaWeibo.NAME, ShareSDK.lastPlatform);
		// The Weibo share ends with the share-completed toast.
		assertEquals(item.getString(R.string.share_completed), lastToast());
		pop.findViewById(R.id.share_cancel_).performClick();
		// The cancel button must dismiss the share popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
