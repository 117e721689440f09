/*
 * Shows the given names in a full-width popup list and reports a tapped row through onSelect. By
 * default onSelect calls AddressSelectActivity.returnCityResult; subclasses override it to send
 * the choice to another callback. The popup does not dismiss itself on selection.
 */
package com.brameria.beibeiyou.mine.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.mine.activity.AddressSelectActivity;

import java.util.List;

/**
 * 地址选择第二级(市)的弹窗: 点选一行交给 AddressSelectActivity.returnCityResult.
 */
public class PopupSelectPlace extends PopupWindow {

	protected final AddressSelectActivity activity;
	protected final List<String> list;

	public PopupSelectPlace(AddressSelectActivity activity, List<String> list) {
		super(activity);
		this.activity = activity;
		this.list = list;
		View view = View.inflate(activity, R.layout.popup_select_place, null);
		ListView lv = (ListView) view.findViewById(R.id.lv_select_place);
		lv.setAdapter(new MyListAdapter(activity, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Going through the overridable onSelect lets PopupSelectZip reuse this whole
				// setup.
				onSelect(position);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is set together with focusable and outside-touchable, so a touch outside
		// the popup or the back key dismisses it.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * Passes only the row index; the tapped name is not sent.
	 */
	protected void onSelect(int position) {
		activity.returnCityResult(position);
	}
}
