/*
 * Result screen that shows a title bar with a back button and the search_result string as its
 * title. It reads the search text from the "search_page_content_" extra into accStr, and pressing
 * back finishes it.
 */
package com.brameria.beibeiyou.home.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.home.response.GetMerchantSearchResponse;

public class SearchResultActivity extends BaseActivity{
	private ImageButton title_back;
	private TextView title_text;
	/**
	 * Search text taken from the intent before the views are set up. It is null when the extra is
	 * absent.
	 */
	private String accStr;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.home_page_adapter);
	}

	@Override
	public void dealLogicBeforeInitView() {
		accStr = getIntent().getStringExtra("search_page_content_");
		initData();
	}
	private void initData() {
		
	}

	/**数据返回解析*/
	protected void parseData(GetMerchantSearchResponse result) {
	}

	@Override
	public void initView() {
		title_back = (ImageButton) findViewById(R.id.other_back_title);
		title_text = (TextView) findViewById(R.id.other_title_text);
		title_back.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(getResources().getString(R.string.search_result));
		
		title_back.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// The back button is the only control handled, and it simply closes the screen.
		case R.id.other_back_title:
			finish();
			break;
		default:
			break;
		}
	}



}
