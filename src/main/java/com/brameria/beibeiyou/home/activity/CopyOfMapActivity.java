/*
 * Shows merchants as markers on a map that runs in a WebView, loaded from a bundled HTML page.
 * Setup reads intent extras and a recently saved position. If no recent position exists and
 * SoftApplication's isCN check passes, it reads the serving cell tower and posts it to a
 * geolocation service on a worker thread. Worker threads report back to the main-thread handler
 * with message codes 10005 (coordinates), 10006 (reverse-geocode text) and 10007 (failure), which
 * chain into reverse geocoding, a merchant search and finally LoadingMap. When the page finishes
 * loading, its WebViewClient pushes the merchant lists, held in shared fields, into page
 * JavaScript functions chosen by JumpMake.
 */
package com.brameria.beibeiyou.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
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
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.response.GetMerchantSearchResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.view.PopupMapMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

@SuppressLint("NewApi")
public class CopyOfMapActivity extends BaseActivity{
	private WebView webView;
	private String resultStr;
	private String tempStr;
	private String resultName;
	private final  String HOME = "hoem" ;
	/**
	 * Read from the "jump_map_make_" extra, default -1. onPageFinished uses it to pick what to
	 * draw: 1 draws one merchant, 2 draws the passed lists, 3 draws the intent point and the
	 * search results; any other value pushes nothing.
	 */
	private int JumpMake  = -1;
	private Bundle bun = null;
	private Bundle bunFav = null;
	private MerchantDetailsBean merDetails;
	private List<MerchantSrarchBean.MerList> mListMer;
	private List<MerchantSrarchBean.FavMerList> mFavMerList;
	private List<MerchantSrarchBean.MerList> mFavByListMer;
	private List<MerchantSrarchBean.MerList> TempMerList;
	private CurNation curnation;
	private String tempName;
    /**
     * Combined as mapBeasUrl + "lat,lng" + mapEndUrl to form the reverse-geocode request that
     * getLocationName sends.
     */
    private String mapBeasUrl = SoftApplication.googleMaps + "maps/api/geocode/json?latlng=";
    private String mapEndUrl ="&key=YOUR_API_KEY&language=zh-CN&result_type=administrative_area_level_1";
    /**
     * Coordinates from the cell-tower geolocation reply, set in the 10005 branch and used by
     * getAroundMer when the intent carries no coordinates.
     */
    private String lat = null;
    private String lng = null;
    /**
     * Point passed by the caller through intent extras. It is used only when longitude, latitude
     * and name are all non-null.
     */
    private String longitude;
    private String latitude;
    private String name;
    private boolean isGPS= false;
    private String locUrl;

