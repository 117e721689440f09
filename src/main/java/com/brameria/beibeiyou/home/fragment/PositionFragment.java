/*
 * Shows merchants on a map drawn by a bundled HTML page in a WebView, after working out where the
 * user is. dealLogicBeforeInitView reads merchant lists from the hosting activity's intent and
 * picks a position source: a saved latitude and longitude, a cell-tower lookup when isCN reports
 * true, or else it loads the map at once. Network calls run on worker threads and report to
 * handler with codes 10005 (tower position), 10006 (reverse-geocoding reply) and 10007 (failure).
 * Those codes drive the chain from position to province name, then nearby-merchant search,
 * parseData and LoadingMap. When the page finishes loading, onPageFinished passes JSON merchant
 * arrays to a page function chosen by JumpMake, so the shared list and JSON fields must be filled
 * before that load.
 */
package com.brameria.beibeiyou.home.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.alibaba.fastjson.JSON;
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
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean.FavMerList;
import com.brameria.beibeiyou.home.bean.MerchantSrarchBean.MerList;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.response.GetMerchantSearchResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.view.PopupMapMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * 地图页面.
 * 
 *         本类实现商家位置地图展示与定位功能。
 *         布局文件：activity_map.xml
 * 
 */
@SuppressLint("NewApi")
public class PositionFragment extends Fragment implements View.OnClickListener {
	/**
	 * 指定地图url.
	 */
	private final static String MAP_URL = "file:///android_asset/googlemap2.html";

	/**
	 * 地图加载模式标识.
	 */
	private final String HOME = "hoem";
	/**
	 * These mode strings are only passed to LoadingMap.
	 */
	private final String NOT_HOME = "net_home";
	private final String CURLATANDLNG = "cur_lat_lng";
	/**
	 * Selects the page function onPageFinished calls: 1 is getinfobyone for one merchant, 2 is
	 * getinfobygroup for a list, 3 is hometomap; dealLogicBeforeInitView sets it to 3 every time.
	 */
	private int JumpMake = -1;

	// 获取到的商家具体信息
	private MerchantDetailsBean merDetails;

	// 当前用户的地址信息（国籍，行政省名）
	private CurNation curnation;

	// 获取到的商家列表信息
	private List<MerList> mListMer;

	// 获取到商家收藏列表信息
	private List<FavMerList> mFavMerList;
	/**
	 * Merchants taken from mListMer whose isFav is "1"; the ones with "0" go through TempMerList
	 * and end up back in mListMer.
	 */
	private List<MerList> mFavByListMer;
	/**
	 * Scratch list for the isFav "0" merchants while mListMer is being split.
	 */
	private List<MerList> TempMerList;

	// 地图显示
	private WebView webView;

	/**
	 * Reverse-geocoding request URL, built as mapBeasUrl + "lat,lng" + mapEndUrl.
	 */
	private String locUrl;

	// 前一个界面的传值
	private Bundle bun = null;
	/**
	 * Favourite merchants from the intent, stored under the keys "0", "1", ... like bun.
	 */
	private Bundle bunFav = null;

	// 逆地理编码请求的Url开头
	private String mapBeasUrl = SoftApplication.googleMaps + "maps/api/geocode/json?latlng=";

	// Url的结尾部分
	private String mapEndUrl = "&key=YOUR_API_KEY&language=zh-CN&result_type=administrative_area_level_1";

	// 基站定位得到的经纬度
	private String lat = null;
	/**
	 * Both are kept as the text the tower lookup returned and are sent unchanged as request
	 * parameters in getAroundMer.
	 */
	private String lng = null;

	// 是否使用保存的GPS经纬度
	private boolean isGPS = false;

	/**
	 * Overwritten by the 10005 message text and later by the first address component of a
	 * geocoding result.
	 */
	private String locationStr = null;

	// 当前选择的国家或城市
	private NationBean.NationList nationList;

	// 顶部标题
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;

