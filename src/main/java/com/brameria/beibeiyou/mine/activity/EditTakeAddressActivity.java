/*
 * Edits an existing delivery address (page 1) or creates a new one (page 2) and sends it to the
 * server. dealLogicBeforeInitView reads the page kind, the address being edited and the current
 * address count. initView fills the form when editing, and the area field opens
 * AddressSelectActivity, whose reply onActivityResult splits into province, city and district. On
 * save, SubmitCompleteAddress checks each field in turn and then calls SubmitEditddress or
 * SaveNewAddress. Their success handlers put the server message on the launching intent and finish
 * with result 109 (edit) or 110 (new).
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.mine.bean.AddressList;
import com.brameria.beibeiyou.mine.response.AddSaveAddressResponse;
import com.brameria.beibeiyou.mine.response.UpDataAddressItemResponse;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;

public class EditTakeAddressActivity extends BaseActivity {

	private LinearLayout title_back_ll;
	private Button btnOk;
	private EditText consignee;// 收件人
	private TextView area;// 地区
	String country;// 国籍
	private EditText address_details;// 详细地址
	private EditText postalcode;// 邮政编码
	private EditText contact_number;// 电话号码
	
	String phoneNo;
	
	String receiver;
	String specificAds;
	String zipCode;
	/**
	 * Set by the picker reply in onActivityResult and, for edits, again from the area text in
	 * SubmitEditddress. SaveNewAddress sends them as they stand.
	 */
	String province;
	String city;
	String district;
	
	/**
	 * The launching intent. parseUpData and parseData return it as the result, so it carries the
	 * original extras plus the server message.
	 */
	Intent intent = null;
	/**
	 * Page kind from "edit_address_page_": 1 edits, 2 creates. Any other value sets no title, and
	 * the save button then does nothing.
	 */
	int pageMake = -1;
	private AddressList.AddrList addrList;// 编辑地址的内容
	/**
	 * Count of addresses already saved, passed as a string. "0" makes the new address the default.
	 */
	private String itemNumber;
	private TextView other_title_text;
	
	String sConsignee;
	String sArea;
	String sAddress;
	String sPostalcode;
	String sPhone;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_edit_take_address);
	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		pageMake = intent.getIntExtra("edit_address_page_", -1);
		addrList = (AddressList.AddrList) intent.getSerializableExtra("edit_address_info");
		// The item count is only used on page 2.
		itemNumber = intent.getStringExtra("edit_address_item_count_");
		LogUtil.show("pageMake   " + pageMake);
		if (pageMake != 1) {
			LogUtil.show("itemNumber) " + itemNumber);
		}
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		btnOk = (Button) findViewById(R.id.btn_ok);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		title_back_ll.setVisibility(View.VISIBLE);
		btnOk.setVisibility(View.VISIBLE);

		area = (TextView) findViewById(R.id.area);
		area.setOnClickListener(this);
		consignee = (EditText) findViewById(R.id.consignee);
		address_details = (EditText) findViewById(R.id.address_details);
		postalcode = (EditText) findViewById(R.id.postalcode);
		contact_number = (EditText) findViewById(R.id.contact_number);

		// Page 1 needs the "edit_address_info" extra. Its area is shown as province, city and
		// district joined by single spaces, as the picker returns it and the save splits it.
		if (pageMake == 1) {
			other_title_text.setText(R.string.edit_take_address);
			consignee.setText(addrList.receiver);
			area.setText(addrList.province + " "
					+ addrList.city + " " + addrList.district);
			address_details.setText(addrList.specificAds);
			postalcode.setText(addrList.zipCode);
			contact_number.setText(addrList.phoneNo);
		} else if (pageMake == 2){
			other_title_text.setText(R.string.new_take_address);
			area.setHint("如：中国 北京市");
		}
		title_back_ll.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, so the picker is expected to reply with result
		// 3002.
		switch (resultCode) {
		case 3002:// 返回地址选择
			String sAreaResult = data.getStringExtra("select_address");
			LogUtil.show("area" + sAreaResult);
			// The reply must hold at least three space-separated parts, e.g. "A B C" gives
			// province A, city B and district C.
			String[] split = sAreaResult.split(" ");
			province = split[0];
			city = split[1];
			district = split[2];
			area.setText(sAreaResult);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back_ll:// 返回上页
			finish();
			break;
		case R.id.btn_ok:// 保存地址
			
			// Both pages share one validation path. Any other page value ignores the tap.
			if (pageMake == 1) {
				SubmitCompleteAddress();
			} else if (pageMake == 2) {
				SubmitCompleteAddress();
			}

			break;
		case R.id.area:// 地区
			Intent intent = new Intent(this, AddressSelectActivity.class);
			// Request code 3002 matches the result code that onActivityResult waits for.
			startActivityForResult(intent, 3002);// 返回地址
			break;
		default:
			break;
		}

	}

	/**
	 * 提供完整地址填写
	 */
	private void SubmitCompleteAddress() {
		sConsignee = consignee.getText().toString().trim();
		sArea = area.getText().toString().trim();
		sAddress = address_details.getText().toString().trim();
		sPostalcode = postalcode.getText().toString().trim();
		sPhone = contact_number.getText().toString().trim();
		// Checks run in this order and stop at the first failure with a single toast: name present
		// and at most 40 chars, area present, detail present and at most 100, postal code present
		// and at most 10, phone present and at most 40. Lengths are counted after trimming.
		if (StringUtil.isNullOrEmpty(sConsignee)) {
			Toast.makeText(this, getString(R.string.input_recive_address),
					Toast.LENGTH_SHORT).show();
		} else if (sConsignee.length() > 40) {
			Toast.makeText(this,
					getString(R.string.input_recive_name_length),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(sArea)) {
			Toast.makeText(this, getString(R.string.input_recive_address_sel),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(sAddress)) {
			Toast.makeText(this,
					getString(R.string.input_recive_address_detail),
					Toast.LENGTH_SHORT).show();
		} else if (sAddress.length() > 100) {
			Toast.makeText(this,
					getString(R.string.input_recive_address_length),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(sPostalcode)) {
			Toast.makeText(this, getString(R.string.input_recive_zipcode),
					Toast.LENGTH_SHORT).show();
		} else if (sPostalcode.length() > 10) {
			Toast.makeText(this, getString(R.string.recive_zipcode_lenght),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(sPhone)) {
			Toast.makeText(this, getString(R.string.input_recive_phone),
					Toast.LENGTH_SHORT).show();
		} else if (sPhone.length() > 40) {
			Toast.makeText(this, getString(R.string.input_recive_phone_error),
					Toast.LENGTH_SHORT).show();
		} else {
			if (pageMake == 1) {
				// An edit keeps the address's current default flag and id.
				SubmitEditddress(addrList.isDefault, addrList.id);
			} else if (pageMake == 2) {
				// The first address saved (count "0") is sent with default "1", and every later
				// one with "0".
				if (itemNumber.equals("0")) {
					SaveNewAddress("1");
				} else {
					SaveNewAddress("0");
				}
			}
		}
	}

	/**
	 * 上传编辑的项目 1:isDefault默认信息 2:项目id
	 * 
	 * @param id
	 */
	private void SubmitEditddress(String isDefault, String id) {
		//收件人，具体地址，国家(中国)，所在区域,邮编,电话,是否默认地址，地址ID
		
		receiver = sConsignee;
		specificAds = sAddress;
		// Country is always sent as 中国, whatever the area text says.
		country = "中国";
		
		zipCode = sPostalcode;
		phoneNo = sPhone;
		
		// Re-parsing the shown text covers edits where the picker was never opened, since initView
		// wrote the area as three space-joined parts. Text with fewer parts cannot be split into
		// all three fields.
		String[] split = sArea.split(" ");
		province = split[0];
		city = split[1];
		district = split[2];
		
		LogUtil.show(receiver);
		LogUtil.show(specificAds);
		LogUtil.show(country);
		LogUtil.show(zipCode);
		LogUtil.show(phoneNo);
		LogUtil.show(province);
		LogUtil.show(city);
		LogUtil.show(district);
		
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getEditAddress(
					receiver, specificAds, country, province,
					city, district, zipCode, phoneNo, isDefault, id);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<UpDataAddressItemResponse>() {

						@Override
						public void onComplete(
								UpDataAddressItemResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {// 成功
									LogUtil.show("新建 地址  ------------------------------------------------------------- 链接成功 ! ");
									parseUpData(result);
								} else {// 失败
									showToast(result.msg);
								}
							} else {// 服务器异常
								showToast(getString(R.string.server_error));
							}
						}
					});
		} else {// 网络不给力
			// With no network, the server-error text is shown as well and nothing is sent.
			showToast(getString(R.string.server_error));
		}
	}

	protected void parseUpData(UpDataAddressItemResponse result) {
		// Result 109, with the message under "take_address_edit_complete_ints", tells the caller
		// that an edit succeeded.
		intent.putExtra("take_address_edit_complete_ints", result.msg);
		setResult(109, intent);
		finish();
	}

	/**
	 * 提交新建的地址 0:不设为默认地址 1:设置为默认地址
	 */
	private void SaveNewAddress(String isDefault) {
		
		receiver = sConsignee;
		specificAds = sAddress;
		country = "中国";
		
		zipCode = sPostalcode;
		// Unlike editing, province, city and district are not read from the area text here. They
		// hold whatever the last picker reply set.
		phoneNo = sPhone;
		
		LogUtil.show(receiver);
		LogUtil.show(specificAds);
		LogUtil.show(country);
		LogUtil.show(zipCode);
		LogUtil.show(phoneNo);
		LogUtil.show(province);
		LogUtil.show(city);
		LogUtil.show(district);
		
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {		
			Request request = RequestMaker.getInstance().getSaveNewAddress(
					receiver, specificAds,country, province,
					city, district, zipCode, phoneNo,isDefault);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<AddSaveAddressResponse>() {

						@Override
						public void onComplete(AddSaveAddressResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {// 成功
									LogUtil.show("新建 地址  ------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
								} else {// 失败
									showToast(result.msg);
								}
							} else {// 服务器异常
								showToast(getString(R.string.server_error));
							}
						}
					});
		} else {// 网络不给力
			showToast(getString(R.string.server_error));
		}

	}

	protected void parseData(AddSaveAddressResponse result) {
		intent.putExtra("take_address_edit_complete_", result.msg);
		// Result 110 with the key "take_address_edit_complete_" marks a new address, as distinct
		// from the 109 edit reply.
		setResult(110, intent);
		finish();
	}

}
