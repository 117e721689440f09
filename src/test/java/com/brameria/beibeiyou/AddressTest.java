/*
 * Robolectric tests of the address screens reached from the mine tab: listing, changing the
 * default, deleting, creating with the area picker, editing and the input checks. Each test logs
 * in the seed user, opens TakeAddressActivity and drives it by clicks. It then checks both the
 * server's seed data, read as a copy under its lock, and what the list shows. Screens started for
 * a result are launched from the Intent they were started with. handBack delivers their result to
 * the starter, as the platform would when they return.
 */
package com.brameria.beibeiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.mine.activity.AddressSelectActivity;
import com.brameria.beibeiyou.mine.activity.EditTakeAddressActivity;
import com.brameria.beibeiyou.mine.activity.TakeAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** M2: the addresses of the mine tab: list, set default, delete, new (with the area picker) and edit. */
public class AddressTest extends AppTestCase {

	/** the seed user's addresses on the server, as they are now */
	private JSONArray addresses() {
		synchronized (server) {
			// Serializing and parsing again gives a snapshot, so assertions never see the live
			// array change under them and cannot alter the server's data. The first seed user is
			// taken to be the one logged in.
			return JSON.parseArray(server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("addresses").toJSONString());
		}
	}

	/** logs in and opens the addresses from the mine tab, waiting for the list */
	static TakeAddressActivity openAddresses() {
		logIn();
		// Reuses the mine-tab helper of MineTabTest to reach the screen that holds the address
		// entry.
		HomeActivity home = MineTabTest.mineTab();
		home.findViewById(R.id.mine_address).performClick();
		TakeAddressActivity list = launch(TakeAddressActivity.class, nextStarted(home));
		// rows counts adapter items, so this waits until the list request's reply has filled the
		// adapter.
		waitFor("the addresses", () -> rows(list) > 0);
		return list;
	}

