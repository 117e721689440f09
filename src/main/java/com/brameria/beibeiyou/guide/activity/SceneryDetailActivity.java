/*
 * Shows one scenery spot. It reads the spot id and city id from the launching Intent and asks the
 * server for that spot's detail. From the reply it fills a header image, the brief text, the
 * address and an embedded strategy web page. dealLogicBeforeInitView must run before
 * dealLogicAfterInitView, so sceneryId is set when loadData sends it. parserData stores
 * profileUrl, the coordinates and the name, and onClickEvent later hands them to the brief page
 * and the map screen. Scripts in the web page can call startAndroid through the "android" bridge
 * to open merchant screens.
 */
package com.brameria.beibeiyou.guide.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.guide.response.GetScenerySpotsDetailResponse;
import com.brameria.beibeiyou.home.activity.CopyOfMapActivity;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.overseas.activity.AllMerDetails;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.squareup.picasso.Picasso;

/**
 * 景点详情
 * 
 */
public class SceneryDetailActivity extends BaseActivity {

	private ImageView iv_scenery, comment_not_more, iv_into_guide_map; // 景点图片
	private RelativeLayout rl_scan_detail; // 景点简介
	private TextView scenery_breif, tv_address; // 景点简介，// 地址
	private WebView wb_scenery_detail; // 景点旅游攻略
	private String sceneryId;
	/**
	 * loadData dismisses this dialog on each of its failure paths, including just before finishing
	 * on a non-success code.
	 */
	FragmentDialog fd = new FragmentDialog();
	/**
	 * Set only by parserData, so it stays null until a successful reply arrives; tapping the brief
	 * row before then passes a null scenery_url.
	 */
	private String profileUrl;
	private String longitude;// 经度
	private String latitude;// 纬度
	private String name;// 名字
	/**
	 * Read from the city_id extra and passed unchanged to the map screen as city_id.
	 */
	private String palceId;// 城市id
	private TextView other_title_text;
	private ImageButton other_back_title;
	private LinearLayout title_back_ll;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_scenery_detail);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// A missing extra yields null, and loadData still sends that null as the spot id.
		sceneryId = getIntent().getStringExtra("scenery_id");
		palceId = getIntent().getStringExtra("city_id");
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.scenery);
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		iv_scenery = (ImageView) findViewById(R.id.iv_scenery);
		// 景点简介
		rl_scan_detail = (RelativeLayout) findViewById(R.id.rl_scan_detail);
		rl_scan_detail.setOnClickListener(this);
		scenery_breif = (TextView) findViewById(R.id.scenery_breif);
		// 地址
		tv_address = (TextView) findViewById(R.id.tv_address);

		wb_scenery_detail = (WebView) findViewById(R.id.wb_scenery_detail);

		comment_not_more = (ImageView) findViewById(R.id.comment_not_more);

		iv_into_guide_map = (ImageView) findViewById(R.id.iv_into_guide_map);
		iv_into_guide_map.setOnClickListener(this);

		// 允许javascript交互
		wb_scenery_detail.getSettings().setJavaScriptEnabled(true);
		// 设置不用系统浏览器
		wb_scenery_detail.setWebViewClient(new webViewClient());
		// 排除webview缓存
		wb_scenery_detail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wb_scenery_detail.getSettings().setAllowFileAccess(false);
		// 设置是否支持缩放
		wb_scenery_detail.getSettings().setBuiltInZoomControls(true);
		// 设置是否可以横向拖动
		wb_scenery_detail.getSettings().setUseWideViewPort(true);
		// 将图片调整到适合webview的大小
		wb_scenery_detail.getSettings().setLoadWithOverviewMode(true);
		// Exposes a JavaScriptInterface instance to page scripts as the global "android", so the
		// strategy page can call startAndroid.
		wb_scenery_detail.addJavascriptInterface(new JavaScriptInterface(),
				"android");
	}

	@Override
	public void dealLogicAfterInitView() {
		// 拿景点id去请求数据
		loadData();
	}

	/**
	 * Reads result.sceneryDetail.sceneryDetail with no null checks, so it must only be called with
	 * a reply that loadData has accepted (code 000000).
	 */
	private void parserData(GetScenerySpotsDetailResponse result) {
		// 拿到屏幕的宽，按比例设置imagview 的大小
		int weith = DensityUtil.getWidth(getApplicationContext());// 屏幕宽
		// Header height is width × s, rounded to the nearest pixel by adding 0.5 before the int
		// cast; a 1080-pixel-wide screen gives 1080 × 0.6370370 = 688.0, then 688.5, which
		// truncates to 688.
		double s = 0.6370370370370371;
		int height = (int) ((float) (weith * s) + 0.5); // 图片高度

		String imgurl = result.sceneryDetail.sceneryDetail.imgUrl;
		// Height is fixed and width is wrap-content, and Picasso decodes the bitmap at exactly
		// weith × height, so the image fills the computed box.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		iv_scenery.setLayoutParams(params);
		Picasso.with(softApplication).load(imgurl).resize(weith, height)
				.into(iv_scenery);
		scenery_breif.setText(result.sceneryDetail.sceneryDetail.profile);
		tv_address.setText(result.sceneryDetail.sceneryDetail.address);
		profileUrl = result.sceneryDetail.sceneryDetail.profileUrl;
		// 经度
		longitude = result.sceneryDetail.sceneryDetail.longitude;
		// 纬度
		latitude = result.sceneryDetail.sceneryDetail.latitude;
		// 名字
		name = result.sceneryDetail.sceneryDetail.name;
		// The strategy page loads in place, and link clicks inside it stay in this web view
		// through webViewClient.
		wb_scenery_detail.loadUrl(result.sceneryDetail.sceneryDetail.strategyUrl);
	}

	/**
	 * The brief row opens the full profile page, the map icon opens the map centred on this spot,
	 * and both back controls close the screen.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 景点简介更多
		case R.id.rl_scan_detail:

			Intent intent = new Intent(this, WebSceneryDetailActivity.class);
			intent.putExtra("scenery_url", profileUrl);
			startActivity(intent);
			break;
		// 进入攻略地图
		case R.id.iv_into_guide_map:
			Intent intentMap = new Intent(this, CopyOfMapActivity.class);
			intentMap.putExtra("name", name);
			// These are the raw strings from the reply and are null if the map icon is tapped
			// before parserData has run.
			intentMap.putExtra("latitude", latitude);
			intentMap.putExtra("longitude", longitude);
			intentMap.putExtra("home_jump_map_make_", true);
			intentMap.putExtra("jump_map_make_", 3);// 景点进地图类型为3
			intentMap.putExtra("city_id", palceId);
			LogUtil.show("palceId=====" + palceId);
			startActivity(intentMap);
			break;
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

	// 拿景点id去请求数据
	private void loadData() {
		// 判断网络是否连接
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// The request is built and sent only when a network is available; the reply is handled
			// by the listener below.
			Request request = RequestMaker.getInstance().getAttractDetail(
					sceneryId);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetScenerySpotsDetailResponse>() {
						@SuppressWarnings("static-access")
						@Override
						public void onComplete(
								GetScenerySpotsDetailResponse result,
								String resultString) {
							// There are three outcomes. Code 000000 fills the screen. Any other
							// code shows the server's msg and closes the screen. A null reply
							// shows a server-error toast and the no-data image but leaves the
							// screen open.
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("景点详情------------------------------------------------------------- 链接成功 ! ");
									parserData(result);
								} else {
									showToast(result.msg);
									fd.dismiss();
									finish();
								}

							} else {
								// 显示暂无数据
								showToast(getString(R.string.server_error));
								comment_not_more.setVisibility(View.VISIBLE);
								// When curLanguage is true the plain drawable is used, otherwise
								// its _en variant.
								if (curLanguage) {
									comment_not_more
											.setImageResource(R.drawable.no_data);
								} else {
									comment_not_more
											.setImageResource(R.drawable.no_data_en);
								}
								fd.dismiss();
							}
						}
					});
		} else {
			// 显示服务器错误
			showToast(getString(R.string.server_error));
			// Without a network no request is sent, and the network-error image is shown in place
			// of content.
			comment_not_more.setVisibility(View.VISIBLE);
			if (curLanguage) {
				comment_not_more
						.setImageResource(R.drawable.network_error);
			} else {
				comment_not_more
						.setImageResource(R.drawable.network_error_en);
			}
			// 隐藏进度框
			fd.dismiss();
		}
	}

	/**
	 * Calling loadUrl and returning true keeps every link navigation inside this web view rather
	 * than handing it to another app.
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
				intent = new Intent(SceneryDetailActivity.this,
						AllMerDetails.class);
				intent.putExtra("mer_id", id);
			} else if (type.equals("1")) {
				intent = new Intent(SceneryDetailActivity.this,
						AllMerDetails.class);
				intent.putExtra("mer_id", id);
				intent.putExtra("common_mer_info_type", type);
			} else if (type.equals("2")) {
				intent = new Intent(SceneryDetailActivity.this,
						MerchantDetailsActivity.class);
				intent.putExtra("mer_id", id);
			}
			// Any other type code leaves intent null, so nothing is started.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
}
