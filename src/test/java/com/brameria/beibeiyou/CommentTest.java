/*
 * Leaves comments on bought items and checks that they are stored on the stub server and shown in
 * the review lists. gallery fills the device's media store with real image files so the photo
 * picker has something to show. pickPhotos then walks the comment page through the picker and
 * hands the result back with handBack. One test rates a goods item from an order detail with
 * stars, text and two photos. The other rates a merchant order from the completed tab of the order
 * list.
 */
package com.brameria.beibeiyou;

import static com.brameria.beibeiyou.AddressTest.handBack;
import static com.brameria.beibeiyou.AddressTest.started;
import static com.brameria.beibeiyou.OrderTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.SelectPic.SelectPhotoActivity;
import com.brameria.beibeiyou.home.activity.CommentListActivity;
import com.brameria.beibeiyou.home.activity.CommentPageActivity;
import com.brameria.beibeiyou.mine.activity.CommonOrderDetail;
import com.brameria.beibeiyou.mine.activity.MyOrderActivity;
import com.brameria.beibeiyou.overseas.activity.CommonCommentList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

/** P6: comment on a bought item with stars, text and photos; it then shows among the item's reviews. */
public class CommentTest extends AppTestCase {

	/** puts n pictures in the device's gallery, as the photo picker reads it */
	static void gallery(int n) throws Exception {
		// Inserting into MediaStore gives each row a DATA path, which is read back so a real file
		// can be written there.
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Cursor c = r.query(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			c.moveToFirst();
			File f = new File(c.getString(0));
			// The path's folders may not exist yet, so they are created before the image bytes are
			// written.
			f.getParentFile().mkdirs();
			// Every photo gets the same snack image served by the stub server's resources, so
			// uploads have non-empty content to compare.
			Files.write(f.toPath(), StubServer.resource("img/goods/snack.png"));
			c.close();
		}
	}

	/** picks the first n photos of the gallery from the comment page */
	static void pickPhotos(CommentPageActivity page, int n) {
		page.findViewById(R.id.comment_add_pic).performClick();
		// The picker is opened by intent and launched from it, and the same intent is later used
		// to hand the selection back.
		Intent i = nextStarted(page);
		SelectPhotoActivity photos = launch(SelectPhotoActivity.class, i);
		GridView grid = photos.findViewById(R.id.select_photo_grid);
		for (int k = 0; k < n; k++) {
			// The grid is repopulated before each click, since its children may be rebuilt after a
			// selection and getChildAt(k) must find the current view.
			shadowOf(grid).populateItems();
			grid.performItemClick(grid.getChildAt(k), k, k);
		}
		photos.findViewById(R.id.select_photo_done).performClick();
		// Returns the picker's result to the comment page, which then adds one thumbnail per
		// picked photo.
		handBack(page, photos, i);
	}

	JSONArray reviews() {
		return server.seed.getJSONArray("goodsReviews");
	}

