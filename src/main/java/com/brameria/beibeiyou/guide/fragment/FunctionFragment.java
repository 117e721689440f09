/*
 * Fragment that shows the shared fragment_comlist list, in the same order as the other guide tabs:
 * onCreateView inflates the layout, initView finds lv_com_list, initComponent creates an empty
 * nationList if none exists, and loadData then binds or refreshes the list through
 * functionAdapter. All view fields depend on onCreateView having run first.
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
import com.brameria.beibeiyou.guide.adapter.FunctionAdapter;
import com.brameria.beibeiyou.home.bean.NationBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FunctionFragment extends Fragment {

	View view;
	private List<NationBean.NationList> nationList = null;// 国家
	private FunctionAdapter functionAdapter;

	private ListView lv_com_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
	 * When functionAdapter is unset the field is passed to setAdapter; otherwise the list is told
	 * to refresh its current adapter.
	 */
	private void loadData() {
		if (functionAdapter == null) {
			lv_com_list.setAdapter(functionAdapter);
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
