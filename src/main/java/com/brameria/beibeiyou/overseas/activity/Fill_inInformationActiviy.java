/*
 * Uses one screen for two forms, chosen by the int extra "fill_in_info_". Type 1 edits a contact's
 * name, phone and email. Type 2 edits a traveller's Chinese name, pinyin and phone, plus an
 * optional hotel name, address and phone. The layout is set in dealLogicBeforeInitView, so the
 * views can only be looked up after that, and any other type sets no layout at all. Values saved
 * before are read from SharedPrefHelper and put into the fields. Saving checks the required
 * fields, stores the values again and returns them under "fill_in_info_result_" with code 1001 or
 * 1002.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

// *****************************
// * 功能 ： 海外游 商品的 详情 中 》 常用的联系人
// * 出行人 信息 填写 Activity
// *****************************

public class Fill_inInformationActiviy extends BaseActivity {

	private LinearLayout fill_title_back_ll;
	private TextView fill_title_text;
	private LinearLayout fill_title_right_ll;

	private EditText contacts_name;
	private EditText contacts_phone_number;
	private EditText contacts_mail;

	private EditText travel_cn_name;
	private EditText travel_pinyin;
	private EditText travel_phone_edit;
	private EditText travel_hotol_name;
	private EditText travel_hotol_address;
	private EditText travel_hotol_phone;

	private List<String> Fill_in_List;
	private List<String> tempGoOut;
	/**
	 * These are result codes passed to setResult: 1001 for a saved contact and 1002 for a saved
	 * traveller.
	 */
	private final int CONTACT_INFO = 1001;
	private final int TRAVEL_INFO = 1002;// 出行人 填写资料

	Intent intent = null;
	/**
	 * Set to -1 when the extra is missing, which matches neither form.
	 */
	private int infoType = -1;

	@Override
	public void setContentLayout() {
		// Only reads the form type here; the content view is set later because the layout depends
		// on that type.
		intent = getIntent();
		infoType = intent.getIntExtra("fill_in_info_", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Fill_in_List = new ArrayList<String>();
		if (Fill_in_List == null) {
			Fill_in_List = new ArrayList<String>();
			Fill_in_List.clear();
		} else {
			Fill_in_List.clear();
		}

		if (infoType == 1) {
			setContentView(R.layout.activity_contacts);
			// The new list is replaced by the stored one, which may be null;
			// dealLogicAfterInitView skips filling the fields in that case.
			Fill_in_List = SharedPrefHelper.getInstance().getContactInfo();
		} else if (infoType == 2) {
			setContentView(R.layout.activity_goout_info);
			Fill_in_List = SharedPrefHelper.getInstance().getGoOutInfo();
		}

	}

	@Override
	public void initView() {
		fill_title_back_ll = (LinearLayout) findViewById(R.id.fill_title_back_ll);
		fill_title_text = (TextView) findViewById(R.id.fill_title_text);
		fill_title_right_ll = (LinearLayout) findViewById(R.id.fill_title_right_ll);
		if (infoType == 1) {
			fill_title_text
					.setText(getString(R.string.order_contact_person_info));
		} else if (infoType == 2) {
			fill_title_text.setText(getString(R.string.order_goout_person_info));
		}

		fill_title_back_ll.setOnClickListener(this);
		fill_title_right_ll.setOnClickListener(this);

		// Fields of both forms are looked up. findViewById gives null for ids missing from the
		// current layout, and each type only touches its own form's fields.
		contacts_name = (EditText) findViewById(R.id.contacts_name);
		contacts_phone_number = (EditText) findViewById(R.id.contacts_phone_number);
		contacts_mail = (EditText) findViewById(R.id.contacts_mail);

		travel_cn_name = (EditText) findViewById(R.id.travel_cn_name);
		travel_pinyin = (EditText) findViewById(R.id.travel_pinyin);
		travel_phone_edit = (EditText) findViewById(R.id.travel_phone_edit);
		travel_hotol_name = (EditText) findViewById(R.id.travel_hotol_name);
		travel_hotol_address = (EditText) findViewById(R.id.travel_hotol_address);
		travel_hotol_phone = (EditText) findViewById(R.id.travel_hotol_phone);

	}

	@Override
	public void dealLogicAfterInitView() {

		if (Fill_in_List != null) {
			if (infoType == 1) {
				// Reads indices 0 to 2 directly, so a stored list must hold at least three
				// entries.
				if (Fill_in_List.get(0) != null) {
					contacts_name.setText(Fill_in_List.get(0));
				}

				if (Fill_in_List.get(1) != null) {
					contacts_phone_number.setText(Fill_in_List.get(1));
				}

				if (Fill_in_List.get(2) != null) {
					contacts_mail.setText(Fill_in_List.get(2));
				}
			} else if (infoType == 2) {

				for (int i = 0; i < Fill_in_List.size(); i++) {
					LogUtil.show(Fill_in_List.get(i));
				}

				LogUtil.show(SharedPrefHelper.getInstance().getGoOutInfo1());
				LogUtil.show(SharedPrefHelper.getInstance().getGoOutInfo2());
				LogUtil.show(SharedPrefHelper.getInstance().getGoOutInfo3());

				if (Fill_in_List.get(0) != null) {
					travel_cn_name.setText(Fill_in_List.get(0));
				}

				if (Fill_in_List.get(1) != null) {
					travel_pinyin.setText(Fill_in_List.get(1));
				}

				if (Fill_in_List.get(2) != null) {
					travel_phone_edit.setText(Fill_in_List.get(2));
				}

				// Hotel values come from their own preference getters, not from list indices 3 to
				// 5.
				String temp = SharedPrefHelper.getInstance().getGoOutInfo1();
				if (temp != null) {
					// The marker string means the field was saved empty, so the hint is shown
					// instead of the marker text.
					if (temp.equals("123sfafd23e2@#@(#*!")) {
						travel_hotol_name.setHint(getString(R.string.hotol_name_cn));
					} else {
						travel_hotol_name.setText(temp);
					}
				}
				temp = SharedPrefHelper.getInstance().getGoOutInfo2();
				if (temp != null) {
					if (temp.equals("123sfafd23e2@#@(#*!")) {
						travel_hotol_address.setHint(getString(R.string.hotol_address_en));
					} else {
						travel_hotol_address.setText(temp);
					}
				}
				temp = SharedPrefHelper.getInstance().getGoOutInfo3();
				if (temp != null) {
					if (temp.equals("123sfafd23e2@#@(#*!")) {
						travel_hotol_phone.setHint(getString(R.string.hotol_phone));
					} else {
						travel_hotol_phone.setText(temp);
					}
				}
			}

		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.fill_title_back_ll:
			finish();
			break;
		case R.id.fill_title_right_ll:
			SaveFill_in_Info();
			break;
		}
	}

	/**
	 * Any type other than 1 or 2 saves nothing and keeps the screen open.
	 */
	private void SaveFill_in_Info() {
		if (infoType == 1) {
			SaveContactInfo();
		} else if (infoType == 2) {
			SaveTravelInfo();
		}

	}

	private void SaveTravelInfo() {
		String name = travel_cn_name.getText().toString().trim();
		String pinyin = travel_pinyin.getText().toString().trim();
		String phone = travel_phone_edit.getText().toString().trim();
		String hotol_name = travel_hotol_name.getText().toString().trim();
		String hotol_address = travel_hotol_address.getText().toString().trim();
		String hotol_phone = travel_hotol_phone.getText().toString().trim();

		// Required fields are checked in order. The first empty one shows a toast, and nothing is
		// stored or returned.
		if (StringUtil.isNullOrEmpty(name)) {
			Toast.makeText(this, getString(R.string.please_input_name_cn),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(pinyin)) {
			Toast.makeText(this, getString(R.string.please_input_name_pinyin),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(phone)) {
			Toast.makeText(this, getString(R.string.please_input_phone),
					Toast.LENGTH_SHORT).show();
		} else {

			// Empty hotel fields are replaced with the marker, so the saved list always has six
			// entries and the hint can be brought back on reload.
			if (StringUtil.isNullOrEmpty(hotol_name)) {
				hotol_name = "123sfafd23e2@#@(#*!";
			}

			if (StringUtil.isNullOrEmpty(hotol_address)) {
				hotol_address = "123sfafd23e2@#@(#*!";
			}

			if (StringUtil.isNullOrEmpty(hotol_phone)) {
				hotol_phone = "123sfafd23e2@#@(#*!";
			}

			Fill_in_List = new ArrayList<String>();
			if (Fill_in_List == null) {
				Fill_in_List = new ArrayList<String>();
				Fill_in_List.clear();
			} else {
				Fill_in_List.clear();
			}

			if (tempGoOut == null) {
				tempGoOut = new ArrayList<String>();
			} else {
				tempGoOut.clear();
			}
			tempGoOut.add(name);
			tempGoOut.add(pinyin);
			tempGoOut.add(phone);

			// The order is name, pinyin, phone, then the hotel name, address and phone; the reload
			// code reads the first three back by these indices.
			Fill_in_List.add(name);
			Fill_in_List.add(pinyin);
			Fill_in_List.add(phone);

			Fill_in_List.add(hotol_name);
			Fill_in_List.add(hotol_address);
			Fill_in_List.add(hotol_phone);

			for (int i = 0; i < Fill_in_List.size(); i++) {
				LogUtil.show(Fill_in_List.get(i));
			}

			// The hotel values are stored twice, inside the list and also under their own keys,
			// and reloading uses the separate keys.
			SharedPrefHelper.getInstance().setGoOutInfo(Fill_in_List);
			SharedPrefHelper.getInstance().setGoOutInfo1(hotol_name);
			SharedPrefHelper.getInstance().setGoOutInfo2(hotol_address);
			SharedPrefHelper.getInstance().setGoOutInfo3(hotol_phone);
			// 将 数组 传递到上层 Acivity
			Intent intent = this.getIntent();
			intent.putStringArrayListExtra("fill_in_info_result_",
					(ArrayList<String>) Fill_in_List);

			this.setResult(TRAVEL_INFO, intent);
			finish();
		}
	}

	/**
	 * Requires all three contact fields and saves them as name, phone, mail, the index order read
	 * back for type 1.
	 */
	private void SaveContactInfo() {
		String name = contacts_name.getText().toString().trim();
		String phone = contacts_phone_number.getText().toString().trim();
		String mail = contacts_mail.getText().toString().trim();

		if (StringUtil.isNullOrEmpty(name)) {
			Toast.makeText(this, getString(R.string.please_input_name),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(phone)) {
			Toast.makeText(this, getString(R.string.please_input_phone),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(mail)) {
			Toast.makeText(this, getString(R.string.please_input_email),
					Toast.LENGTH_SHORT).show();
		} else {
			Fill_in_List = new ArrayList<String>();
			if (Fill_in_List == null) {
				Fill_in_List = new ArrayList<String>();
				Fill_in_List.clear();
			} else {
				Fill_in_List.clear();
			}

			Fill_in_List.add(name);
			Fill_in_List.add(phone);
			Fill_in_List.add(mail);
			SharedPrefHelper.getInstance().setContactInfo(Fill_in_List);
			// 将 数组 传递到上层 Acivity
			Intent intent = this.getIntent();
			intent.putStringArrayListExtra("fill_in_info_result_",
					(ArrayList<String>) Fill_in_List);

			// Code 1001 lets the caller tell a contact result from a traveller result (1002).
			this.setResult(CONTACT_INFO, intent);
			finish();
		}
	}

}
