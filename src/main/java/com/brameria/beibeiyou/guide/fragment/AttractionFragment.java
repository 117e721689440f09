/*
 * Fragment for the attraction tab that inflates the shared fragment_comlist layout and binds its
 * ListView. onCreateView calls initView, which finds the list first, then runs initComponent
 * before loadData, so nationList already exists as an empty list when the adapter step runs. The
 * view, list and adapter fields are only valid after onCreateView has run.
 */
package com.brameria.beibeiyou.guide.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.guide.adapter.AttractionAdapter;
import com.brameria.beibeiyou.home.bean.NationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略-景点
 */
@SuppressLint("NewApi")
public class AttractionFragment extends Fragment {

	View view;
	private List<NationBean.NationList> nationList = null;// 国家
	private AttractionAdapter attractionAdapter;

	private ListView lv_com_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the attachToRoot flag has no effect, so the inflated layout itself is
		// returned and the host container attaches it.
		view = inflater.inflate(R.layout.fragment_comlist, null, true);
		initView();
		return view;
	}

	private void initView() {
		lv_com_list = (ListView) view.findViewById(R.id.lv_com_list);
		initComponent();
		loadData();
	}

	/**
	 * Sets the adapter field on the list when it is unset; otherwise asks the list to refresh from
	 * the adapter it already holds.
	 */
	private void loadData() {
		if (attractionAdapter == null) {
			lv_com_list.setAdapter(attractionAdapter);
		} else {
			lv_com_list.deferNotifyDataSetChanged();
		}
	}

	private void initComponent() {
		if (nationList == null) {
			nationList = new ArrayList<NationBean.NationList>();
		}
	}

}