	// 处理定位结果
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// tempStr holds the tower lookup reply; its "location" object supplies lat and lng,
			// e.g. 31.2 and 121.5 give mapBeasUrl + "31.2,121.5" + mapEndUrl.
			if (msg.what == 10005) {
				locationStr = (String) msg.obj;
				if (tempStr.trim() != null) {
					JSONObject result = (JSONObject) JSONObject.parseObject(
							tempStr.trim()).get("location");
					LogUtil.show(result.getString("lat") + "   "
							+ result.getString("lng"));
					lat = result.getString("lat");
					lng = result.getString("lng");
					locUrl = mapBeasUrl + Double.parseDouble(result.getString("lat"))
							+ "," + Double.parseDouble(result.getString("lng")) + mapEndUrl;
					// home_make is set true in dealLogicBeforeInitView, so that path asks for the
					// province name before searching merchants.
					if (home_make) {
						getLocationName(locUrl);
					} else {
						LoadingMap(NOT_HOME);
					}

				} else {
					Toast.makeText(getActivity(),
							getString(R.string.not_location_by_map_),
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 10006) {
				// Reply text from getLocationName; each result's address_components are scanned
				// for the entry whose first type is administrative_area_level_1.
				String locStr = (String) msg.obj;
				if (locStr != null) {
					LogUtil.show(locStr.trim() + "  locStr   !");
					curnation = new CurNation();
					try {
						org.json.JSONArray arr1 = new org.json.JSONObject(locStr)
								.getJSONArray("results");
						// With no results the loop below does not run, so no merchant search
						// starts and only the plain map loads; saveAutoNation still runs.
						if (arr1.length() == 0) {// 没有所在省份：不带商户显示地图
							LoadingMap(NOT_HOME);
						}
						// getAroundMer is called once per result, so a reply with two results
						// starts two searches and two map loads.
						for (int i = 0; i < arr1.length(); i++) {
							org.json.JSONArray arr2 = arr1.getJSONObject(i)
									.getJSONArray("address_components");
							LogUtil.show("arr2.toString()" + arr2.toString());
							for (int j = 0; j < arr2.length(); j++) {
								org.json.JSONObject obj3 = arr2.getJSONObject(j);
								// 行政省（名）
								if ("administrative_area_level_1".equals(obj3
										.getJSONArray("types").get(0))) {
									curnation.cl_name = obj3
											.getString("long_name");
									curnation.cs_name = obj3
											.getString("short_name");
								}
							}
							// getString(0) gives the first component object as JSON text.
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
				// Runs whether or not parsing succeeded; when locStr is null, curnation keeps the
				// value it had before.
				SoftApplication.softApplication.saveAutoNation(curnation);
			} else if (msg.what == 10007) {
				if (msg.arg1 == 2) {
					LogUtil.show("没有获取当前经纬度");
				} else if (msg.arg1 == 3) {
					LogUtil.show("没有获取城市信息");
				}
				LogUtil.show("123123");
				LoadingMap(NOT_HOME);
			}
		}
	};

	private RelativeLayout map_item;
	private ImageView map_shop_pic;
	private TextView shop_other_info;
	private TextView map_shop_introduce;
	private TextView map_shop_name;

	/**
	 * The popup now on screen; showMerInfoOnMap dismisses it before it builds a new one.
	 */
	private PopupMapMenu popMenu;

	/**
	 * Root view inflated in onCreateView; initView and setupWebView look up their children in it,
	 * so they need onCreateView to have run.
	 */
	View view;

	/**
	 * home界面处理的一些中间变量
	 */
	private boolean home_make = false;
	/**
	 * Saved position and the time it was saved, read in initView. A null lastLat makes
	 * dealLogicBeforeInitView fall back to a tower lookup or a plain map.
	 */
	private String lastLat = null;
	private String lastLng = null;
	private float lastTime =0;

	/**
	 * Joined lines of the geocoding reply; getLocationName resets it before each request.
	 */
	private String resultName;
	/**
	 * Tower lookup reply, written by the worker thread in getResquestArg and read by handler under
	 * 10005.
	 */
	private String tempStr;
	private String tempName;

	/**
	 * JSON texts passed to hometomap: non-favourite search results, the favourite list, and search
	 * results flagged as favourite.
	 */
	private String HomejsonObj = null;
	private String HomejsonObj_fav = null;
	private String HomejsonObj_fav_mer = null;
	private JSONArray jarrMer  = null;
	private JSONArray jarrFav =null;
	
	private LocationInfo li = null;
	
	/**
	 * Runs the setup each time the fragment becomes visible. dealLogicBeforeInitView reads lastLat
	 * and lastLng as the previous initView call left them, so before the first initView they are
	 * still null.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    if(!hidden){
	    	dealLogicBeforeInitView();
			initView();
	    }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent, so the layout's own root layout params are not applied by a
		// container here.
		view = View.inflate(getActivity(), R.layout.activity_map, null);
		
		return view;
	}
	
	/**
	 * 首页静态调用
	 * @return
	 */
	public static PositionFragment newInstance(){
		PositionFragment p = new PositionFragment();
		return p;
	}
	/**
	 * 首页 不一样的地方 初始化顶部位置
	 */
	public void initView() {
		// A saved position older than 5 s (5*1000 ms) is dropped. Saved at t and read at t+6000,
		// for example: 6000 > 5000, so both values become null.
		lastLat = SharedPrefHelper.getInstance().getLatitude();
		lastLng = SharedPrefHelper.getInstance().getLongitude();
		lastTime = SharedPrefHelper.getInstance().getCurTime();
		float curTime = System.currentTimeMillis();
		if((curTime-lastTime)>5*1000){
			lastLat = null;
			lastLng = null;
		}
		
		LogUtil.show(lastLat+" lastLat "+lastLng +"  lastLng "+" lastTime "+lastTime);

		map_item = (RelativeLayout) view.findViewById(R.id.map_item);
		title_back_ll = (LinearLayout) view.findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) view
				.findViewById(R.id.other_back_title);
		other_title_text = (TextView) view.findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.map_type_);
		other_title_text.setVisibility(View.VISIBLE);

		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		// Panel height is screen width / 3.5, rounded by adding 0.5 before the int cast: a width
		// of 1080 gives 308.57 + 0.5, truncated to 309.
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);
		map_item.getLayoutParams().height = height;

	}

