/*
 * Builds a full-width popup from a layout resource that holds two list views, search_one_list and
 * search_two_list, and hands those lists to callers to fill. The constructor stores the context
 * and resource id and then calls initAllPop. initAllPop inflates the layout, finds both lists,
 * attaches a key handler and sets the popup's size, background and touch flags.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.beibeiyou.R;

public class SildePopWindow extends PopupWindow {

	private Context context;

	public View allView;

	private LayoutInflater layoutInflater;

	private ListView oneList;
	private ListView twoList;

	private int resId;

	public SildePopWindow(Context context, int resId) {
		super(context);
		this.context = context;
		this.resId = resId;
		// resId must already be set here, because initAllPop inflates it.
		initAllPop();
	}

	public void initAllPop() {

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		allView = layoutInflater.inflate(resId, null);
		// 添加触摸点击和后退处理
		allView.setFocusable(true);// 设置焦点
		allView.setFocusableInTouchMode(true);

		oneList = (ListView) allView.findViewById(R.id.search_one_list);
		twoList = (ListView) allView.findViewById(R.id.search_two_list);

		allView.setFocusableInTouchMode(true);

		// While the popup is showing, any key event that reaches the content view closes the popup
		// and is reported as handled. When the popup is not showing, the event is passed on.
		allView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;

				if (SildePopWindow.this.isShowing()) {
					dismiss();
					flag = true;
				}
				return flag;
			}
		});

		this.setContentView(allView);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// A color drawable with value 0 is fully transparent, so the popup draws nothing of its
		// own around the inflated view.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setTouchable(true);
		this.setFocusable(true);
		this.setOutsideTouchable(true);

	}

	/**
	 * This returns null if the inflated layout has no view with that id.
	 */
	public ListView getOneItemList() {

		return oneList;
	}

	public ListView getTwoItemList() {

		return twoList;

	}

}
