/*
 * Serves ViewPager pages straight from a list the caller supplies, with page position equal to
 * list index.
 */
package com.brameria.beibeiyou.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页: 按顺序给出列表中的 Fragment.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, not copied, so later changes by the caller change getCount and getItem; a
	 * null list throws on first use.
	 */
	private List<Fragment> fragmentList;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