	/**
	 * 加载地图，并固定竖屏显示
	 */
	protected void LoadingMap(String mode) {
		// Each call re-configures the WebView and reloads MAP_URL, so onPageFinished reads the
		// list and JSON fields as they stand when that load ends.
		setupWebView(); 
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	/*
	 * 根据当前位置，获取附近商家信息
	 */
	protected void getAroundMer(CurNation curnation) {
		 
		// 读取已选择的国家、城市信息
		nationList = SharedPrefHelper.getInstance().getSelectPosition();

		LogUtil.show(curnation.cl_name + "   " + curnation.cs_name + "  "
				+ lat + "  " + lng);

		// Search parameters for the nearby-merchant request; the response is handled
		// asynchronously by parseData.
		Map<String, String> params = new HashMap<String, String>();

		// 当前经纬度
		if (isGPS) {
			// isGPS is set in dealLogicBeforeInitView: true means the saved position is sent,
			// false means the tower lookup result is sent.
			params.put("longitude", lastLng);
			params.put("latitude", lastLat);
		} else {
			params.put("longitude", lng);
			params.put("latitude", lat);
		}

		// 请求地址 国家类型 或者 城市
		String placeType = "";
		// A parentId of "0" makes the filter a nation; any other value makes it a place.
		if (nationList.parentId.equals("0")) {
			placeType = "nationId";
		} else {
			placeType = "placeId";
		}
		// 筛选的 国家或者城市id
		String placeId = nationList.id;
		params.put("placeType", placeType);
		params.put("placeId", placeId);
		// Asks for the first page of 15 merchants, sorted by distance.
		params.put("start", "1");
		params.put("pageSize", "15");
		params.put("orderType", "distance");

		// Without an available network nothing is requested, and this path does not load the map.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getServerDetails(
					params);

			((BaseActivity) getActivity()).getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetMerchantSearchResponse>() {

						// Only a recode of "000000" counts as success; otherwise the server's msg
						// is shown, or a generic text when there is no result.
						@Override
						public void onComplete(GetMerchantSearchResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									parseData(result);
								} else {
									((BaseActivity) getActivity()).showToast(result.msg);
								}
							} else {
								((BaseActivity) getActivity()).showToast(getString(R.string.not_location_by_map_));
							}
						}
					});
		}

	}

	/**
	 * Splits the search results by isFav, builds the three Home JSON texts and loads the map.
	 * Example: A("0"), B("1"), C("0") leave mListMer as [A, C] and mFavByListMer as [B]; each
	 * entry becomes {"name", "la", "lo"}. Entries whose isFav is neither value are dropped.
	 */
	protected void parseData(GetMerchantSearchResponse result) {
		if (mListMer == null) {
			mListMer = new ArrayList<MerList>();
			mListMer.clear();
		} else {
			mListMer.clear();
		}
		// From here mListMer is the response's own list object, so the clear and addAll below
		// change that list.
		mListMer = result.srarchBean.merchantList;

		if (mFavMerList == null) {
			mFavMerList = new ArrayList<FavMerList>();
			mFavMerList.clear();
		}
		mFavMerList = result.srarchBean.favMerchantList;
		if (TempMerList == null) {
			TempMerList = new ArrayList<MerList>();
			TempMerList.clear();
		} else {
			TempMerList.clear();
		}
		if (mFavByListMer == null) {
			mFavByListMer = new ArrayList<MerList>();
			mFavByListMer.clear();
		} else {
			mFavByListMer.clear();
		}

		if (mListMer != null) {
			for (int i = 0; i < mListMer.size(); i++) {
				if (mListMer.get(i).isFav.equals("1")) {
					mFavByListMer.add(mListMer.get(i));
				} else if (mListMer.get(i).isFav.equals("0")) {
					TempMerList.add(mListMer.get(i));
				}
			}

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
		// A null jarrMer yields the text "[]".
		HomejsonObj = jarrMer == null ? new JSONArray().toString() : jarrMer.toString();
		if (mFavMerList != null) {
			jarrFav = new JSONArray();
			for (int i = 0; i < mFavMerList.size(); i++) {
				JSONObject jobjFav = new JSONObject();
				jobjFav.put("name", mFavMerList.get(i).merchantName);
				jobjFav.put("la", mFavMerList.get(i).latitude);
				jobjFav.put("lo", mFavMerList.get(i).longitude);
				jarrFav.add(jobjFav);
			}
		}
		// jarrFav is a field, so when mFavMerList is null it still holds the array built on an
		// earlier call.
		HomejsonObj_fav = jarrFav == null ? null : jarrFav.toString();
		// mFavByListMer was created above, so jarrFav is always rebuilt here and is non-null on
		// the next line.
		if (mFavByListMer != null) {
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
		// Only this path fills HomejsonObj, which the JumpMake 3 branch of onPageFinished needs.
		LoadingMap(HOME);
	}

	/**
	 * 输出界面经纬度
	 * 
	 * @param lat 纬度
	 * @param lng 经度
	 */
	protected void loadMapLocation(String lat, String lng) {
		// Only logs the pair.
		LogUtil.show(lat + " " + lng);
	}

	/**
	 * 判断当前经纬度城市 对当前经纬度进行解析
	 * 
	 * @param locUrl
	 *            逆地理编码请求地址
	 */
	protected void getLocationName(final String locUrl) {
		// Network I/O runs on a worker thread because the main thread may not do it. The body
		// lines are joined into resultName and posted as 10006. resultName is a field, so it is
		// reset here to keep one reply from being appended to the previous one.
		resultName = null;
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(locUrl);
					HttpsURLConnection conn = (HttpsURLConnection) url
							.openConnection();
					// Sent as POST with no body; the coordinates travel in the query string.
					conn.setRequestMethod("POST");// 提交模式
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);// 是否输入参数
					conn.setDoInput(true);
					conn.setRequestProperty("Content-Type",
							"application/json;charset=utf-8");
					conn.connect();

					BufferedReader in = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));

					// getInputStream above throws on many error codes, and the catch posts 10007.
					// Any other non-200 code leaves resultName null, so toString throws and the
					// same catch runs.
					int code = conn.getResponseCode();// 获取响应码
					if (200 == code) {
						tempName = in.readLine();
						// Lines are concatenated without separators, which suits a JSON reply.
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
	 * 上传基站信息，并获取返回数据.
	 */
	public void getTelInfo() {

		// Collects tower and operator codes for the geolocation request; values that cannot be
		// read become 0.
		li = new LocationInfo();

		TelephonyManager tm = (TelephonyManager) SoftApplication.softApplication
				.getSystemService(Context.TELEPHONY_SERVICE);

		CellLocation Cell = tm.getCellLocation();
		if (Cell != null) {
			// GSM cells give cell id and location area code; CDMA cells supply base station id and
			// network id in the same two fields.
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
		// The operator code must be five or more digits. "31026" gives mcc 310 and mnc 26, and
		// "310260" also gives mnc 26 because only characters 3 to 5 are taken.
		String netOperator = tm.getNetworkOperator();// 获取网络运营商代号
		// 用正则表达式 判断是否 为数字
		Pattern pattern = Pattern.compile("[0-9]{5,}");
		Matcher isNum = pattern.matcher(netOperator);
		if (netOperator != null && isNum.matches()) {
			li.mcc = Integer.valueOf(netOperator.substring(0, 3));
			li.mnc = Integer.valueOf(netOperator.substring(3, 5));
		} else {
			li.mcc = 0;
			li.mnc = 0;
		}
		LogUtil.show("-------------------------------------------------------");
		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid
				+ " li.mac : " + li.wifiMac);
		getResquestArg(li);
	}

	/**
	 * Sends {"cellTowers":[{"cellId","locationAreaCode","mobileCountryCode","mobileNetworkCode"}]}
	 * on a worker thread and posts 10005 with the reply, or 10007 with arg1 2 when write returns
	 * null.
	 */
	private void getResquestArg(final LocationInfo li) {
		LogUtil.show(li.mcc + " " + li.mnc + " " + " " + li.lac + " " + li.cid
				+ " li.mac : " + li.wifiMac);
		LogUtil.show("!!!!!!!!!!!!!!");
		new Thread() {
			public void run() {
				JSONObject holder = new JSONObject();
				JSONArray array = new JSONArray();
				JSONObject towers = new JSONObject();
				towers.put("cellId", li.cid);
				towers.put("locationAreaCode", li.lac);
				towers.put("mobileCountryCode", li.mcc);
				towers.put("mobileNetworkCode", li.mnc);
				array.add(towers);
				holder.put("cellTowers", array);

				String url = SoftApplication.googleApis + "geolocation/v1/geolocate?key=YOUR_API_KEY";
				// When write fails it also posts 10007 with arg1 3 itself, so one failure sends
				// two 10007 messages and the map loads twice.
				tempStr = write(holder.toJSONString(), url);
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

	/**
	 * 处理接收到的中间传值，由于有可能带有经纬度的数据 ，必须先执行 .
	 */

	public void dealLogicBeforeInitView() {

		/**
		 * 接收的是商家详细页面过来带有经纬度展示商家位置
		 * */
		bun = new Bundle();
		bunFav = new Bundle();
		// Reads the merchant data from the hosting activity's intent, not from fragment arguments.
		Intent intent = getActivity().getIntent();
		home_make = true;
		// 从商家详细信息页跳转
		merDetails = (MerchantDetailsBean) intent
				.getSerializableExtra("mer_info_");
		JumpMake = 3;

		// 从商家列表界面直接跳转
		bun = intent.getBundleExtra("mer_info_bundle_");
		bunFav = intent.getBundleExtra("mer_info_bundle_fav_");
		// Bundle entries are read under keys "0" up to size-1. A bundle with three entries, for
		// example, gives keys "0", "1", "2" in that order.
		if (bun != null) {
			LogUtil.show(bun.size() + "   bun.size ( )  !");
			mListMer = new ArrayList<MerList>();
			for (int i = 0; i < bun.size(); i++) {
				mListMer.add((MerList) bun.getSerializable(i + ""));
				LogUtil.show(mListMer.get(i).merchantName
						+ "    bundle  ! mListMer");
			}
			if (bunFav != null) {
				mFavMerList = new ArrayList<FavMerList>();
				for (int i = 0; i < bunFav.size(); i++) {
					mFavMerList.add((FavMerList) bunFav.getSerializable(i + ""));
					LogUtil.show(mFavMerList.get(i).merchantName
							+ "    bunFav   mFavMerList!");
				}
			}
			// Only the intent's merchant list is split here; the map receives those lists when a
			// page load reaches onPageFinished.
			parserJumpMake2();
		} else {
			LogUtil.show(" null ==     bundle  !");
		}
		if (merDetails != null) {
			LogUtil.show(merDetails.activityName
					+ " 000000000000000000000000000000000 "
					+ merDetails.merchantName);
		}
		LogUtil.show("JumpMake       " + JumpMake);
		// 加载地图
		if (lastLat != null && lastLat.length() > 3) {
			isGPS = true;
			
			locUrl = mapBeasUrl + lastLat
					+ "," + lastLng + mapEndUrl;
			if (home_make) {
				getLocationName(locUrl);
				LogUtil.show("locUrl1111111");
			} else {
				LoadingMap(CURLATANDLNG);
				LogUtil.show("locUrl22222");
			}
		} else {
			isGPS = false; 
			if (SoftApplication.softApplication
					.isCN(getActivity())) {
				// getTelInfo continues on a worker thread, and the result comes back through
				// handler as 10005 or 10007.
				getTelInfo();
			} else { 
				// No position source, so the map loads without a merchant search.
				LoadingMap(null); 
			}
		}

	}

	// 分离出非收藏商家 与收藏商家
	private void parserJumpMake2() {
		// Leaves mListMer, the same list object, holding only isFav "0" merchants and puts isFav
		// "1" ones in mFavByListMer. A null mFavMerList is skipped by the logging loop below.
		if (mListMer != null) {
			if (TempMerList == null) {
				TempMerList = new ArrayList<MerList>();
				TempMerList.clear();
			} else {
				TempMerList.clear();
			}
			if (mFavByListMer == null) {
				mFavByListMer = new ArrayList<MerList>();
				mFavByListMer.clear();
			} else {
				mFavByListMer.clear();
			}
			// Same split as in parseData: "0" goes to TempMerList, "1" to mFavByListMer.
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
			for (int i = 0; mFavMerList != null && i < mFavMerList.size(); i++) {
				LogUtil.show("mFavMerList :" + mFavMerList.get(i).merchantName);
			}

			mListMer.clear();
			mListMer.addAll(TempMerList);

		}

	}

	/**
	 * No view id has a case, so clicks on the title views do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private class JavaScriptInterface {

		@JavascriptInterface
		public void toast(String message) {
			Toast.makeText(
					SoftApplication.softApplication.getApplicationContext(),
					message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 专门设置WebView
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView() {
		// 实例化控件
		webView = (WebView) view.findViewById(R.id.map_webview);
		// 设置WebView加载时启用JavaScript支持
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(), "client");
		// 设置地址定位
		webView.getSettings().setGeolocationEnabled(true);
		// Geolocation data for the page is stored under the app's files directory.
		webView.getSettings().setGeolocationDatabasePath(
				getActivity().getFilesDir().getPath());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants the page's location request for the asking origin without showing a
				// prompt; the false argument means the grant is not remembered.
				callback.invoke(origin, true, false);
			}
		});

		// 设置WebView不跳到浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Runs after each MAP_URL load and passes data to the page according to JumpMake.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				String strjson;
				String jsonFav = null;
				String jsonFavMer = null;
				JSONArray ja1 = new JSONArray();
				// Builds "name,lat,lng,isFavorite" and wraps it as a JS string literal. Name Tea
				// at 31.2, 121.5 with flag 1 gives getinfobyone("Tea,31.2,121.5,1").
				if (JumpMake == 1) {
					StringBuffer sb = new StringBuffer();
					sb.append(merDetails.merchantName).append(",")
							.append(merDetails.latitude + "").append(",")
							.append(merDetails.longitude + "").append(",")
							.append(merDetails.isFavorite + "");
					strjson = sb.toString();
					webView.loadUrl("javascript:getinfobyone("
							+ toScriptArgument(JSON.toJSONString(strjson))
							+ ")");
				} else if (JumpMake == 2) {
					// Same {"name", "la", "lo"} shape as in parseData, built here from the lists
					// that dealLogicBeforeInitView filled.
					for (int i = 0; i < mListMer.size(); i++) {
						JSONObject jo1 = new JSONObject();
						jo1.put("name", mListMer.get(i).merchantName);
						jo1.put("la", mListMer.get(i).latitude);
						jo1.put("lo", mListMer.get(i).longitude);
						ja1.add(jo1);
					}
					strjson = ja1.toString();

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
							jobjFavMer.put("name",
									mFavByListMer.get(i).merchantName);
							jobjFavMer.put("la", mFavByListMer.get(i).latitude);
							jobjFavMer.put("lo", mFavByListMer.get(i).longitude);
							jarrFavMer.add(jobjFavMer);
						}
						jsonFavMer = jarrFavMer.toString();
					}
					// 商家列表 跳转
					LogUtil.show("mListMer " + mListMer.size());
					LogUtil.show("mFavMerList " + mFavMerList.size());
					LogUtil.show("mFavByListMer " + mFavByListMer.size());
					LogUtil.show("strjson " + strjson);
					LogUtil.show("jsonFav " + jsonFav);
					LogUtil.show("jsonFavMer " + jsonFavMer);
					webView.loadUrl("javascript:getinfobygroup("
							+ toScriptArgument(strjson) + " ,"
							+ toScriptArgument(jsonFav) + ","
							+ toScriptArgument(jsonFavMer) + ")");
				} else if (JumpMake == 3 && HomejsonObj != null) {
					LogUtil.show("JumpMake " + HomejsonObj + "   执行!s");
					LogUtil.show("jsonobj_fav " + HomejsonObj_fav);
					webView.loadUrl("javascript:hometomap("
							+ toScriptArgument(HomejsonObj) + " , "
							+ toScriptArgument(HomejsonObj_fav) + " , "
							+ toScriptArgument(HomejsonObj_fav_mer) + ")");
				}
				LogUtil.show("地图加载完成！");
			}
		});
		// The page comes from the app's asset folder; the data arrives only through the
		// javascript: calls above.
		webView.loadUrl(MAP_URL);
	}

	/**
	 * 将JSON文本用作javascript:地址中的参数（避免%被地址解码）
	 */
	private static String toScriptArgument(String json) {
		return json == null ? null : json.replace("%", "\\u0025");
	}

	/**
	 * 传 位置下标显示商家信息.
	 * 
	 * @param position
	 *            ，点击的位置
	 * @param listnumber
	 */
	public void showMerInfoOnMap(int position, int listnumber) {

		LogUtil.show("smerDetails != nullposition " + position + " listnumber "
				+ listnumber);
		int height = (int) (DensityUtil.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);
		LogUtil.show("smerDetails != null    position " + position
				+ " listnumber " + listnumber);
		LogUtil.show("mListMer != null    position " + position
				+ mListMer.get(position).merchantName);

		// Each call builds the popup with its own position and lists, replacing any earlier one.
		// position must be a valid index into mListMer.
		if (popMenu == null) {
			// The popup is given the whole mListMer and mFavMerList plus the tapped index, and is
			// anchored to the bottom centre of map_item.
			popMenu = new PopupMapMenu(getActivity(), position, listnumber, mListMer,
					mFavMerList);
			popMenu.showAtLocation(map_item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		} else {
			popMenu.dismiss();
			popMenu = new PopupMapMenu(getActivity(), position, listnumber, mListMer,
					mFavMerList);
			popMenu.showAtLocation(map_item, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	/**
	 * Only calls through to the superclass.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Reply accumulator for write; reset at the start of each call.
	 */
	private String resultStr = null;

	/**
	 * 
	 * @param content
	 *            提交的json内容
	 * @param reqUrl
	 *            请求网址
	 * @return 返回的内容
	 */
	public String write(String content, String reqUrl) {
		// Blocking POST of a JSON body with 5 s connect and read timeouts; must run off the main
		// thread. Returns the joined reply lines, or null after any exception.
		String s = null;
		resultStr = null;

		try {
			URL url = new URL(reqUrl);
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");// 提交模式
			conn.setConnectTimeout(5000);// 连接服务器超时 单位毫秒
			conn.setReadTimeout(5000);// 读取数据超时 单位毫秒
			conn.setDoOutput(true);// 是否输入参数
			conn.setDoInput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Charset", "utf-8");
			conn.connect();

			// With null content no body is written.
			if (content != null) {
				OutputStream out = conn.getOutputStream();
				out.write(content.getBytes()); // 输入参数
			}
			// 获取返回的数据
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String temp;

			int code = conn.getResponseCode();// 获取响应码
			// On a non-200 code resultStr stays null, so the toString below throws and the catch
			// handles it.
			if (200 == code) {// 成功为200
				temp = in.readLine();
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

			s = resultStr.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// The log runs on the UI thread; the failure is also posted to handler as 10007 with
			// arg1 3.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					LogUtil.show(e.getMessage() + "e.getmessage");
				}
			});
			Message msg = Message.obtain();
			msg.what = 10007;
			msg.arg1 = 3;
			handler.sendMessage(msg);
		}
		return s;
	}

	/**
	 * Shows map_item and makes map_shop_pic a square whose side comes from the same width / 3.5
	 * rule as initView, with a 5 px left margin.
	 */
	public void test(View v) {
		map_item.setVisibility(View.VISIBLE);
		int height = (int) (DensityUtil
				.getWidth(SoftApplication.softApplication) / 3.5 + 0.5);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				height, height);
		params.setMargins(5, 0, 0, 0);
		map_shop_pic.setLayoutParams(params);
	}

}
