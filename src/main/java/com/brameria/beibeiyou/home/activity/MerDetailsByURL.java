/*
 * Shows the page whose address arrives in the mer_deatails_page_webview extra. It uses a WebView
 * with JavaScript on and caching off, and keeps link taps inside the view. setContentLayout also
 * reads to_urlpage_obj_ and, unless it equals 1, sets the application's guide flag to true. Both
 * back controls finish the activity.
 */
package com.brameria.beibeiyou.home.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;

/**
 * 加载网页请求
 */
@SuppressLint("SetJavaScriptEnabled")
public class MerDetailsByURL extends BaseActivity {
	private WebView page_details;
	private String url;
	private TextView other_title_text;
	private ImageButton other_back_title;
	private LinearLayout title_back_ll;
	private int JumpObj = -1;// 为 1 时不修改引导标记，否则设为 true

	@Override
	public void setContentLayout() {
		setContentView(R.layout.page_details_web);
		// A missing extra gives -1, which falls into the else branch and sets the flag.
		JumpObj = getIntent().getIntExtra("to_urlpage_obj_", -1);
		if (JumpObj == 1) {
			// do nothing
		} else {
			SoftApplication.softApplication.setGuideMake(true);
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		url = getIntent().getStringExtra("mer_deatails_page_webview");
	}

	@Override
	public void initView() {
		page_details = (WebView) findViewById(R.id.page_details);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText("详情");
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_back_title.setVisibility(View.VISIBLE);
		other_back_title.setOnClickListener(this);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		page_details.getSettings().setJavaScriptEnabled(true);
		page_details.setWebViewClient(new webViewClient()); // 设置Web视图
		page_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		// url comes from dealLogicBeforeInitView. The settings above are applied before loading,
		// so the first page already uses them.
		page_details.loadUrl(url);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;

		}

	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
			view.loadUrl(url);
			// Returning true tells the WebView that this method handled the navigation, since
			// loadUrl was already called on the same view.
			return true;
		}

	}
}
