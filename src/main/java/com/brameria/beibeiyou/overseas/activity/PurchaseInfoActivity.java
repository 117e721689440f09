/*
 * Shows a purchase-notes page in a WebView. The URL comes from the "mer_tips_" extra and is loaded
 * with JavaScript on and caching off, and links tapped on the page open in the same view. Both
 * title back controls just finish the activity.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.util.LogUtil;

// *****************************
// * 功能 ：购买须知
// *****************************

public class PurchaseInfoActivity extends BaseActivity {

	private LinearLayout title_back_ll;
	private TextView other_title_text;
	private ImageButton other_back_title;
	private String url;
	private WebView purchase_info_webView; //购买须知 链接
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_purchasenfo);
	}

	@Override
	public void dealLogicBeforeInitView() {
		url = this.getIntent().getStringExtra("mer_tips_");
		LogUtil.show(url);
	}

	@Override
	public void initView() {
		purchase_info_webView = (WebView) findViewById(R.id.purchase_info_webView);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);

		title_back_ll.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);

		other_title_text.setText(getString(R.string.purchase_info));
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void dealLogicAfterInitView() {
		
		fillWebData();
		fillData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void fillWebData() {
		// The settings and the client are applied before loadUrl, so the first page load already
		// uses them.
		purchase_info_webView.getSettings().setJavaScriptEnabled(true);
		purchase_info_webView.setWebViewClient(new webViewClient());
		// 不使用缓存
		purchase_info_webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		purchase_info_webView.loadUrl(url);

	}

	/**
	 * Loads each requested URL into the same view and returns true, so link taps are handled here
	 * instead of by the default handling.
	 */
	class webViewClient extends WebViewClient {

		// 重写此方法可以让点击链接由自己处理
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private void fillData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_back_ll:
			finishActivity();
			break;
		case R.id.other_back_title:
			finishActivity();
			break;
		}
	}

	/**
	 * Finishes without setting a result, unlike the date screen.
	 */
	private void finishActivity() {
		PurchaseInfoActivity.this.finish();
	}

}