	private String locationStr = null;
	/**
	 * Runs on the main thread and receives results from the worker threads, so UI and WebView work
	 * never happens on them.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 10005 comes from getResquestArg after the geolocation POST succeeds. The reply is
			// read from the shared tempStr field rather than from msg.obj.
			if (msg.what == 10005) {
				locationStr = (String) msg.obj;
				if(tempStr.trim()!=null){
					JSONObject result1=(JSONObject) JSONObject.parseObject(tempStr.trim()).get("location");
					LogUtil.show(result1.getString("lat")+"   "+result1.getString("lng"));
            	lat = result1.getString("lat");
            	lng = result1.getString("lng");
            	   // Each coordinate goes through Double.parseDouble and back to text, so "31.20"
            	   // is sent as "31.2", and a non-numeric value throws here.
            	   locUrl =mapBeasUrl+Double.parseDouble(result1.getString("lat"))+","+Double.parseDouble(result1.getString("lng"))+mapEndUrl;
            	   // When the caller set home_jump_map_make_, the region lookup and merchant
            	   // search run before the map loads. Otherwise the map loads at once.
            	   if(home_make){
                	   getLocationName(locUrl);
            	   }else{
            		   LoadingMap(NOT_HOME);
            	   }
				}else{
					Toast.makeText(CopyOfMapActivity.this, getString(R.string.not_location_by_map_), Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what == 10006){
				// 10006 carries the raw reverse-geocode JSON collected by getLocationName.
				String locStr = (String) msg.obj;
				if(locStr != null){
					LogUtil.show(locStr.trim() + "  locStr   !");
					curnation = new CurNation();
					try {
						org.json.JSONArray arr1 = new org.json.JSONObject(locStr.toString()).getJSONArray("results");
						
						for(int i=0;i<arr1.length();i++){
							// Inside each result, the component whose first type is
							// administrative_area_level_1 supplies both the long and short region
							// names. If several match, the last one wins.
							org.json.JSONArray arr2 = arr1.getJSONObject(i).getJSONArray("address_components");
							LogUtil.show("arr2.toString()" + arr2.toString());
							for(int j=0;j<arr2.length();j++){
								org.json.JSONObject obj3 = arr2.getJSONObject(j);
								if("administrative_area_level_1".equals(obj3.getJSONArray("types").get(0))){							
									curnation.cl_name = obj3.getString("long_name");
									curnation.cs_name = obj3.getString("short_name");
								}
							}
							
							// Keeps the first component's JSON text. getAroundMer runs once per
							// result, so two results mean two merchant searches.
							locationStr = arr2.getString(0);
							LogUtil.show(locationStr + "   locationStr  !");
							LogUtil.show(curnation.cl_name + "   " + curnation.cs_name + "   strName  !");
		        			getAroundMer(curnation);
						}
						// With no results, no search runs, so the map is loaded directly and gets
						// no search data.
						if (arr1.length() == 0) {
							LoadingMap(NOT_HOME);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// The region is saved even when locStr was null, in which case curnation holds
				// whatever an earlier message left.
				SoftApplication.softApplication.saveAutoNation(curnation);
			}else if(msg.what == 10007){
		   // 10007 means a failure: arg1 1 comes from getLocationName, 2 from a null geolocation
		   // reply, 3 from an exception in write. Every case falls back to loading the map without
		   // search data.
		   if(msg.arg1==2){
			   LogUtil.show("没有获取当前经纬度");
		   }else if(msg.arg1==3){
			   LogUtil.show("没有获取城市信息");
		   }
		   LogUtil.show("123123");
        	   LoadingMap(NOT_HOME);
			}
		};
	};
   /**
    * Passed to LoadingMap but only as a label, since LoadingMap ignores its argument.
    */
   private final  String NOT_HOME = "net_home" ;
   private NationBean.NationList nationList;

