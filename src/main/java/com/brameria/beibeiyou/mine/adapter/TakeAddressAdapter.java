/*
 * Lists delivery addresses and hands every row action to TakeAddressActivity: a tap on the row
 * body calls setPosition, the edit and delete labels call setEditItem and delAddressItem, and the
 * radio button calls setHolderInfo. The radio's checked state on each bind comes only from the
 * entry's isDefault flag. The constructor stores the same object as both ctx and activity, and the
 * handlers cast it to TakeAddressActivity, so the adapter has to be created by that activity.
 * Listeners are attached again on every bind so recycled rows act on their current position.
 */
package com.brameria.beibeiyou.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.mine.activity.TakeAddressActivity;
import com.brameria.beibeiyou.mine.bean.AddressList;
import com.brameria.beibeiyou.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class TakeAddressAdapter extends BaseAdapter {

	private ViewHolderTask holderSelect;

	private Context ctx;

	private Activity activity;

	/**
	 * Id of the radio button last checked through RadioButtonCheck, or -1 when none; ids there
	 * equal row positions.
	 */
	private int temp = -1;

	/**
	 * Keys are row positions as strings, e.g. "2"; RbClick sets every existing key to false and
	 * then marks the tapped one true.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	List<AddressList.AddrList> addrList;

	public TakeAddressAdapter(Activity takeAddressActivity, List<AddressList.AddrList> addrList) {
		this.ctx = takeAddressActivity;
		this.activity = takeAddressActivity;
		this.addrList = addrList;
	}

	@Override
	public int getCount() {
		return addrList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolderTask holder;
		if (convertView == null) {
			view = View.inflate(ctx, R.layout.item_take_address, null);

			holder = new ViewHolderTask();
			holder.take_stuff_name = (TextView) view.findViewById(R.id.take_stuff_name);
			holder.take_stuff_phone = (TextView) view.findViewById(R.id.take_stuff_phone);
			holder.details_address = (TextView) view.findViewById(R.id.details_address);
			holder.take_edit = (TextView) view.findViewById(R.id.take_edit);

			holder.take_delete = (TextView) view.findViewById(R.id.take_delete);

			holder.take_def_address = (RadioButton) view.findViewById(R.id.take_def_address);
			holder.address_id_ll = ((LinearLayout) view.findViewById(R.id.address_id_ll));

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolderTask) view.getTag();
		}
		// Re-created on each bind because a recycled row would otherwise report the position it
		// had before.
		holder.address_id_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TakeAddressActivity) ctx).setPosition(position);
			}
		});
		holder.take_stuff_name.setText(addrList.get(position).receiver);
		holder.take_stuff_phone.setText(addrList.get(position).phoneNo);
		// Parts are joined with no separators, in the order country, province, city, district,
		// specific address.
		holder.details_address.setText(addrList.get(position).country + addrList.get(position).province
				+ addrList.get(position).city + addrList.get(position).district + addrList.get(position).specificAds);
		// Set on every bind because a recycled radio button keeps the checked state of the row it
		// showed before; only the exact string "1" counts as default.
		if (addrList.get(position).isDefault.equals("1")) {
			holder.take_def_address.setChecked(true);
		} else
			holder.take_def_address.setChecked(false);
		RbClick(holder.take_def_address, holder, position);
		EditFun(holder.take_edit, position);
		DeleteFun(holder.take_delete, position);
		return view;
	}

	// 默认地址设置
	private void RbClick(final RadioButton take_def_address, final ViewHolderTask holder, final int position) {
		take_def_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// notifyDataSetChanged makes getView rebind every row, which resets each radio
				// from isDefault, so the check set here stays visible only if the activity's data
				// marks this address default.
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				holder.take_def_address.setChecked(true);
				states.put(String.valueOf(position), true);
				TakeAddressAdapter.this.notifyDataSetChanged();
				((TakeAddressActivity) activity).setHolderInfo(position);
			}

		});
	}

	// 删除按钮
	private void DeleteFun(TextView take_delete, final int position) {
		take_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TakeAddressActivity) activity).delAddressItem(position);
			}
		});
	}

	// 编辑按钮
	private void EditFun(TextView take_edit, final int position) {
		take_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TakeAddressActivity) activity).setEditItem(position);
			}
		});
	}

	// 默认地址设置按钮
	private void RadioButtonCheck(RadioButton take_def_address, final int position, final ViewHolderTask holder,
			String isDefault) {
		// Gives the button an id equal to its position, e.g. row 3 gets id 3, so the
		// checked-change handler can later find it again with findViewById.
		take_def_address.setId(position);
		take_def_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TakeAddressActivity) activity).setHolderInfo(position);
			}
		});
		take_def_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.show("1111111");
				if (isChecked) {
					LogUtil.show("1123");
					if (temp != -1) {
						// Looks up the previously checked button by the id it was given; if that
						// row is no longer in the activity's view tree the lookup returns null and
						// nothing is unchecked.
						RadioButton tempButton = (RadioButton) activity.findViewById(temp);
						if (tempButton != null) {
							tempButton.setChecked(false);
							LogUtil.show("33333");
						}
					}
					// Remembers which button is now checked so the next check can clear it and
					// later binds can compare against it.
					temp = buttonView.getId();
				}

			}
		});
		// A recycled button gets its state from temp, checked only when its position matches the
		// last checked id.
		if (position == temp) {
			take_def_address.setChecked(true);
		} else {
			take_def_address.setChecked(false);
		}
	}

	public void setNewData(List<AddressList.AddrList> addrList) {
		// Only swaps the reference; a notifyDataSetChanged call is still needed for the rows to
		// show the new addresses.
		this.addrList = addrList;
	}

	public class ViewHolderTask {
		TextView take_stuff_name;
		TextView take_stuff_phone;
		TextView details_address;
		TextView take_edit;
		TextView take_delete;
		RadioButton take_def_address;
		LinearLayout address_id_ll;
	}
}
