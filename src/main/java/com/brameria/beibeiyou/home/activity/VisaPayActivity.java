/*
 * Shows a payment page in a WebView. The "url" extra is passed to loadData as HTML markup, with
 * JavaScript, DOM storage, the app cache and zoom turned on. Links clicked in the page load inside
 * the same WebView.
 */
package com.brameria.beibeiyou.home.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.util.LogUtil;

public class VisaPayActivity extends BaseActivity {
	private WebView mContent;
	private String htmlUrl;
	
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_html_pay);
	}

	@Override
	public void dealLogicBeforeInitView() {
		htmlUrl = getIntent().getStringExtra("url");
		LogUtil.show("2222" + htmlUrl);
	}

	@Override
	public void initView() {
		mContent = (WebView) findViewById(R.id.content);
		// A null string, or one shorter than ten characters, is treated as no page, and finish is
		// called.
		if (htmlUrl == null || htmlUrl.length() < 10) {
			finish();
		}
		mContent.setWebViewClient(webViewClient);
		WebSettings ws = mContent.getSettings();
		// 2 is WebSettings.LOAD_NO_CACHE, so pages come from the network rather than the HTTP
		// cache.
		ws.setCacheMode(2);
		ws.setDomStorageEnabled(true);
		// Allows 8 MiB (8,388,608 bytes) for the app cache, which is kept in the app's cache
		// directory.
		ws.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		ws.setAppCachePath(appCachePath);
		ws.setAllowFileAccess(true);
		ws.setAppCacheEnabled(true);
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		// The string is rendered as page content, not fetched as an address.
		mContent.loadData(htmlUrl, "text/html", "utf-8");
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}
}
