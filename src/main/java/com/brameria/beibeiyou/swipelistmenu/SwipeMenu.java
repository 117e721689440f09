/*
 * Holds a row's swipe menu items in insertion order. SwipeMenuListView lays them out left to right
 * and reports a tap by that index.
 */
package com.brameria.beibeiyou.swipelistmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 按加入的顺序排列的菜单项 (index 0 在最左).
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
