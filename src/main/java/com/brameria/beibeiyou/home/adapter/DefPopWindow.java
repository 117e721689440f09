/*
 * Builds a full-width popup whose content is inflated from a layout the caller passes in. That
 * layout must contain a ListView with id pop_list, which callers reach through getAllItemList to
 * attach an adapter. All setup runs from the constructor, so the popup is ready to show once
 * created.
 */
package com.brameria.beibeiyou.home.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.util.DensityUtil;

/**
 * 自定义Popwindow
 * 
 * 
 */

public class DefPopWindow extends PopupWindow {
	/**
	 * 加载资源
	 */
	private int resId;
	/**
	 * 布局
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * All 的View及相关配置
	 */
	public View allView;
	private ListView allItemGrid;

	public DefPopWindow(Context context, int resId) {
		super(context);
		this.context = context;
		this.resId = resId;
		initAllPop();
	}

	/**
	 * 初始化 All
	 */
	public void initAllPop() {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取并引入layout
		allView = layoutInflater.inflate(resId, null);

		// The content view takes focus so its key listener receives key presses while the popup is
		// up.
		allView.setFocusable(true);
		allView.setFocusableInTouchMode(true);
		allItemGrid = (ListView) allView.findViewById(R.id.pop_list);
		allView.setFocusableInTouchMode(true);
		// Any key pressed while the popup is showing dismisses it and consumes the event;
		// otherwise the key is passed on.
		allView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				if (isShowing()) {
					dismiss();
					consumed = true;
				}
				return consumed;
			}
		});
		int height = DensityUtil.getHeight(context)/2 ;
		setContentView(allView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent background drawable together with outside-touchable lets a tap outside the
		// popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

	}

	/**
	 * 获取 All 的ListView
	 * 
	 * @return
	 */
	public ListView getAllItemList() {
		return allItemGrid;
	}
	
}
