/*
 * Single-method callback interface whose create method receives a SwipeMenu to act on.
 */
package com.brameria.beibeiyou.swipelistmenu;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);
}