	static int rows(TakeAddressActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.take_address_lv);
		// An adapter not yet set counts as zero rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	static View row(TakeAddressActivity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.take_address_lv);
		// populateItems lays out the rows so getChildAt finds them; i is a child index, which
		// equals the data row while the list starts at its first row.
		shadowOf(lv).populateItems();
		return lv.getChildAt(i);
	}

	/** waits for the list to show text */
	static void shows(TakeAddressActivity list, String text) {
		waitFor("the list to show " + text, () -> screenText(list.findViewById(R.id.take_address_lv)).contains(text));
	}

	/** the screen the activity started for a result, launched with its Intent */
	static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent i = nextStarted(from);
		// Fails at once if the activity started some other screen than the expected one.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return launch(cls, i);
	}

	/** hands the finished activity's result back to the one that started it */
	static void handBack(Activity from, Activity done, Intent startedWith) {
		// The finished activity must have called finish. Its result code and Intent are then
		// delivered to from's onActivityResult, keyed by the Intent it was started with.
		assertTrue(done.isFinishing());
		ShadowActivity s = shadowOf(done);
		shadowOf(from).receiveResult(startedWith, s.getResultCode(), s.getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** picks province, city and district in AddressSelectActivity as a user taps them */
	static void pickArea(AddressSelectActivity select, int province, int city, int district) {
		ListView lv = (ListView) select.findViewById(R.id.lv);
		// The province list is in the activity itself. City and district each come in the newest
		// popup window, opened by the previous click, so the loop looks up the popup again for
		// each pick.
		shadowOf(lv).performItemClick(province);
		for (int pick : new int[] { city, district }) {
			ListView pop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.lv_select_place);
			shadowOf(pop).performItemClick(pick);
		}
	}

	@Test
	public void listShowsTheUsersAddressesWithTheDefaultTicked() {
		TakeAddressActivity list = openAddresses();
		String text = screenText(list.findViewById(R.id.take_address_lv));
		// The seed user has two addresses, and only the first is ticked as default.
		assertTrue(text, text.contains("李小鱼") && text.contains("中国广东省广州市天河区天河路385号1203室") && text.contains("王大海"));
		assertTrue(((RadioButton) row(list, 0).findViewById(R.id.take_def_address)).isChecked());
		assertFalse(((RadioButton) row(list, 1).findViewById(R.id.take_def_address)).isChecked());
	}

	@Test
	public void setDefaultMovesTheDefaultOnTheServerAndTheList() {
		TakeAddressActivity list = openAddresses();
		// Clicking the second row's radio button asks the server to make that address the default.
		row(list, 1).findViewById(R.id.take_def_address).performClick();
		// The server moves the flag: the second address becomes 1 and the first becomes 0. Then
		// the list must follow.
		waitFor("the new default", () -> "1".equals(addresses().getJSONObject(1).getString("isDefault")));
		assertEquals("0", addresses().getJSONObject(0).getString("isDefault"));
		waitFor("the list to tick the second row",
				() -> ((RadioButton) row(list, 1).findViewById(R.id.take_def_address)).isChecked()
						&& !((RadioButton) row(list, 0).findViewById(R.id.take_def_address)).isChecked());
	}

	@Test
	public void deletingTheDefaultMakesTheFirstLeftTheDefault() {
		TakeAddressActivity list = openAddresses();
		row(list, 0).findViewById(R.id.take_delete).performClick();
		waitFor("the delete", () -> "删除成功".equals(lastToast()));
		// After the default is deleted, the server keeps one address and makes it the default; its
		// id is checked next.
		waitFor("the first left to become default", () -> addresses().size() == 1 && "1".equals(addresses().getJSONObject(0).getString("isDefault")));
		assertEquals("7002", addresses().getJSONObject(0).getString("id"));
		waitFor("the list to show it ticked", () -> rows(list) == 1 && screenText(row(list, 0)).contains("王大海")
				&& ((RadioButton) row(list, 0).findViewById(R.id.take_def_address)).isChecked());
	}

	@Test
	public void newAddressWithTheAreaPickedFromTheRawListIsSavedAndListed() {
		TakeAddressActivity list = openAddresses();
		list.findViewById(R.id.take_new_built_address).performClick();
		Intent editIntent = nextStarted(list);
		// The list passes its current count, two, as a string extra to the edit screen.
		assertEquals("2", editIntent.getStringExtra("edit_address_item_count_"));
		EditTakeAddressActivity edit = launch(EditTakeAddressActivity.class, editIntent);
		type(edit, R.id.consignee, "赵小云");
		edit.findViewById(R.id.area).performClick();
		Intent selectIntent = nextStarted(edit);
		AddressSelectActivity select = launch(AddressSelectActivity.class, selectIntent);
		// Indices are positions in each list; the area field then shows the three picked names
		// joined by spaces.
		pickArea(select, 2, 0, 1); // 广东省 广州市 天河区
		handBack(edit, select, selectIntent);
		assertEquals("广东省 广州市 天河区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
		type(edit, R.id.address_details, "体育西路1号");
		type(edit, R.id.postalcode, "510000");
		type(edit, R.id.contact_number, "13700137000");
		edit.findViewById(R.id.btn_ok).performClick();
		// The edit screen finishes only after the server accepts the save.
		waitFor("the save", edit::isFinishing);
		// The new address is appended as the third one and is not the default (0).
		JSONObject a = addresses().getJSONObject(2);
		assertEquals("赵小云 广东省 广州市 天河区 体育西路1号 510000 13700137000 0", a.getString("receiver") + " " + a.getString("province") + " "
				+ a.getString("city") + " " + a.getString("district") + " " + a.getString("specificAds") + " " + a.getString("zipCode")
				+ " " + a.getString("phoneNo") + " " + a.getString("isDefault"));
		// Returns the edit result to the list, then waits for the list to show the new receiver.
		handBack(list, edit, editIntent);
		shows(list, "赵小云");
	}

	@Test
	public void editingWithoutRepickingTheAreaKeepsProvinceCityAndDistrict() {
		TakeAddressActivity list = openAddresses();
		row(list, 1).findViewById(R.id.take_edit).performClick();
		Intent editIntent = nextStarted(list);
		EditTakeAddressActivity edit = launch(EditTakeAddressActivity.class, editIntent);
		assertEquals("王大海", ((EditText) edit.findViewById(R.id.consignee)).getText().toString());
		// The area field is filled from the row's saved province, city and district.
		assertEquals("上海市 上海市 浦东新区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
		type(edit, R.id.consignee, "王小海");
		edit.findViewById(R.id.btn_ok).performClick();
		waitFor("the save", edit::isFinishing);
		JSONObject a = addresses().getJSONObject(1);
		// Only the receiver changed; country, province, city, district and the default flag are
		// saved as they were.
		assertEquals("王小海 中国 上海市 上海市 浦东新区 0", a.getString("receiver") + " " + a.getString("country") + " "
				+ a.getString("province") + " " + a.getString("city") + " " + a.getString("district") + " " + a.getString("isDefault"));
		handBack(list, edit, editIntent);
		shows(list, "王小海");
	}

	@Test
	public void eachInputIsCheckedInItsOrder() {
		TakeAddressActivity list = openAddresses();
		list.findViewById(R.id.take_new_built_address).performClick();
		EditTakeAddressActivity edit = launch(EditTakeAddressActivity.class, nextStarted(list));
		// Each step sets one field, or picks the area, and expects the toast of the next check.
		// The steps thus prove each limit and the order: receiver empty, receiver over 40
		// characters, area, detail empty, detail over 100, postal code empty, postal code over 10,
		// phone empty, phone over 40.
		String[][] steps = { { "consignee", "", "请输入收货人姓名" }, { "consignee", repeat("名", 41), "收货人姓名不能超过40个字" },
				{ "consignee", "赵小云", "请选择所在地区" }, { "area", "北京市 北京市 东城区", "请输入详细地址" },
				{ "address_details", repeat("路", 101), "详细地址不能超过100个字" }, { "address_details", "长安街1号", "请输入邮政编码" },
				{ "postalcode", "12345678901", "邮政编码不能超过10位" }, { "postalcode", "100000", "请输入联系电话" },
				{ "contact_number", repeat("1", 41), "联系电话不能超过40位" } };
		for (String[] step : steps) {
			if (step[0].equals("area")) {
				edit.findViewById(R.id.area).performClick();
				Intent selectIntent = nextStarted(edit);
				AddressSelectActivity select = launch(AddressSelectActivity.class, selectIntent);
				pickArea(select, 0, 0, 0);
				handBack(edit, select, selectIntent);
				assertEquals(step[1], ((TextView) edit.findViewById(R.id.area)).getText().toString());
			} else {
				// Field ids are looked up by resource name, so a step's first entry must match the
				// layout's id name.
				type(edit, edit.getResources().getIdentifier(step[0], "id", edit.getPackageName()), step[1]);
			}
			edit.findViewById(R.id.btn_ok).performClick();
			// Every click must toast; with no new toast the earlier one would be compared and
			// could not match this step's text.
			assertEquals(step[2], lastToast());
		}
		// No step passed every check, so the screen stays open and the server still holds two
		// addresses.
		assertFalse(edit.isFinishing());
		assertEquals(2, addresses().size());
	}

	@Test
	public void anAddressGoneFromTheServerIsRefusedWithItsMessage() {
		TakeAddressActivity list = openAddresses();
		synchronized (server) {
			// Removes the second address on the server only, so the list still shows it and offers
			// to delete it.
			server.seed.getJSONArray("users").getJSONObject(0).getJSONArray("addresses").remove(1);
		}
		row(list, 1).findViewById(R.id.take_delete).performClick();
		// The server's refusal message is toasted and the list keeps both rows.
		waitFor("the refusal", () -> "地址不存在".equals(lastToast()));
		assertEquals(2, rows(list));
	}

	/**
	 * Builds s repeated n times, used for inputs one over each length limit.
	 */
	private static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}
}
