/*
 * Fragment that inflates fragment_comlist and wires its ListView to guideAdapter. The steps run in
 * a fixed order from onCreateView: the list is looked up, nationList is created empty if still
 * null, then the adapter is bound or the list refreshed. Calling loadData before initView would
 * hit an unset lv_com_list.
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
import com.brameria.beibeiyou.guide.adapter.GuideAdapter;
import com.brameria.beibeiyou.home.bean.NationBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GuideFragment extends Fragment {
	View view;
	private List<NationBean.NationList> nationList = null;// 国家
	private GuideAdapter guideAdapter;

	private ListView lv_com_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null root means no container layout params are applied; the returned view is the
		// layout's own root.
		view = inflater.inflate(R.layout.fragment_comlist, null, true);
		initView();
		return view;
	}

	private void initView() {
		lv_com_list = (ListView) view.findViewById(R.id.lv_com_list);
		initComponent();
		loadData();
	}

	private void loadData() {
		if (guideAdapter == null) {
			lv_com_list.setAdapter(guideAdapter);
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
