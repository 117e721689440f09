/*
 * Shows a single web page whose address arrives as the scenery_url extra, under a title bar whose
 * back controls close the screen. dealLogicBeforeInitView must run before initView, because
 * initView ends by loading Url. Link clicks stay in this web view, and page script can open
 * merchant screens by calling startAndroid on the "android" bridge.
 */
package com.brameria.beibeiyou.guide.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;

/**
 * 景点详情
 *
 */
public class WebSceneryDetailActivity extends BaseActivity{
	
	private WebView wv_detail_scenery;
	private String Url;
	private TextView other_title_text;
	private ImageButton other_back_title;
	private LinearLayout title_back_ll;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_web_scenery_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Url is null if the extra is absent, for example when SceneryDetailActivity sent its
		// profileUrl before the detail reply had set it.
		Url = getIntent().getStringExtra("scenery_url");
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.scenery_detail);
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		wv_detail_scenery = (WebView) findViewById(R.id.wv_detail_scenery);
		// 允许javascript交互
		wv_detail_scenery.getSettings().setJavaScriptEnabled(true);
		// 设置不用系统浏览器
		wv_detail_scenery.setWebViewClient(new webViewClient());
		// 排除webview缓存
		wv_detail_scenery.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_detail_scenery.getSettings().setAllowFileAccess(false);
		// 设置是否支持缩放
		wv_detail_scenery.getSettings().setBuiltInZoomControls(true);
		// 允许js自动打开窗口
		wv_detail_scenery.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The bridge object is registered before loadUrl, so the page's scripts can reach it as
		// the global "android".
		wv_detail_scenery.addJavascriptInterface(new JavaScriptInterface(),
				"android");
		wv_detail_scenery.loadUrl(Url);
	}

	@Override
	public void dealLogicAfterInitView() {
		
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
		default:
			break;
		}
	}
	@Override
	public void finish() {
	    // Removes every child of the window's decor view, including the web view, before the
	    // normal finish runs; both back buttons close the screen through this path.
	    ViewGroup view = (ViewGroup) getWindow().getDecorView();
	    view.removeAllViews();
	    super.finish();
	}

	/**
	 * The same in-place navigation as in SceneryDetailActivity: loadUrl on the same view, then
	 * return true.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在当前的webview中跳转到新的url
			view.loadUrl(url);
			return true;
		}
	}

	public class JavaScriptInterface {
		@JavascriptInterface
		// 不要混淆它
		public void startAndroid(String type, String id) {
			Intent intent = null;
			if (type.equals("0")) {
				intent = new Intent(WebSceneryDetailActivity.this,
						AllMerDetails.class);
				intent.putExtra("mer_id", id);
			} else if (type.equals("1")) {
				intent = new Intent(WebSceneryDetailActivity.this,
						AllMerDetails.class);
				intent.putExtra("mer_id", id);
				intent.putExtra("common_mer_info_type", type);
			} else if (type.equals("2")) {
				intent = new Intent(WebSceneryDetailActivity.this,
						MerchantDetailsActivity.class);
				intent.putExtra("mer_id", id);
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
}
