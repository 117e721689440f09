/*
 * Hosts a placeholder view built from a platform list-item layout and, on every resume, commits a
 * transaction that shows a newly created HomeFragment and hides this fragment.
 */
package com.brameria.beibeiyou.home.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class ServiceFragment extends Fragment {
	View view;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private HomeFragment homeFragment = null;

	public static ServiceFragment newInstance(){
		ServiceFragment s = new ServiceFragment();
		return s;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(android.R.layout.activity_list_item, null);
		fm = this.getFragmentManager();
		ft= fm.beginTransaction();
		// A fresh HomeFragment is made each time the view is created; it is the one onResume
		// shows.
		homeFragment= HomeFragment.newInstance();
		return view;
	}
	@Override
	public void onResume() {
		// Runs on each resume, so returning here hides this fragment again in favour of
		// homeFragment.
		fm.beginTransaction().show(homeFragment).hide(this).commit();
		super.onResume();
	}
}
