/*
 * Shows the web page given by the launching Intent's "image_ad_url_" extra in a full-size WebView.
 * dealLogicBeforeInitView reads the URL and dealLogicAfterInitView configures the view and loads
 * it, so wv from initView must exist by then. Links open in the same view, and the back key walks
 * its history first.
 */
package com.brameria.beibeiyou.home.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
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

@SuppressLint("SetJavaScriptEnabled")
public class RecommentPlayMer extends BaseActivity {
	private WebView wv;
	private String url;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_recomment_play);
	}

	@Override
	public void dealLogicBeforeInitView() {
		url = getIntent().getStringExtra("image_ad_url_");
		LogUtil.show(url);
	}

	@Override
	public void initView() {
		wv = (WebView) findViewById(R.id.recomment_mer);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		// The title text is set but hidden, so only the back control shows.
		other_title_text.setVisibility(View.INVISIBLE);
		other_title_text.setText(getResources().getString(R.string.hot_play_recommer));
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void dealLogicAfterInitView() {
		// JavaScript and DOM storage are turned on for pages that need them.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new webViewClient());
		// The load mode skips the HTTP cache, while the application cache is still enabled below.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
		LinearLayout.LayoutParams mWebViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		wv.setLayoutParams(mWebViewLP);
		wv.getSettings();
		wv.getSettings().setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes, kept in the app's cache directory.
		wv.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		wv.getSettings().setAppCachePath(appCachePath);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.loadUrl(url);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the page history. Only when there is no history
		// does it reach super, which can leave the screen.
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			back = true;
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}
}
