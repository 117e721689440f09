/*
 * Plain settings for one swipe menu button, read directly by SwipeMenuListView when it builds a
 * row's menu. The Context argument is not used.
 */
package com.brameria.beibeiyou.swipelistmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项: 背景, 宽度(px), 标题, 标题大小(sp)与颜色.
 */
public class SwipeMenuItem {

	Drawable background;
	/**
	 * In pixels. It becomes the button's width and is summed into the menu width, so a menu whose
	 * items are all zero wide cannot be swiped open.
	 */
	int width;
	String title;
	/**
	 * Applied in sp units; the defaults are 14 sp with white text.
	 */
	int titleSize = 14;
	int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
