/*
 * Reuses the place popup for the third address level. It reports both the tapped index and that
 * row's text to returnZipResult.
 */
package com.brameria.beibeiyou.mine.view;

import com.brameria.beibeiyou.mine.activity.AddressSelectActivity;

import java.util.List;

/**
 * 地址选择第三级(区/县)的弹窗: 点选一行交给 AddressSelectActivity.returnZipResult.
 */
public class PopupSelectZip extends PopupSelectPlace {

	public PopupSelectZip(AddressSelectActivity activity, List<String> list) {
		super(activity, list);
	}

	@Override
	protected void onSelect(int position) {
		activity.returnZipResult(position, list.get(position));
	}
}
