/*
 * Shows the user's saved delivery addresses in a single-choice list loaded from the server, and
 * lets the user pick, delete, edit, create or mark one as default. The BaseActivity hooks run in
 * order: setContentLayout, dealLogicBeforeInitView reads the caller's extra, initView binds the
 * views, and dealLogicAfterInitView starts the first load. Each server call goes through
 * getNetWorkDate with a listener that treats recode "000000" as success. The public methods that
 * take a position all index into addrList, so they rely on it matching the rows on screen. A pick
 * is handed back to the caller as result code 3001 with the address under "address_info_".
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.mine.adapter.TakeAddressAdapter;
import com.brameria.beibeiyou.mine.bean.AddressList;
import com.brameria.beibeiyou.mine.response.DelAddressItemResponse;
import com.brameria.beibeiyou.mine.response.QurAddressListResponse;
import com.brameria.beibeiyou.mine.response.SetDefAddressItemResponse;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/** 选择地址页面 */
public class TakeAddressActivity extends BaseActivity {

	/**
	 * Created on the first non-empty load; later loads only swap its data and notify it.
	 */
	private TakeAddressAdapter adapter;
	private ListView take_address_lv;
	private Button new_built_address;
	private LinearLayout title_back_ll;
	private TextView other_title_text;
	String isDefault;
	/**
	 * After a successful load this holds the response's own list object, not a copy.
	 */
	public List<AddressList.AddrList> addrList;
	public TextView pay_title_, pay_text;
	/**
	 * Holds the "to_address_seelct_" extra once dealLogicBeforeInitView has run, so the "1001"
	 * default is always replaced.
	 */
	private String from = "1001";
	public LinearLayout dialog_view;
	public Window wd;
	public Button ok, cancel;
	/**
	 * Overlay image for the network-error and no-data states; it is hidden at the start of every
	 * load.
	 */
	private ImageView address_bg;
	private String fromStr = null;
	private Intent intent;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_takeaddress);
	}

	@Override
	public void dealLogicBeforeInitView() {

		intent = getIntent();
		// getStringExtra returns null when the extra is absent, so both back handlers and
		// setPosition check for null.
		from = intent.getStringExtra("to_address_seelct_");//得到 从哪里进入地址编辑的 
		LogUtil.show(from + "   from ");

	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_title_text = (TextView) findViewById(R.id.other_title_text);

		title_back_ll.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getString(R.string.take_address_txt));
		title_back_ll.setOnClickListener(this);
		take_address_lv = (ListView) findViewById(R.id.take_address_lv);
		take_address_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		address_bg = (ImageView) findViewById(R.id.address_bg);
		new_built_address = (Button) findViewById(R.id.take_new_built_address);
		new_built_address.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		initData(isDefault);
	}

	private void initData(String isDefault) {
		// Hiding the overlay first stops an earlier error or empty image from covering freshly
		// loaded rows.
		address_bg.setVisibility(View.GONE);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getQurAddressList(isDefault);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<QurAddressListResponse>() {
				@Override
				public void onComplete(QurAddressListResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							LogUtil.show("规格 详情 ------------------------------------------------------------- 链接成功 ! ");
							parseData(result);
						} else {
							showToast(result.msg);
						}
					} else {
						// A null response is treated as a server error; getLanguageBool() true
						// picks network_error, false picks the _en drawable.
						showToast(getString(R.string.server_error));
						address_bg.setVisibility(View.VISIBLE);
						if (SharedPrefHelper.getInstance().getLanguageBool()) {
							address_bg.setImageResource(R.drawable.network_error);
						} else {
							address_bg.setImageResource(R.drawable.network_error_en);
						}
					}
				}
			});

		} else {
			showToast(getString(R.string.server_error));
			address_bg.setVisibility(View.VISIBLE);
			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				address_bg.setImageResource(R.drawable.network_error);
			} else {
				address_bg.setImageResource(R.drawable.network_error_en);
			}
		}
	}

	protected void parseData(QurAddressListResponse result) {
		// Clears the earlier rows before the reference is replaced by the response's list below.
		if (addrList == null) {
			addrList = new ArrayList<AddressList.AddrList>();
			addrList.clear();
		} else {
			addrList.clear();
		}
		if (result.addressList.adsList != null) {
			if (result.addressList.adsList.size() != 0) {
				// From here on, addrList and the list given to the adapter are the same object.
				addrList = result.addressList.adsList;
				fillData(addrList);
			} else {
				address_bg.setVisibility(View.VISIBLE);
				if (SharedPrefHelper.getInstance().getLanguageBool()) {
					address_bg.setImageResource(R.drawable.no_data);
				} else {
					address_bg.setImageResource(R.drawable.no_data_en);
				}
			}
		} else {
			address_bg.setVisibility(View.VISIBLE);
			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				address_bg.setImageResource(R.drawable.no_data);
			} else {
				address_bg.setImageResource(R.drawable.no_data_en);
			}
		}
	}

	private void fillData(final List<AddressList.AddrList> addrList) {
		// The adapter is built once; later calls reuse it so the ListView keeps its adapter.
		if (adapter == null) {
			adapter = new TakeAddressAdapter(this, addrList);
			take_address_lv.setAdapter(adapter);
		} else {
			adapter.setNewData(addrList);
			adapter.notifyDataSetChanged();
		}
		// The listener is replaced on every fill and closes over the list passed in, so a tap
		// returns that list's entry at the tapped index.
		take_address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressList.AddrList addr = addrList.get(position);
				Intent intent = new Intent();
				intent.putExtra("address_info_", addr);
				setResult(3001, intent);
				finish();
			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.take_new_built_address:// 跳转到新建地址页面
			NewBuiltItem();
			break;
		case R.id.title_back_ll:
			if (from != null) {
				// For "Common" the caller gets result 3001 with no Intent, so its data is null;
				// every other path finishes with the default result.
				if (from.equals("Common")) {
					setResult(3001);
					finish();
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key follows the same rules as the title back button.
		case KeyEvent.KEYCODE_BACK:
			if (from != null) {
				if (from.equals("Common")) {
					setResult(3001);
					finish();
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;

		default:
			break;
		}
		return false;
	}

	public void delAddressItem(int position) {
		goForDelAddress(position);
	}

	private void goForDelAddress(final int position) {
		// position must still index the same row when the response arrives, because the same index
		// is removed locally after success.
		LogUtil.show("addrList.get(position).id  " + addrList.get(position).id);
		LogUtil.show("position " + position);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getDelAddressItem(addrList.get(position).id);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<DelAddressItemResponse>() {
				@Override
				public void onComplete(DelAddressItemResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							LogUtil.show("删除 详情 ------------------------------------------------------------- 链接成功 ! ");
							parserDelAddress(result, position);
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		} else {
			showToast(getString(R.string.server_error));
		}
	}

	protected void parserDelAddress(DelAddressItemResponse result, int position) {
		showToast(R.string.delete_success);
		LogUtil.show("addrList .s ize " + addrList.size());
		// The server has already deleted the row, so the local list is trimmed instead of
		// reloaded.
		addrList.remove(position);
		// -1 means the list is now empty, 0 means no row is default, and 1 means a default
		// remains. Example: [A default, B] with A deleted leaves [B] with isDefault "0", so
		// defMake is 0.
		int defMake = -1;
		if (addrList.size() != 0 && addrList != null) {
			for (int i = 0; i < addrList.size(); i++) {
				if (addrList.get(i).isDefault.equals("1")) {
					defMake = 1;
					break;
				} else {
					defMake = 0;
				}
			}
		} else {
			address_bg.setVisibility(View.VISIBLE);
			if (SharedPrefHelper.getInstance().getLanguageBool()) {
				address_bg.setImageResource(R.drawable.no_data);
			} else {
				address_bg.setImageResource(R.drawable.no_data_en);
			}
			adapter.setNewData(addrList);
			adapter.notifyDataSetChanged();
		}
		if (defMake == 0) {
			LogUtil.show("当前没有默认地址");
			adapter.setNewData(addrList);
			adapter.notifyDataSetChanged();
			// With no default left, the first remaining row is made default on the server, and
			// that success triggers a full reload.
			setCurDefAddress(addrList.get(0).id);
		} else if (defMake == 1) {
			LogUtil.show("有默认地址  直接刷新");
			adapter.setNewData(addrList);
			adapter.notifyDataSetChanged();
		}
	}

	private void setCurDefAddress(String id) {
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().SetDefAddressItem(id);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SetDefAddressItemResponse>() {
				@Override
				public void onComplete(SetDefAddressItemResponse result, String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							LogUtil.show("设置初始值 详情 ------------------------------------------------------------- 链接成功 ! ");
							parserSetDefAddress(result);
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		} else {
			showToast(getString(R.string.server_error));
		}
	}

	protected void parserSetDefAddress(SetDefAddressItemResponse result) {
		// Reloads with a null flag so every row's default marker comes fresh from the server.
		initData(null);
	}

	public void setEditItem(int position) {
		Intent intent = new Intent(TakeAddressActivity.this, EditTakeAddressActivity.class);
		intent.putExtra("edit_address_info", addrList.get(position));
		// Mode 1 opens the editor on an existing address; NewBuiltItem uses mode 2 for a new one.
		intent.putExtra("edit_address_page_", 1);
		startActivityForResult(intent, 109);
	}

	public void NewBuiltItem() {
		Intent intent = new Intent(TakeAddressActivity.this, EditTakeAddressActivity.class);
		intent.putExtra("edit_address_page_", 2);
		// the list is still null when loading the addresses failed
		int count = addrList == null ? 0 : addrList.size();
		LogUtil.show("addrList.size() " + count);
		intent.putExtra("edit_address_item_count_", String.valueOf(count));
		startActivityForResult(intent, 110);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code the editor sets, not the request code. Codes 109 and
		// 110 both reload the list, and any other result leaves it as it is.
		switch (resultCode) {
		case 109://是否编辑完成
			int j = data.getIntExtra("take_address_edit_complete_ints", -1);
			initData(isDefault);
			break;
		case 110://是否新建完成    当返回 的时候 刷新界面
			String im = data.getStringExtra("take_address_edit_complete_");
			initData(isDefault);
			break;
		default:
			break;
		}
	}

	public void setHolderInfo(int position) {
		LogUtil.show("111111111111111111111111111");
		// Making a row default reuses the same request as the one made after a deletion, so the
		// list reloads on success.
		setCurDefAddress(addrList.get(position).id);
	}

	public void setPosition(int position) {
		// A row is returned only when the page was opened with the extra; otherwise the call does
		// nothing.
		if (from != null) {
			AddressList.AddrList addr = addrList.get(position);
			Intent intent = new Intent();
			intent.putExtra("address_info_", addr);
			setResult(3001, intent);
			finish();
		}
	}
}