	@Override
	public void setContentLayout() {
		// Fills lastLat, lastLng and lastTime. dealLogicBeforeInitView reads lastLat, so this
		// method has to run before it.
		setContentView(R.layout.activity_map);
		lastLat = SharedPrefHelper.getInstance().getLatitude();
		lastLng = SharedPrefHelper.getInstance().getLongitude();
		lastTime = SharedPrefHelper.getInstance().getCurTime();
		float curTime = System.currentTimeMillis();
		// A saved fix counts only if it is under 5000 ms old. For example, a time saved 6000 ms
		// ago gives 6000 > 5000, so both coordinates are cleared and geolocation starts over.
		if(curTime - lastTime > 5000){
			lastLat = null;
			lastLng = null;
		}
		LogUtil.show(lastLat + " lastLat " + lastLng + "  lastLng " + " lastTime " + lastTime);

		map_item = (RelativeLayout) findViewById(R.id.map_item);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.map_type_);
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		// The banner is a third of the screen width rounded to the nearest pixel: a width of 1080
		// gives 1080/3.5 + 0.5 = 309.07, truncated to 309.
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication)/3.5 + 0.5);
		map_item.getLayoutParams().height = height;
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		name = getIntent().getStringExtra("name");
		// "city_id" is sent as placeId by getAroundMer when the intent carries a point.
		placeId = getIntent().getStringExtra("city_id");
	}


	private static final String MAP_URL = "file:///android_asset/googlemap2.html";

	/**
	 * Each call builds a fresh WebView setup and reloads the page. The key argument is not used,
	 * so every caller gets the same map.
	 */
	protected void LoadingMap(String key) {
		setupWebView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
  private boolean home_make = false;
  private  String lastLat = null ;
  private  String lastLng = null ;
  private  float lastTime = 0;
	/**
	 * Builds the merchant search request. It relies on lat/lng or the intent point being set, and
	 * on a selected nation saved in SharedPrefHelper.
	 */
	protected void getAroundMer(CurNation curnation) {
		   nationList = SharedPrefHelper.getInstance().getSelectPosition();
		LogUtil.show(curnation.cl_name + "   " + curnation.cs_name + "  " + lat + "  " + lng);
		Map<String, String> params = new HashMap<String, String>();
		// The intent point wins over the geolocated one only when all three of longitude, latitude
		// and name were supplied.
		if(longitude!=null && latitude!= null && name!=null){
				params.put("longitude", longitude);
				params.put("latitude", latitude);
		}else{
		params.put("longitude", lng);
		params.put("latitude", lat);
		}
		 // A selected entry whose parentId is "0" is searched as a nation, and any other entry as
		 // a place.
		 if (nationList.parentId.equals("0")) {
			    placeType = "nationId";
			   }else {
			    placeType = "placeId";
			   }
			if(longitude!=null && latitude!= null && name!=null){
				params.put("placeType", "placeId");
				params.put("placeId", placeId);
		    }else{
		    // Without an intent point, the id of the saved selection becomes the search key and
		    // also overwrites the placeId field.
		    placeId = nationList.id;
		    params.put("placeType", placeType);
		    params.put("placeId", placeId);
		     }
		// Asks for the first page of 15 merchants ordered by distance.
		params.put("start", "1");
		params.put("pageSize", "15");
		params.put("orderType", "distance");
		// With no network, no request is sent and the map is not loaded by this path.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getServerDetails(params);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMerchantSearchResponse>() {

				@Override
				public void onComplete(GetMerchantSearchResponse result, String resultString) {
					if (result != null) {
						// Only the code "000000" counts as success. Any other code shows the
						// server's message, and a null result shows the generic location error.
						if ("000000".equals(result.recode)) {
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
	}

	/**
	 * Splits the search results into favourite and other merchants and turns each list into a JSON
	 * text of {name, la, lo} objects. Those texts are stored for the JumpMake 3 branch of
	 * onPageFinished, and the method ends by loading the map.
	 */
	protected void parseData(GetMerchantSearchResponse result) {
		if (mListMer == null) {
			mListMer = new ArrayList<MerchantSrarchBean.MerList>();
			mListMer.clear();
		} else {
			mListMer.clear();
		}
		// mListMer now refers to the response's own list, so the clear and addAll below rewrite
		// that list in place.
		mListMer = result.srarchBean.merchantList;

		if (mFavMerList == null) {
			mFavMerList = new ArrayList<MerchantSrarchBean.FavMerList>();
			mFavMerList.clear();
		}
		mFavMerList = result.srarchBean.favMerchantList;

		if (TempMerList == null) {
			TempMerList = new ArrayList<MerchantSrarchBean.MerList>();
			TempMerList.clear();
		} else {
			TempMerList.clear();
		}
		
		if (mFavByListMer == null) {
			mFavByListMer = new ArrayList<MerchantSrarchBean.MerList>();
			mFavByListMer.clear();
		} else {
			mFavByListMer.clear();
		}
		if (mListMer != null) {
			

			// isFav "1" goes to mFavByListMer and "0" to TempMerList. Entries with any other value
			// end up in neither and are dropped from mListMer.
			for (int i = 0; i < mListMer.size(); i++) {
				if (mListMer.get(i).isFav.equals("1")) {
					mFavByListMer.add(mListMer.get(i));
				} else if (mListMer.get(i).isFav.equals("0")) {
					TempMerList.add(mListMer.get(i));
				}
			}
			// After this, mListMer holds only the merchants that are not favourites.
			mListMer.clear();
			mListMer.addAll(TempMerList);
			jarrMer = new JSONArray();
			jarrMer = new JSONArray();
			for (int i = 0; i < mListMer.size(); i++) {
				JSONObject jobjMer = new JSONObject();
				jobjMer.put("name", mListMer.get(i).merchantName);
				jobjMer.put("la", mListMer.get(i).latitude);
				jobjMer.put("lo", mListMer.get(i).longitude);
				jarrMer.add(jobjMer);
			}
		}
		if (mListMer == null) {
			jarrMer = new JSONArray();
		}
		// This becomes "[]" when the server sent no merchant list, so the page always receives a
		// parsable array.
		HomejsonObj = jarrMer.toString();
		jarrFav = new JSONArray();
		if (mFavMerList != null) {
			for (int i = 0; i < mFavMerList.size(); i++) {
				JSONObject jobjFav = new JSONObject();
				jobjFav.put("name", mFavMerList.get(i).merchantName);
				jobjFav.put("la", mFavMerList.get(i).latitude);
				jobjFav.put("lo", mFavMerList.get(i).longitude);
				jarrFav.add(jobjFav);
			}
		}
		// Built from the server's separate favourite list. The favourites found in the main list
		// go into HomejsonObj_fav_mer below.
		HomejsonObj_fav = jarrFav.toString();
		if(mFavByListMer!=null){
			jarrFav = new JSONArray();
			for (int i = 0; i < mFavByListMer.size(); i++) {
				JSONObject jobjFav = new JSONObject();
				jobjFav.put("name", mFavByListMer.get(i).merchantName);
				jobjFav.put("la", mFavByListMer.get(i).latitude);
				jobjFav.put("lo", mFavByListMer.get(i).longitude);
				jarrFav.add(jobjFav);
			}
		}
		HomejsonObj_fav_mer = jarrFav.toString();
		LogUtil.show("HomejsonObj_fav_mer " + HomejsonObj_fav_mer);
		LogUtil.show("jsonobj_fav " + HomejsonObj_fav);
		LogUtil.show("jsonobj " + HomejsonObj);
        // Loaded only after all three JSON texts are set, because onPageFinished reads them once
        // the page is ready.
        LoadingMap(HOME);
	}

	protected void loadMapLocation(String lat, String lng) {
		LogUtil.show(lat + " " + lng);
	}

	/**
	 * Reverse-geocodes locUrl on a new thread and posts the body as message 10006, or 10007 with
	 * arg1 1 on any exception, including a body that was never read.
	 */
	protected void getLocationName(final String locUrl) {
		// Reset before the thread starts so the lines read below do not append to an earlier
		// reply.
		resultName = null;
		new Thread() {
			@Override
			public void run() {
				BufferedReader in = null;
				try {
					URL url = new URL(locUrl);
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
					conn.connect();
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					int code = conn.getResponseCode();
					if (HttpURLConnection.HTTP_OK == code) {
						// Lines are joined without separators, which is fine for JSON but drops
						// the line breaks.
						tempName = in.readLine();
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
					 msg.arg1=1;
					 handler.sendMessage(msg);
				}
			}

		}.start();
	}

	private LocationInfo li = null;
	/**
	 * Collects the serving cell's ids and the operator code into a LocationInfo, then starts the
	 * geolocation request. Missing data is sent as zeros.
	 */
	public void getTelInfo() {
		li = new LocationInfo();
			TelephonyManager tm = (TelephonyManager) SoftApplication.softApplication
					.getSystemService(Context.TELEPHONY_SERVICE);
			// GSM cells supply cid and lac. CDMA cells supply base station id and network id in
			// the same fields. A null location leaves both at 0.
			CellLocation cellLocation = tm.getCellLocation();
			if (cellLocation != null) {
				if (cellLocation instanceof GsmCellLocation) {
					li.cid = ((GsmCellLocation) cellLocation).getCid();
					li.lac = ((GsmCellLocation) cellLocation).getLac();
				} else if (cellLocation instanceof CdmaCellLocation) {
					li.cid = ((CdmaCellLocation) cellLocation).getBaseStationId();
					li.lac = ((CdmaCellLocation) cellLocation).getNetworkId();
				}
			} else {
				li.cid = 0;
				li.lac = 0;
			}

			String netOperator = tm.getNetworkOperator();
			// The operator code must be at least five digits. The first three become mcc and the
			// next two mnc, so "12345" gives 123 and 45, and in "123456" the sixth digit is
			// ignored.
			Pattern pattern = Pattern.compile("[0-9]{5,}");
			Matcher isNum = pattern.matcher(netOperator);
			if (netOperator != null && isNum.matches()) {
				li.mcc =Integer.valueOf(netOperator.substring(0, 3));
				li.mnc = Integer.valueOf(netOperator.substring(3, 5));
			} else {
				li.mcc = 0;
				li.mnc = 0;
			}
			LogUtil.show("-------------------------------------------------------");
			LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid + " li.mac : " + li.wifiMac);
			getResquestArg(li);
		}

	// 请求开始
	private void getResquestArg(final LocationInfo li) {
		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid + " li.mac : " + li.wifiMac);
		LogUtil.show("!!!!!!!!!!!!!!");
     	new Thread() {
			public void run() {
				// Posts a body of the form {"cellTowers":[{cellId, locationAreaCode,
				// mobileCountryCode, mobileNetworkCode}]} with the single tower from li.
				JSONObject holder = new JSONObject();
				JSONArray array = new JSONArray();
				JSONObject towers = new JSONObject();
				towers.put("cellId", li.cid);
				towers.put("locationAreaCode", li.lac);
				towers.put("mobileCountryCode", li.mcc);
				towers.put("mobileNetworkCode", li.mnc);
				array.add(towers);
				holder.put("cellTowers", array);
				final String reqUrl = SoftApplication.googleApis + "geolocation/v1/geolocate?key=YOUR_API_KEY";
				// The reply is kept in the shared tempStr field, which the handler's 10005 branch
				// parses after this message arrives.
				tempStr = write(holder.toJSONString(), reqUrl);
				Message msg = Message.obtain();
				if (tempStr == null) {
					msg.what = 10007;
					msg.arg1 = 2;
				} else {
					msg.what = 10005;
					msg.obj = tempStr;
				}
				handler.sendMessage(msg);
			};
		}.start();

	}
	
	private final String CURLATANDLNG = "cur_lat_lng";
	String placeType;
	String placeId;
	private RelativeLayout map_item;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;
	private ImageView map_shop_pic;
	private String HomejsonObj = null;
	private String HomejsonObj_fav = null;
	private String HomejsonObj_fav_mer = null;
	private JSONArray jarrMer = null;
	private JSONArray jarrFav = null;
	/**
	 * Reads the intent extras, rebuilds the merchant lists from bundles, then picks the location
	 * path: a recent saved fix, cell-tower geolocation when isCN passes, or loading the map
	 * directly.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		bun = new Bundle();
		bunFav = new Bundle();
		Intent intent = getIntent();
		home_make = intent.getBooleanExtra("home_jump_map_make_", false);
		merDetails = (MerchantDetailsBean) intent.getSerializableExtra("mer_info_");
		JumpMake = intent.getIntExtra("jump_map_make_", -1);
		// Both bundles store their entries under the keys "0", "1" and so on up to size minus one,
		// so any other key makes getSerializable return null for that index.
		bun = intent.getBundleExtra("mer_info_bundle_");
		bunFav = intent.getBundleExtra("mer_info_bundle_fav_");
		if (bun != null) {
			LogUtil.show(bun.size() + "   bun.size ( )  !");
			mListMer = new ArrayList<MerchantSrarchBean.MerList>();
			for (int i = 0; i < bun.size(); i++) {
				mListMer.add((MerchantSrarchBean.MerList) bun.getSerializable(i + ""));
				LogUtil.show(mListMer.get(i).merchantName + "    bundle " + " !" + " mListMer");
			}
			if (bunFav != null) {
				mFavMerList = new ArrayList<MerchantSrarchBean.FavMerList>();
				for (int i = 0; i < bunFav.size(); i++) {
					mFavMerList.add((MerchantSrarchBean.FavMerList) bunFav.getSerializable(i + ""));
					LogUtil.show(mFavMerList.get(i).merchantName + "    bunFav   mFavMerList!");
				}
			}
			// Splits the passed list the same way parseData splits search results, for the
			// JumpMake 2 drawing.
			parserJumpMake2();
		} else {
			LogUtil.show(" null ==     bundle  !");
		}
		if (merDetails != null) {
			LogUtil.show(merDetails.activityName + " " + "000000000000000000000000000000000" + " " + merDetails.merchantName);
		}
		LogUtil.show("JumpMake" + "       " + JumpMake);
        // A saved latitude longer than three characters counts as a usable fix and skips tower
        // geolocation.
        if(lastLat!=null&& lastLat.length()>3){
			isGPS = true;
			locUrl =mapBeasUrl+lastLat+","+lastLng+mapEndUrl;
			if(home_make){
				getLocationName(locUrl);
			}else{
				LoadingMap(CURLATANDLNG);
			}
        }else{
        	isGPS = false;
        	// Outside that check the map loads with no position and no merchant search.
        	if(SoftApplication.softApplication.isCN(this)){
        		getTelInfo();
        	}else{
        		LoadingMap(null);
        	}
        }
	}
	/**
	 * Puts favourites (isFav "1") into mFavByListMer and leaves only non-favourites ("0") in
	 * mListMer. Other isFav values are dropped, and the log loops have no effect on the lists.
	 */
	private void parserJumpMake2() {
		if (mListMer != null) {
			if (TempMerList == null) {
				TempMerList = new ArrayList<MerchantSrarchBean.MerList>();
				TempMerList.clear();
			} else {
				TempMerList.clear();
			}
			if (mFavByListMer == null) {
				mFavByListMer = new ArrayList<MerchantSrarchBean.MerList>();
				mFavByListMer.clear();
			} else {
				mFavByListMer.clear();
			}
			
			for (int i = 0; i < mListMer.size(); i++) {
				if (mListMer.get(i).isFav.equals("0")) {
	
					TempMerList.add(mListMer.get(i));
	
				} else if (mListMer.get(i).isFav.equals("1")) {
					mFavByListMer.add(mListMer.get(i));
				}
			}
	
			for (int i = 0; i < mFavByListMer.size(); i++) {
				LogUtil.show("mFavByListMer :" + mFavByListMer.get(i).merchantName);
			}
			for (int i = 0; i < TempMerList.size(); i++) {
				LogUtil.show("TempMerList :" + TempMerList.get(i).merchantName);
			}
			for (int i = 0; i < mListMer.size(); i++) {
				LogUtil.show("mListMer :" + mListMer.get(i).merchantName);
			}
			// mFavMerList is non-null only when the favourites bundle was passed too.
			if (mFavMerList != null) {
				for (int i = 0; i < mFavMerList.size(); i++) {
					LogUtil.show("mFavMerList :" + mFavMerList.get(i).merchantName);
				}
			}
	
			// Replacing the contents rather than the reference keeps the same list object that
			// onPageFinished and the popup read.
			mListMer.clear();
			mListMer.addAll(TempMerList);
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Both back controls close the screen.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_back_ll:
			this.finish();
			break;
		case R.id.other_back_title:
			this.finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.map_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The same interface class is exposed twice, so page scripts can call toast through either
		// window.android or window.client.
		webView.addJavascriptInterface(new JavaScriptInterface(), "android");
		webView.addJavascriptInterface(new JavaScriptInterface(), "client");
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

				// Every origin is granted geolocation without asking the user. The final false
				// means the grant is not remembered.
				callback.invoke(origin, true, false);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Runs once the asset page has loaded, because the JavaScript functions it calls exist
			// only after that. It chooses what to draw from JumpMake.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String jsonFav = null;
				String jsonFavMer = null;
				JSONArray ja1 = new JSONArray();
				// The single merchant is sent as plain text "name,lat,lng,isFavorite", which the
				// page has to split on commas.
				if (JumpMake == 1) {
					StringBuffer sb = new StringBuffer();
					sb.append(merDetails.merchantName)
					  .append(",")
			          .append(merDetails.latitude)
			          .append(",")
			          .append(merDetails.longitude)
			          .append(",")
			          .append(merDetails.isFavorite);
					String strjson = sb.toString();
					// escaped so the text stays inside the JavaScript string literal
					webView.loadUrl("javascript:getinfobyone(" + toJsString(strjson) + ")");
				} else if (JumpMake == 2) {
					// Requires mListMer, which dealLogicBeforeInitView builds only when the list
					// bundle was passed.
					for (int i = 0; i < mListMer.size(); i++) {
						JSONObject jo1 = new JSONObject();
						jo1.put("name", mListMer.get(i).merchantName);
						jo1.put("la", mListMer.get(i).latitude);
						jo1.put("lo", mListMer.get(i).longitude);
						ja1.add(jo1);
					}
					String strjson = ja1.toString();
					if (mFavMerList != null) {
						JSONArray jarrFav = new JSONArray();
						for (int i = 0; i < mFavMerList.size(); i++) {
							JSONObject jobjFav = new JSONObject();
							jobjFav.put("name", mFavMerList.get(i).merchantName);
							jobjFav.put("la", mFavMerList.get(i).latitude);
							jobjFav.put("lo", mFavMerList.get(i).longitude);
							jarrFav.add(jobjFav);
						}
						jsonFav = jarrFav.toString();
					}
					
					if (mFavByListMer != null) {
						JSONArray jarrFavMer = new JSONArray();
						for (int i = 0; i < mFavByListMer.size(); i++) {
							JSONObject jobjFavMer = new JSONObject();
							jobjFavMer.put("name", mFavByListMer.get(i).merchantName);
							jobjFavMer.put("la", mFavByListMer.get(i).latitude);
							jobjFavMer.put("lo", mFavByListMer.get(i).longitude);
							jarrFavMer.add(jobjFavMer);
						}
						jsonFavMer = jarrFavMer.toString();
					}
	                
					LogUtil.show("mListMer " + mListMer.size());
					LogUtil.show("mFavMerList " + mFavMerList.size());
					LogUtil.show("mFavByListMer " + mFavByListMer.size());
					LogUtil.show("strjson " + strjson);
					LogUtil.show("jsonFav " + jsonFav);
					LogUtil.show("jsonFavMer " + jsonFavMer);
					
					// String.valueOf turns a missing list into the text "null", which JSON.parse
					// in the page reads as null instead of failing.
					webView.loadUrl("javascript:getinfobygroup(JSON.parse(" + toJsString(strjson) + ") ,JSON.parse("
							+ toJsString(String.valueOf(jsonFav)) + "),JSON.parse("
							+ toJsString(String.valueOf(jsonFavMer)) + "))");
				}else if(JumpMake == 3){
					// The intent point is drawn with "2" in the last field, the slot where
					// JumpMake 1 sends the favourite flag.
					if(longitude!=null && latitude!= null && name!=null){
						StringBuffer sb = new StringBuffer();
						sb.append(name)
						  .append(",")
				          .append(latitude)
				          .append(",")
				          .append(longitude)
				          .append(",")
				          .append("2");
						String strjson = sb.toString();
						// escaped so the text stays inside the JavaScript string literal
						webView.loadUrl("javascript:getinfobyone(" + toJsString(strjson) + ")");
					}
					// HomejsonObj is set only after a successful merchant search. When that search
					// failed or was skipped, only the intent point is drawn.
					if(HomejsonObj!=null){
					LogUtil.show("JumpMake " + HomejsonObj + "   执行!" + "s");
					LogUtil.show("jsonobj_fav " +HomejsonObj_fav);
					webView.loadUrl("javascript:hometomap(JSON.parse(" + toJsString(HomejsonObj) + ") , JSON.parse("
							+ toJsString(String.valueOf(HomejsonObj_fav)) + ") , JSON.parse("
							+ toJsString(String.valueOf(HomejsonObj_fav_mer)) + "))");
					}
				}
				LogUtil.show("地图加载完成！");
			}
		});
		webView.loadUrl(MAP_URL);
	}

	private class JavaScriptInterface {
		@JavascriptInterface
		public void toast(String str) {
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
		}
	}

	private static String toJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// The c < 128 test keeps non-ASCII letters such as Chinese names escaped too, even
			// though isLetterOrDigit accepts them.
			if (c < 128 && (Character.isLetterOrDigit(c) || c == ',' || c == '.' || c == '-' || c == ' ')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * The popup is built on the first call with that call's position and lists, and later calls
	 * only show it again, so their position and listnumber do not reach it.
	 */
	@SuppressWarnings("unused")
	public void showMerInfoOnMap(int position, int listnumber) {
		LogUtil.show("smerDetails != null" + "position " + position + " " + "listnumber " + listnumber);
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication)/3.5 + 0.5);
		LogUtil.show("smerDetails != null " + "   position " + position + " " + "listnumber " + listnumber);
		LogUtil.show("mListMer != null " + "   position " + position + mListMer.get(position).merchantName);
		if(popMenu==null){
			 popMenu = new PopupMapMenu(this, position,listnumber,mListMer,mFavMerList);
		     popMenu.showAtLocation(map_item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else{
			 popMenu.showAtLocation(map_item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	private PopupMapMenu popMenu;
	/**
	 * POSTs content to reqUrl with 5-second timeouts and returns the joined body lines. On any
	 * exception it posts message 10007 with arg1 3 and returns null.
	 */
	public String write(String content, final String reqUrl) {
		BufferedReader in = null;
		try {
			URL url = new URL(reqUrl);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Charset", "utf-8");
			conn.connect();
			// The body is written after connect() but before the response is read, which is the
			// order HttpURLConnection requires for output.
			if (content != null) {
				OutputStream out = conn.getOutputStream();
				out.write(content.getBytes());
			}
			
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			int code = conn.getResponseCode();
			// The body is read only on HTTP 200.
			if (HttpURLConnection.HTTP_OK == code) {
				String temp = in.readLine();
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
			return resultStr.toString();
		} catch (final Exception e) {
			 e.printStackTrace();
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.show(e.getMessage() + "e.getmessage");
						
					}
				});
			 Message msg = Message.obtain();
			 msg.what = 10007;
			 msg.arg1 = 3;
			 handler.sendMessage(msg);
		}
		return null;
	}
	
	
	
	/**
	 * Shows the banner and makes map_shop_pic a square whose side is the banner height, with a
	 * 5-pixel left margin.
	 */
	public void test(View v){
		map_item.setVisibility(View.VISIBLE);
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication)/3.5 + 0.5);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(
						height,height);
				     params.setMargins(5, 0, 0, 0);
		map_shop_pic.setLayoutParams(params);
	}
	
	
}
