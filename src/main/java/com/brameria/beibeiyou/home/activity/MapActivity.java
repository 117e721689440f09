/*
 * Shows merchants on a map drawn by a local HTML page in a WebView and places the user on it,
 * using either saved coordinates or a position found from the current cell tower. The launching
 * intent picks the mode: one merchant, a list passed in a bundle, or a nearby search. For the
 * nearby search, worker threads call a geolocation endpoint and then a reverse-geocoding endpoint,
 * and each result comes back to the main thread through the handler as message 10005, 10006 or
 * 10007. The 10006 handler starts a merchant search, and its reply is drawn by reloading the page.
 * When the page finishes loading, the code calls its JavaScript functions to draw markers, and
 * marker taps come back through the "android" interface to fill the info card.
 */
package com.brameria.beibeiyou.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.CurNation;
import com.brameria.beibeiyou.home.bean.LocationInfo;
import com.brameria.beibeiyou.home.bean.MerchantDetailsBean;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean;
import com.brameria.beibeiyou.home.response.GetMerchantSearchResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * 地图页面
 */
public class MapActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Asset page loaded on every setupWebView call; it must define the JavaScript functions called
	 * from onPageFinished (getinfobyone, getinfobygroup, hometomap, getcurlocation, test_my).
	 */
	private static final String MAP_URL = "file:///android_asset/googlemap2.html";
	private static String response = null;
	private Location mostRecentLocation;
	/**
	 * Tags passed to LoadingMap, which ignores its argument; what the page draws is decided by
	 * JumpMake in onPageFinished.
	 */
	private final String HOME = "hoem";
	private final String NOT_HOME = "net_home";
	private final String CURLATANDLNG = "cur_lat_lng";
	/**
	 * Mode from the intent extra "jump_map_make_": 1 draws merDetails, 2 draws mListMer, 3 draws
	 * the nearby search results; -1 when the extra is absent, which draws only the position.
	 */
	private int JumpMake = -1;
	private MerchantDetailsBean merDetails;
	/**
	 * Merchants from the nearby search reply, replaced on each reply in parseData; mode 3 marker
	 * taps index into it.
	 */
	private List<MerchantSrarchBean.MerList> MerList;
	/**
	 * Merchants rebuilt from the intent bundle in dealLogicBeforeInitView; used by mode 2.
	 */
	private List<MerchantSrarchBean.MerList> mListMer;
	private Bundle bun = null;
	private ImageButton other_back_title;
	private TextView other_title_text;
	private LinearLayout title_back_ll;

	/**
	 * Reverse-geocode URL prefix; "lat,lng" is appended, followed by mapEndUrl.
	 */
	private String mapBeasUrl = SoftApplication.googleMaps + "maps/api/geocode/json?latlng=";
	/**
	 * Asks for Chinese names and only first-level administrative area results.
	 */
	private String mapEndUrl = "&key=YOUR_API_KEY&language=zh-CN&result_type=administrative_area_level_1";
	/**
	 * Reply text built up by write on a worker thread.
	 */
	private String resultStr;
	/**
	 * Geolocation reply, written on a worker thread and read by the 10005 handler case.
	 */
	private String tempStr;
	private String resultName;
	private String tempName;
	private String curLa;
	private String curLo;
	private String lat = null;
	private String lng = null;
	private String locUrl;
	private String wifiMac;
	private int cid;
	private int lac;
	private int mcc;
	private int mnc;
	/**
	 * True when saved coordinates (lastLat/lastLng) were usable, so they take priority over the
	 * geolocated lat/lng.
	 */
	private boolean isGPS = false;
	private CurNation curnation;
	private JSONObject jobj;
	private String[] locArray;
	private String locationStr = null;
	/**
	 * Created on the activity's thread, so the worker threads' messages are handled there: 10005
	 * geolocation reply, 10006 reverse-geocode reply, 10007 failure with arg1 1 (geocode request),
	 * 2 (no geolocation reply) or 3 (write failed).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 10005) {
				// 用定位来计算经纬度
				locationStr = (String) msg.obj;
				if (tempStr.trim() != null) {

					// The geolocation reply holds a "location" object with "lat" and "lng"; these
					// become the fallback coordinates for the page and the search.
					JSONObject jobj1 = JSONObject.parseObject(tempStr.trim());
					JSONObject result1 = (JSONObject) jobj1
							.get("location");

					LogUtil.show(result1.getString("lat")
							+ "   " + result1.getString("lng"));
					lat = result1.getString("lat");
					lng = result1.getString("lng");
					// For example, lat "22.5" and lng "114.1" give mapBeasUrl + "22.5,114.1" +
					// mapEndUrl.
					locUrl = mapBeasUrl
							+ Double.parseDouble(result1
									.getString("lat")) + ","
							+ Double.parseDouble(result1.getString("lng"))
							+ mapEndUrl;
					// Only a launch flagged from home goes on to the city lookup and the search;
					// any other launch just loads the map.
					if (home_make) {
						getLocationName(locUrl);
					} else {
						LoadingMap(NOT_HOME);
					}
					// 通过经纬度得出来对应的城市。
				} else {
					Toast.makeText(MapActivity.this,
							getString(R.string.not_location_by_map_),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 10006) {
				// Reverse-geocode text from getLocationName; curnation is filled from the address
				// components and also saved on the application object.
				String locStr = (String) msg.obj;
				if (locStr != null) {
					LogUtil.show(locStr.trim() + "  locStr   !");
					curnation = new CurNation();
					try {
						org.json.JSONArray arr1;

						arr1 = new org.json.JSONObject(locStr).getJSONArray(
								"results");
						// Each result overwrites the curnation names and starts its own merchant
						// search, so a reply with several results sends several searches.
						for (int i = 0; i < arr1.length(); i++) {
							org.json.JSONArray arr2 = arr1.getJSONObject(i)
									.getJSONArray("address_components");
							for (int j = 0; j < arr2.length(); j++) {
								org.json.JSONObject obj3 = arr2
										.getJSONObject(i);
								curnation.cl_name = obj3.getString("long_name");
								curnation.cs_name = obj3
										.getString("short_name");

							}
							locationStr = arr2.getString(0);
							LogUtil.show(locationStr + "   locationStr  !");
							LogUtil.show(curnation.cl_name + "   "
									+ curnation.cs_name + "   strName  !");
							getAroundMer(curnation);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// 刷新附近商家
				SoftApplication.softApplication.saveAutoNation(curnation);
			} else if (msg.what == 10007) {
				// arg1 records which step failed; every case still loads the map so the page shows
				// at least the position.
				if (msg.arg1 == 2) {
					LogUtil.show("没有获取当前经纬度");
				}
				if (msg.arg1 == 3) {
					LogUtil.show("没有获取城市信息");
				}
				if (JumpMake == 3) {
					LoadingMap(HOME);
				}

				LoadingMap(NOT_HOME);
			}
		}
	};
	/**
	 * Set from the "home_jump_map_make_" extra; when true, a known position leads on to the
	 * reverse geocode and the nearby search.
	 */
	private boolean home_make = false;

	/**
	 * Enables JavaScript, exposes JavaScriptInterface to the page as "android", and loads the
	 * asset page; the drawing calls wait for onPageFinished because the page's functions exist
	 * only after it loads.
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.map_webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(), "android");

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Each mode passes its data in the form the page expects: a quoted "name,lat,lng"
				// string, a raw JSON array, or the array's text as a quoted string.
				String strjson;
				JSONArray ja1 = new JSONArray();
				if (JumpMake == 1) {
					StringBuffer sb = new StringBuffer();
					// For example, name "Cafe", latitude 22.5, longitude 114.1 give the string
					// "Cafe,22.5,114.1".
					sb.append(merDetails.merchantName).append(",")
							.append(merDetails.latitude).append(",")
							.append(merDetails.longitude);
					strjson = sb.toString();
					// quote as a JS string literal so names with quotes cannot break the script
					webView.loadUrl("javascript:getinfobyone("
							+ org.json.JSONObject.quote(strjson) + ")");
				} else if (JumpMake == 2) {
					// 查询列表
					if (mListMer != null) {
						// Each merchant becomes {"name", "la", "lo"}, the same shape parseData
						// builds for mode 3.
						for (int i = 0; i < mListMer.size(); i++) {
							JSONObject jo1 = new JSONObject();

							jo1.put("name", mListMer.get(i).merchantName);
							jo1.put("la", mListMer.get(i).latitude);
							jo1.put("lo", mListMer.get(i).longitude);
							ja1.add(jo1);
						}
						strjson = ja1.toString();
						LogUtil.show(strjson);
						webView.loadUrl("javascript:getinfobygroup(" + strjson
								+ ")");
					} else {
						Toast.makeText(softApplication,
								getString(R.string.not_data_), Toast.LENGTH_SHORT)
								.show();
						// With no list, the page is only asked to show the current position.
						webView.loadUrl("javascript:getcurlocation('" + lat
								+ "'+'" + lng + "')");
					}

				} else if (JumpMake == 3) {

					LogUtil.show("JumpMake " + JumpMake + "   执行!s");
					// jsonobj is the array text stored by parseData; it is null if no search reply
					// has arrived.
					webView.loadUrl("javascript:hometomap("
							+ org.json.JSONObject.quote(String.valueOf(jsonobj))
							+ " )");
				}
				// Centres the user marker on the saved coordinates when isGPS is set, otherwise on
				// the geolocated ones.
				if (isGPS) {
					webView.loadUrl("javascript:test_my(" + lastLat + " , "
							+ lastLng + ")");
				} else {
					webView.loadUrl("javascript:test_my(" + lat + " , " + lng
							+ ")");
				}
				LogUtil.show("地图加载完成！");
				// Runs after the branch above, so the last test_my call always uses lat and lng,
				// which stay null until a geolocation reply arrives.
				webView.loadUrl("javascript:test_my(" + lat + " , " + lng + ")");
			}
		});
		webView.loadUrl(MAP_URL);

	}

	// 接收js返回调用
	private class JavaScriptInterface {

		// The page calls this on its own thread; the views are changed on the UI thread.
		@JavascriptInterface
		public void showMerInfo(final int position) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.show("点击返回 的 position");
					// The position is shown only when the mode's data is present, because
					// showMerInfoOnMap reads merDetails or the list.
					if (JumpMake == 1) {
						LogUtil.show("JumpMake == 1");
						if (merDetails != null) {
							LogUtil.show("smerDetails != null");
							showMerInfoOnMap(position);
						}

					} else if (JumpMake == 2) {
						if (mListMer != null) {
							showMerInfoOnMap(position);
						}
					} else if (JumpMake == 3) {
						showMerInfoOnMap(position);
					}
				}
			});
		}

	}

	private RelativeLayout map_item;
	private ImageView map_shop_pic;
	private TextView map_shop_name;
	private TextView shop_other_info;
	private TextView map_shop_introduce;

	/**
	 * Shows the bottom card with a square image whose side is the screen width / 3.5, rounded.
	 */
	public void showMerInfoOnMap(int position) {
		LogUtil.show("smerDetails != null");
		map_item.setVisibility(View.VISIBLE);
		// For example, a width of 1080 gives 1080 / 3.5 + 0.5 = 309.07, so 309.
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + .5);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
		params.setMargins(5, 0, 0, 0);
		map_shop_pic.setLayoutParams(params);
		// Position -1 shows the single merchant in merDetails. Any other value is an index into
		// the merchants on the map: MerList from the nearby search in mode 3, else mListMer.
		List<MerchantSrarchBean.MerList> list = JumpMake == 3 ? MerList : mListMer;
		// Throws IndexOutOfBounds if the page sends an index outside the chosen list.
		if (position == -1) {
			map_shop_name.setText(merDetails.merchantName);
			map_shop_introduce.setText(merDetails.merchantBrief);
			shop_other_info.setText(merDetails.activityName);
			Picasso.with(SoftApplication.softApplication)
					.load(merDetails.mainImgUrl).resize(height, height)
					.into(map_shop_pic);
		} else {
			map_shop_name.setText(list.get(position).merchantName);
			map_shop_introduce.setText(list.get(position).merchantBrief);
			shop_other_info.setText(list.get(position).activityName);
			Picasso.with(SoftApplication.softApplication)
					.load(list.get(position).mainImgUrl)
					.resize(height, height).into(map_shop_pic);
		}

	}

	@Override
	public void setContentLayout() {
		// Also reads the saved coordinates, which dealLogicBeforeInitView checks to choose between
		// the saved position and the cell tower lookup.
		setContentView(R.layout.activity_map);
		lastLat = SharedPrefHelper.getInstance().getLatitude();
		lastLng = SharedPrefHelper.getInstance().getLongitude();
		LogUtil.show(lastLat + " lastLat " + lastLng + "  lastLng ");
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.map_type_);
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);

		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		map_item = (RelativeLayout) findViewById(R.id.map_item);
		map_shop_pic = (ImageView) findViewById(R.id.map_shop_pic);
		map_shop_name = (TextView) findViewById(R.id.map_shop_name);
		shop_other_info = (TextView) findViewById(R.id.shop_other_info);
		map_shop_introduce = (TextView) findViewById(R.id.map_shop_introduce);
		// Same size formula as in showMerInfoOnMap, so the card is as tall as its image.
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + .5);
		map_item.getLayoutParams().height = height;

	}

	/**
	 * Rebuilds and reloads the page on every call; the argument is not used, and each reload runs
	 * onPageFinished again with the current fields.
	 */
	protected void LoadingMap(String str) {

		setupWebView();

		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	/**
	 * Sends the nearby search: the first page of 10 merchants ordered by distance, keyed by the
	 * city's long name, around the saved or geolocated position.
	 */
	protected void getAroundMer(final CurNation curnation) {
		LogUtil.show("" + curnation.cl_name + "   " + curnation.cs_name + "  "
				+ lat + "  " + lng);
		Map<String, String> params = new HashMap<String, String>();
		if (isGPS) {
			params.put("longitude", lastLng);
			params.put("latitude", lastLat);
		} else {

			params.put("longitude", lng);
			params.put("latitude", lat);
		}
		params.put("placeType", curnation.cl_name);
		params.put("placeId", "placeId");
		params.put("start", "1");
		params.put("pageSize", "10");
		params.put("orderType", "distance");

		LogUtil.show("longitude" + lastLat);
		LogUtil.show("longitude" + lastLng);
		LogUtil.show("lat" + lat);
		LogUtil.show("lng" + lng);
		LogUtil.show("placeType" + curnation.cl_name);
		LogUtil.show("placeId placeId");
		LogUtil.show("orderType distance");
		LogUtil.show("---------------------------------------------");

		// Without a network device, nothing is sent and the map is not reloaded from here.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			return;
		}
		Request request = RequestMaker.getInstance().getServerDetails(params);
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<GetMerchantSearchResponse>() {

					@Override
					public void onComplete(GetMerchantSearchResponse result,
							String resultString) {
						if (result != null) {
							// "000000" is the only success code; any other code shows the server's
							// message instead.
							if ("000000".equals(result.recode)) {
								LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
								parseData(result);

							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.not_location_by_map_));
						}
					}
				});
	}

	private String jsonobj = null;
	private JSONArray publicJai = null;

	// 获取网络数据之后， 开始画图
	protected void parseData(GetMerchantSearchResponse result) {
		// The list is replaced right after by the response list. A reply without one shows the
		// map with the position only.
		if (MerList == null) {
			MerList = new ArrayList<MerchantSrarchBean.MerList>();
			MerList.clear();
		}
		// A reply without srarchBean throws here, before any drawing.
		MerList = result.srarchBean.merchantList;
		LogUtil.show((MerList == null ? 0 : MerList.size()) + "");
		for (int i = 0; MerList != null && i < MerList.size(); i++) {
			LogUtil.show(MerList.get(i).merchantName + "  !");
		}
		// Stores the array text in jsonobj before the reload, because onPageFinished reads it in
		// mode 3.
		JSONArray ja1 = new JSONArray();
		if (MerList != null) {
			for (int i = 0; i < MerList.size(); i++) {
				JSONObject jo1 = new JSONObject();
				jo1.put("name", MerList.get(i).merchantName);
				jo1.put("la", MerList.get(i).latitude);
				jo1.put("lo", MerList.get(i).longitude);
				ja1.add(jo1);

			}
			jsonobj = ja1.toJSONString();
			if (jsonobj != null) {
				LogUtil.show(jsonobj);
			}
			LogUtil.show(jsonobj.toString() + "   jsonobj.toString()  ");

			LoadingMap(HOME);
		} else if (webView != null) {
			webView.loadUrl("javascript:getcurlocation()");
		} else {
			// The page is not loaded yet: it loads with no merchants and shows the position.
			LoadingMap(NOT_HOME);
		}

	}

	/**
	 * Only logs the pair; it does not touch the page.
	 */
	protected void loadMapLocation(String lat, String lng) {
		LogUtil.show(lat + " " + lng);

	}

	/**
	 * Reverse-geocodes locUrl on a new thread and posts the text as 10006, or 10007 with arg1 1 on
	 * any exception.
	 */
	protected void getLocationName(final String locUrl) {
		// Reset on the calling thread before the worker appends to it, so one call's lines are not
		// joined to the last call's.
		resultName = null;
		new Thread() {

			public void run() {
				try {
					URL url = new URL(locUrl);
					HttpsURLConnection conn = (HttpsURLConnection) url
							.openConnection();
					// https
					conn.setRequestMethod("POST");
					// Three-second connect and read timeouts; a timeout ends in the catch branch.
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestProperty("Content-Type",
							"application/json;charset=utf-8");

					conn.connect();
					BufferedReader in = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					// 取得服务器端返回的结果了.
					int code = conn.getResponseCode();
					// A non-200 code reads nothing, so resultName stays null, toString throws, and
					// the catch sends 10007.
					if (HttpsURLConnection.HTTP_OK == code) {
						tempName = in.readLine();// 取得服务器端返回的结果了.
						// Lines are appended to the field resultName, reset before each call.
						while (tempName != null) {
							if (resultName != null) {
								resultName += tempName;
							} else {
								resultName = tempName;
							}
							tempName = in.readLine();
						}
					}
					in.close();
					conn.disconnect();
					String str = resultName.toString();

					Message msg = Message.obtain();
					msg.what = 10006;
					msg.obj = str;
					handler.sendMessage(msg);

				} catch (Exception e) {

					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = 10007;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * Collects the serving cell's id and area code (GSM cid/lac, or CDMA base station and network
	 * id) and the MCC/MNC, using 0 for any it cannot get, then starts the geolocation request.
	 */
	public void getTelInfo() {
		li = new LocationInfo();
		TelephonyManager tm = (TelephonyManager) SoftApplication.softApplication
				.getSystemService(TELEPHONY_SERVICE);

		CellLocation Cell = (CellLocation) tm.getCellLocation();

		if (Cell != null) {
			if (Cell instanceof GsmCellLocation) {
				li.cid = ((GsmCellLocation) Cell).getCid();
				li.lac = ((GsmCellLocation) Cell).getLac();
			} else if (Cell instanceof CdmaCellLocation) {
				li.cid = ((CdmaCellLocation) Cell).getBaseStationId();
				li.lac = ((CdmaCellLocation) Cell).getNetworkId();
			}
		} else {
			li.cid = 0;
			li.lac = 0;
		}
		String netOperator = tm.getNetworkOperator();

		if (netOperator != null && netOperator.length() >= 5) {
			// The operator string holds the MCC in its first 3 digits and the MNC in the next 2.
			// For example, "12345" gives mcc 123 and mnc 45.
			li.mcc = Integer.valueOf(netOperator.substring(0, 3));
			li.mnc = Integer.valueOf(netOperator.substring(3, 5));
		} else {
			li.mcc = 0;
			li.mnc = 0;
		}

		LogUtil.show("-------------------------------------------------------");
		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid
				+ " li.mac : " + li.wifiMac);
		// li is a field; the worker thread in getResquestArg reads that field, not the argument.
		getResquestArg(li);

	}

	private LocationInfo li = null;

	/**
	 * Posts the cell data to the geolocation endpoint on a new thread and reports the reply as
	 * 10005, or as 10007 with arg1 2 when write returns null.
	 */
	private void getResquestArg(LocationInfo li) {
		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid
				+ " li.mac : " + li.wifiMac);
		LogUtil.show("!!!!!!!!!!!!!!");
		new Thread() {

			public void run() {
				// The body has the form
				// {"cellTowers":[{"cellId":..,"locationAreaCode":..,"mobileCountryCode":..,"mobileNetworkCode":..}]}.
				JSONObject holder = new JSONObject();
				JSONArray array = new JSONArray();
				JSONObject towers = new JSONObject();
				towers.put("cellId", Integer.valueOf(li.cid));
				towers.put("locationAreaCode", Integer.valueOf(li.lac));
				towers.put("mobileCountryCode", Integer.valueOf(li.mcc));
				towers.put("mobileNetworkCode", Integer.valueOf(li.mnc));
				array.add(towers);
				holder.put("cellTowers", array);

				String url = SoftApplication.googleApis + "geolocation/v1/geolocate?key=YOUR_API_KEY";
				tempStr = write(holder.toJSONString(), url);

				Message msg = Message.obtain();

				// When write fails it has already posted 10007 with arg1 3, so this posts a second
				// 10007.
				if (tempStr == null) {

					msg.what = 10007;
					msg.arg1 = 2;
				} else {
					msg.what = 10005;
					msg.obj = tempStr;
				}

				handler.sendMessage(msg);

			}
		}.start();

	}

	/**
	 * POSTs content as JSON, blocks until the reply is read, and returns the text; returns null
	 * after posting 10007 with arg1 3 when anything throws. It must run off the main thread.
	 */
	public String write(String content, String reqUrl) {
		try {
			URL url = new URL(reqUrl);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			// https
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Charset", "utf-8");// 设置提交字符集必须与上面的字符集一致
			conn.connect();
			// A null body sends no output and still reads the reply.
			if (content != null) {
				OutputStream out = conn.getOutputStream();// 往服务器端写内容
				out.write(content.getBytes());// 设置提交数值
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			// 取得服务器端返回的结果了.
			int code = conn.getResponseCode();
			if (HttpsURLConnection.HTTP_OK == code) {
				String temp = in.readLine();// 取得服务器端返回的结果了.
				while (temp != null) {
					if (resultStr != null) {
						resultStr += temp;
					} else {
						resultStr = temp;
					}
					temp = in.readLine();
				}
			}
			in.close();
			conn.disconnect();
			// resultStr is a field that is not reset here, and it is null if the code was not 200,
			// which makes this line throw into the catch.
			return resultStr.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 10007;
			msg.arg1 = 3;
			handler.sendMessage(msg);
		}
		return null;
	}

	@Override
	public void dealLogicBeforeInitView() {

		// Reads the mode and data from the intent, then chooses how the position is found. With
		// saved coordinates, a home launch goes to reverse geocoding and any other launch loads
		// the map. Without them, a China check picks the cell tower lookup; otherwise the map
		// loads at once.
		bun = new Bundle();
		Intent intent = getIntent();
		home_make = intent.getBooleanExtra("home_jump_map_make_", false);
		merDetails = (MerchantDetailsBean) intent
				.getSerializableExtra("mer_info_");
		JumpMake = intent.getIntExtra("jump_map_make_", -1);
		// The bundle holds merchants under the keys "0", "1", … in order, so key i + "" becomes
		// list index i.
		bun = intent.getBundleExtra("mer_info_bundle_");
		if (bun != null) {
			LogUtil.show(bun.size() + "   bun.size ( )  !");
			mListMer = new ArrayList<MerchantSrarchBean.MerList>();
			for (int i = 0; i < bun.size(); i++) {
				mListMer.add((MerchantSrarchBean.MerList) bun.getSerializable(i + ""));
				LogUtil.show(mListMer.get(i).merchantName + "    bundle  !");
			}
		} else {
			LogUtil.show(" null ==     bundle  !");
		}

		if (merDetails != null) {
			LogUtil.show(merDetails.activityName
					+ " 000000000000000000000000000000000 "
					+ merDetails.merchantName);
		}
		LogUtil.show("JumpMake       " + JumpMake);
		// Saved coordinates shorter than four characters, or null, count as missing.
		if (lastLat != null && lastLat.length() > 3) {
			isGPS = true;
			locUrl = mapBeasUrl + lastLat + "," + lastLng + mapEndUrl;
			if (home_make) {
				getLocationName(locUrl);
			} else {
				LoadingMap(CURLATANDLNG);
			}
		} else {
			isGPS = false;
			if (SoftApplication.softApplication.isCN(this)) {
				getTelInfo();
			} else {
				LoadingMap(null);
			}

		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		// Both title-bar back controls close the activity.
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

	/**
	 * Stores the last known fix of the best enabled fine-accuracy provider in mostRecentLocation,
	 * which can be null.
	 */
	private void getLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		String provider = locationManager.getBestProvider(criteria, true);
		mostRecentLocation = locationManager.getLastKnownLocation(provider);
		if (mostRecentLocation != null) {
			mostRecentLocation.getLatitude();
			mostRecentLocation.getLongitude();
		}
	}

	/**
	 * Saved coordinates as strings, read in setContentLayout; null when nothing was saved.
	 */
	private String lastLat = null;
	private String lastLng = null;
}