	@Test
	public void commentAGoodsItemWithStarsTextAndPhotos() throws Exception {
		logIn();
		gallery(2);
		CommonOrderDetail detail = launch(CommonOrderDetail.class, new Intent().putExtra("order_id_", "G20250510005").putExtra("common_order_type", "2"));
		ListView items = detail.findViewById(R.id.mer_list_set);
		// The detail is loaded once the paid amount shows, and only then are the item rows
		// populated.
		waitFor("the items", () -> text(detail, R.id.real_pay_).equals("RMB 214.00"));
		shadowOf(items).populateItems();
		items.getChildAt(1).findViewById(R.id.order_gofor_comment).performClick();
		CommentPageActivity page = started(detail, CommentPageActivity.class);
		int before = reviews().size();
		// Submitting before any text is written is refused with a toast and adds no review.
		page.findViewById(R.id.comment_subit).performClick();
		assertEquals("请输入评价内容", lastToast());
		((RatingBar) page.findViewById(R.id.all_comment_star_amount)).setRating(4);
		pickPhotos(page, 2);
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.add_select_pic)).getChildCount());
		((EditText) page.findViewById(R.id.comment_edit)).setText("一口气吃了两包，很脆。");
		page.findViewById(R.id.comment_subit).performClick();
		waitFor("the comment", () -> page.isFinishing());
		assertEquals(before + 1, reviews().size());
		// The new review is appended at the end, so index `before` is exactly the one added here.
		JSONObject c = reviews().getJSONObject(before);
		assertEquals("2005 4 小鱼去旅行 一口气吃了两包，很脆。 2", c.getString("goodsId") + " " + c.getString("stars") + " " + c.getString("user") + " "
				+ c.getString("content") + " " + c.getJSONArray("pics").size());
		// Handing the comment page's result back makes the detail refresh. Row 1 then shows that
		// the item has been reviewed.
		handBack(detail, page, page.getIntent());
		waitFor("the item commented", () -> {
			shadowOf(items).populateItems();
			return screenText(items.getChildAt(1)).contains("已评价");
		});
		CommonCommentList list = launch(CommonCommentList.class, new Intent().putExtra("mer_id", "2005"));
		ListView lv = list.findViewById(R.id.comment_xlv);
		waitFor("the reviews", () -> {
			shadowOf(lv).populateItems();
			return screenText(lv).contains("一口气吃了两包，很脆。");
		});
		// The first photo path is fetched over HTTP from the stub server and must equal the bytes
		// it received on upload.
		try (InputStream in = new URL(server.url(c.getJSONArray("pics").getString(0))).openStream()) {
			assertArrayEquals(server.uploads.get(c.getJSONArray("pics").getString(0)), in.readAllBytes());
		}
		assertTrue(server.uploads.get(c.getJSONArray("pics").getString(0)).length > 0);
	}

	@Test
	public void commentAMerchantOrderFromTheOlderList() {
		logIn();
		ActivityController<MyOrderActivity> shown = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup();
		MyOrderActivity orders = shown.get();
		ListView lv = orders.findViewById(R.id.order_content);
		orders.findViewById(R.id.order_completed).performClick();
		waitFor("the finished orders", () -> screenText(lv).contains("M20250410016"));
		shadowOf(lv).populateItems();
		// Row 1 of the completed orders carries the comment button for the merchant order.
		lv.getChildAt(1).findViewById(R.id.pay_info_).performClick();
		CommentPageActivity page = started(orders, CommentPageActivity.class);
		// The bad rating is stored as 0 stars on the merchant comment.
		page.findViewById(R.id.comment_bad_rate).performClick();
		((EditText) page.findViewById(R.id.comment_edit)).setText("提货排队太久。");
		page.findViewById(R.id.comment_subit).performClick();
		waitFor("the comment", () -> page.isFinishing());
		JSONArray cs = server.seed.getJSONArray("merchantComments");
		assertEquals("1003 0 提货排队太久。", cs.getJSONObject(cs.size() - 1).getString("merchantId") + " " + cs.getJSONObject(cs.size() - 1).getString("stars")
				+ " " + cs.getJSONObject(cs.size() - 1).getString("content"));
		// The list is paused before the result arrives and resumed after, so its resume path
		// reloads the orders. The commented order then shows no comment button.
		shown.pause();
		handBack(orders, page, page.getIntent());
		shown.resume();
		waitFor("the order done", () -> screenText(lv).contains("M20250410016") && !screenText(lv).contains("去评价"));
		CommentListActivity list = launch(CommentListActivity.class, new Intent().putExtra("good_rate_info", "0,1").putExtra("mer_id", "1003"));
		ListView comments = list.findViewById(R.id.comment_xlv);
		waitFor("the merchant's comments", () -> {
			shadowOf(comments).populateItems();
			return screenText(comments).contains("提货排队太久。");
		});
	}
}
