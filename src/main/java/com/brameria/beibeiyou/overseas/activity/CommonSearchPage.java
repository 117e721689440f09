/*
 * Search screen: the back area finishes the activity, and the search button reads the trimmed
 * keyword from the text field.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;

/**
 * 通用搜索页面
 * 
 */
public class CommonSearchPage extends BaseActivity {

	private LinearLayout common_search_back_ll;
	// 关键字
	private EditText common_search_edit;
	private Button common_search_btn;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_common_search);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		common_search_back_ll = (LinearLayout) findViewById(R.id.common_search_back_ll);
		common_search_edit = (EditText) findViewById(R.id.common_search_edit);
		common_search_btn = (Button) findViewById(R.id.common_search_btn);

		common_search_back_ll.setOnClickListener(this);
		common_search_btn.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// Clicks are told apart by view id; with no default case, clicks from any other view are
		// ignored.
		switch (v.getId()) {
		case R.id.common_search_back_ll:
			finish();
			break;
		case R.id.common_search_btn:
			getSearchData();
			break;
		}
	}

	/**
	 * 读取搜索关键字
	 */
	private void getSearchData() {
		common_search_edit.getText().toString().trim();

	}

}
