/*
 * Fragment counterpart of the activity base. onCreateView reads the language flag, lets the
 * subclass inflate its view, then runs the setup steps in order on that view and returns it.
 * Clicks go to onClickEvent, and network calls go through the application object.
 */
package com.brameria.beibeiyou.framework.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;

/**
 * Fragment基类：onCreateView 依次调用 setContentLayout、dealLogicBeforeInitView、initView、dealLogicAfterInitView
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** true 中文(cn)，false 英文(us) */
	protected boolean languageType = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before setContentLayout, so the subclass can pick language-dependent content while
		// it builds views.
		languageType = SharedPrefHelper.getInstance().getLanguageBool();
		View view = setContentLayout(inflater, container);
		dealLogicBeforeInitView();
		initView(view);
		dealLogicAfterInitView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on every resume, so a language change made on another screen is seen on
		// return; views built earlier are not rebuilt.
		languageType = SharedPrefHelper.getInstance().getLanguageBool();
	}

	public abstract View setContentLayout(LayoutInflater inflater, ViewGroup container);

	public abstract void dealLogicBeforeInitView();

	public abstract void initView(View view);

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public <T> void getNetWorkDate(Request request, HttpRequestAsyncTask.OnCompleteListener<T> listener) {
		SoftApplication.softApplication.requestNetWork(request, listener);
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
