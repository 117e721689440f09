/*
 * Acts as the process-wide application object: onCreate publishes the instance in softApplication,
 * starts the sharing and push libraries, builds the cached AppInfo and restores the login flags
 * from SharedPrefHelper. Most other members are getters and setters for state that screens share
 * through this singleton. Some of that state lives only in memory, and some is mirrored to
 * SharedPrefHelper or to the temp_config preferences file. getAuthJsonObject combines AppInfo, the
 * login state and the password hash into the signed header sent with requests, so onCreate must
 * run first. When logged in, setUserInfo and setPasswordWithMd5 must also have been called. Three
 * activity lists let callers finish groups of screens or end the process.
 */
package com.brameria.beibeiyou.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.easemob.helpdeskdemo.DemoApplication;
import com.brameria.beibeiyou.framework.config.AppConfig;
import com.brameria.beibeiyou.framework.config.AppInfo;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.guide.view.PopupCity;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.bean.CurCoordinate;
import com.brameria.beibeiyou.home.bean.CurNation;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.login.bean.UserInfo;
import com.brameria.beibeiyou.util.CrcUtil;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.GetCurLoaction;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Several setters write straight to static fields, so their values are shared by all code that
 * reaches this class through softApplication or the accessors.
 */
public class SoftApplication extends DemoApplication {

	/**
	 * Assigned in onCreate before super.onCreate, so anything the superclass's onCreate reaches
	 * can already read it; AppConfig and the progress dialogs also use it as their Context.
	 */
	public static SoftApplication softApplication;
	/**
	 * Static list that only quit walks and clears; callers add to it directly.
	 */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
	/**
	 * Loaded from SharedPrefHelper in onCreate and cleared by logout, it decides in
	 * getAuthJsonObject whether the user's id and password hash or the AppInfo uid and crc go into
	 * the signature; isLogin() reads the stored preference, not this field.
	 */
	private static boolean isLogin;
	private static boolean isNomalLogin;
	/**
	 * Must be non-null whenever isLogin is true, because getAuthJsonObject reads user_id from it;
	 * the resulting exception is caught there and the method returns null.
	 */
	private static UserInfo userInfo;
	/**
	 * Created in onCreate, so getSoftEncryptKey and getSoftSignKey can only run after it.
	 */
	private Random random;
	/**
	 * In-memory copies of the keys also written to SharedPrefHelper; the getters reload from there
	 * only while these are null.
	 */
	String encryptKey;
	String signKey;
	String softSessionId;
	/**
	 * Starts empty; logout sets it to the MD5 of AppInfo.crc, and getAuthJsonObject signs with it
	 * only while isLogin is true.
	 */
	private static String passwordWithMd5 = "";
	private static AppInfo appInfo;
	private static String lac_; // 手机lac
	private static String cid_;// 手机cid

	/**
	 * 网络请求url
	 */
	public static String baseUrl = "http://manage.example";
	/** Google 基站定位(googleApis)与逆地理编码(googleMaps)的地址，启动或测试时可改指本机 */
	public static String googleApis = "https://www.googleapis.com/", googleMaps = "https://maps.googleapis.com/";

	public static String imgURl = "cut.jpg";

	public static String la = "0"; // 纬度
	public static String lo = "0"; // 经度
	// 常量：存放当前版本号
	private static String curIntefaceVersion = "1.0"; // 定义当前接口版本

	// 常量：存放当前手机的dm值
	private static DisplayMetrics dm = new DisplayMetrics();

	public String getCurVersion() {
		return curIntefaceVersion;
	}

	// 微信
	public String getCurVersionWX() {
		// Fixed version string returned regardless of curIntefaceVersion, unlike getCurVersion.
		return "2.0";
	}

	public String getCurVersionQQ() {
		return "3.0";
	}

	public GetCurLoaction gcl = null;
	private String encryptedEncryptKey = null;
	private String encryptedSignKey = null;
	private String locationStr = null;// 经纬度

	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the application
	 * and handleMessage runs there; only what 10005 is handled, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10005:
				// The cast requires msg.obj to be a String for this code.
				locationStr = (String) msg.obj;
				LogUtil.show(locationStr + "                      locationStr !");
				break;
			}
		}
	};

	private ProgressDialog progressDialog;

	private Context applicationContext;

	// 定位坐标
	private CurCoordinate cc;
	// 选择国家后，模型
	private NationBean.NationList nationInfo;
	// 选择国家id
	private String curNation;
	// 选择自动获取国家信息
	private CurNation cur;
	private PopupCity popupCity;
	/**
	 * lac_ and cid_ are static and stay null until these setters run, so GetLac and GetCid return
	 * null before then.
	 */
	public void setLac(String lac) {
		lac_ = lac;
	}

	public void setCid(String cid) {
		cid_ = cid;
	}

	public String GetCid() {
		return cid_;
	}

	private Activity activityOpen;

	/**
	 * Keeps a strong reference to the given activity until it is replaced with another or with
	 * null.
	 */
	public void setPayActivity(Activity activity) {
		activityOpen = activity;
	}

	public Activity getPayActivity() {
		return activityOpen;
	}

	public String GetLac() {
		return lac_;
	}

	/**
	 * Changes only the static field; the flag stored by SharedPrefHelper, which isLogin() reads,
	 * is left untouched.
	 */
	public void setLoginStatus(boolean status) {
		isLogin = status;
	}

	public void setNomalLoginStatus(boolean b) {
		isNomalLogin = b;
	}

	public boolean getNomalLoginStatus() {
		return isNomalLogin;
	}

	/**
	 * This class never fills the shared DisplayMetrics, so its fields keep their defaults unless a
	 * caller fills this same instance.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	public boolean loginOutMake = false;

	public void setLoginOut(boolean loginOutmake) {
		loginOutMake = loginOutmake;
	}

	public boolean getLoginOutMake() {
		return loginOutMake;
	}

	@Override
	public void onCreate() {
		applicationContext = this;

		LogUtil.show("1111111111111111111111111111111111" + " appaction =---------------!!!!!!!");
		// Set before super.onCreate so the instance is reachable during the superclass's startup
		// and in initAppInfo below.
		softApplication = this;
		super.onCreate();

		// 生成密钥用的随机数
		random = new SecureRandom();
		
		/** 分享初始化 */
		ShareSDK.initSDK(this);
		
		// init 推送
		JPushInterface.init(this);//初始化
		JPushInterface.setDebugMode(true);//开启开发版调试模式
		
		// 缓存AppInfo
		appInfo = initAppInfo();
		// The setLoginStatus and setNomalLoginStatus calls that follow only write the same
		// restored values back into the static fields.
		isLogin = SharedPrefHelper.getInstance().getIsLogin();
		LogUtil.show(isLogin + " " + "  isLogin !");
		setLoginStatus(isLogin);
		LogUtil.show(isLogin + "     初始化  ");
		isNomalLogin = SharedPrefHelper.getInstance().getIsNomalLogin();
		setNomalLoginStatus(isNomalLogin);
	}

	// 存储经纬度信息
	public void setLonAndLatToSharedPref(String longitude, String latitude,
			float curTime) {
		// Writes three separate preference values; curTime is stored as a float.
		SharedPrefHelper.getInstance().setLongitude(longitude);
		SharedPrefHelper.getInstance().setLatitude(latitude);
		SharedPrefHelper.getInstance().setCurTime(curTime);
	}

	/**
	 * 初始化AppInfo对象
	 */
	private AppInfo initAppInfo() {
		// Depends on softApplication being set, which onCreate does before calling this method.
		AppInfo appInfo = AppConfig.getAppConfigInfo(softApplication);
		appInfo.imei = NetUtil.getIMEI(getApplicationContext());
		// A null IMSI becomes an empty string; the IMEI is stored as returned.
		appInfo.imsi = NetUtil.getIMSI(getApplicationContext()) == null ? ""
				: NetUtil.getIMSI(getApplicationContext());
		appInfo.osVersion = getOSVersion();
		appInfo.appVersionCode = getAppVersionCode();
		return appInfo;
	}

	public List<Activity> mineActivity = new ArrayList<Activity>();

	// 添加activity到容器中
	public void add(Activity activity) {
		// Entries stay in mineActivity until removeActivity() finishes and clears them.
		mineActivity.add(activity);
	}

	// 遍历所有Activity并finish
	public void removeActivity() {
		// Null entries are skipped rather than finished, but clear below drops them as well, so
		// the list is always empty afterwards.
		for (Activity activity : mineActivity) {
			if (activity != null) {
				activity.finish();
				LogUtil.show("清理activity");
			}
		}

		mineActivity.clear();
	}

	/**
	 * 获得当前系统版本号 例1.6
	 */

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	// 获得自己应用的版本号
	public int getAppVersionCode() {
		// Returns 0 when the package lookup throws NameNotFoundException.
		PackageManager manager = this.getPackageManager();
		int code = 0;
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	// 获得自己应用的版本名字
	public String getAppVersionName() {
		// Fixed value; it is not read from the package info as getAppVersionCode is.
		return "1.0";
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public String getFrom() {
		// These three accessors return an empty string until onCreate has filled appInfo.
		return appInfo == null ? "" : appInfo.os;
	}

	public String getApiUser() {
		return appInfo == null ? "" : appInfo.api_user;
	}

	public String getApiPassword() {
		return appInfo == null ? "" : appInfo.api_pwd;
	}

	/**
	 * 获取 请求的json
	 */
	public String getAuthJsonObject(String jsonString) {
		// Builds a JSON header from the cached AppInfo and a timestamp formatted as
		// yyyyMMddHHmmss. The crc field is a checksum over that timestamp, the IMEI, the chosen
		// uid, a password hash and the request body given as jsonString.
		try {
			String timeStamp = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
			JSONObject authJsonObject = new JSONObject();
			authJsonObject.put("app_key", appInfo.appKey);
			authJsonObject.put("imei", appInfo.imei);
			authJsonObject.put("os", appInfo.os);
			authJsonObject.put("os_version", appInfo.osVersion);
			authJsonObject.put("app_version", appInfo.appVersionCode);
			authJsonObject.put("source_id", appInfo.sourceId);
			authJsonObject.put("ver", appInfo.ver);
			// Logged in, the user's id is sent; logged out, the uid from AppInfo is sent, and the
			// crc call below uses the same choice.
			authJsonObject.put("uid", isLogin ? userInfo.user_id : appInfo.uid);
			authJsonObject.put("time_stamp", timeStamp);
			// The argument order is timestamp, IMEI, uid, password hash (stored MD5 when logged
			// in, MD5 of AppInfo.crc otherwise), then the body; changing the order changes the
			// checksum.
			authJsonObject.put("crc", CrcUtil.getCrc(timeStamp, appInfo.imei,
					isLogin ? userInfo.user_id : appInfo.uid,
					isLogin ? passwordWithMd5 : CrcUtil.MD5(appInfo.crc), jsonString));
			return authJsonObject.toJSONString();
		} catch (Exception e) {
			try {
				e.printStackTrace();
				return null;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 退出当前程序
	 */
	public void quit() {
		// Finishes only the activities in unDestroyActivityList; mineActivity and avtivityList are
		// left as they are, and the process is not killed.
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
		logout();
	}

	/**
	 * 网络请求
	 */
	public void requestNetWork(Request request,
			HttpRequestAsyncTask.OnCompleteListener onCompleteListener) {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once; the listener is attached before execute so it is in place when the request
		// completes.
		HttpRequestAsyncTask task = new HttpRequestAsyncTask();
		task.setOnCompleteListener(onCompleteListener);
		task.execute(request);
	}

	/**
	 * 注销登录
	 */
	public void logout() {
		// Clears only the in-memory login state; the flag stored by SharedPrefHelper is not
		// changed here, so isLogin() keeps reporting the stored value.
		userInfo = null;
		isLogin = false;
		try {
			// If appInfo is null or MD5 throws, the exception is logged and passwordWithMd5 keeps
			// its previous value.
			passwordWithMd5 = CrcUtil.MD5(appInfo.crc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存最新登录的用户的信息
	 */
	public void setUserInfo(UserInfo result) {
		// Accepts null, which getAuthJsonObject cannot use while isLogin is true; updateUserInfo
		// below ignores null instead.
		userInfo = result;
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(UserInfo result) {
		if (result != null) {
			userInfo = result;
		}
	}

	/**
	 * 获取用户登录密码MD5加密后的数据
	 */
	public String getPasswordWithMd5() {
		return passwordWithMd5;
	}

	public void setPasswordWithMd5(String passwordWithMD5) {
		passwordWithMd5 = passwordWithMD5;
	}

	/**
	 * 判断是否登录
	 */
	public boolean isLogin() {
		// Reads the stored flag on every call instead of the static isLogin field.
		return SharedPrefHelper.getInstance().getIsLogin();

	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setSoftSessionId(String sessionId) {
		SharedPrefHelper.getInstance().setSPSessionId(sessionId);
	}

	public String getSoftSessionId() {
		// Rereads the stored session id on every call, while getSessionId reads it only while
		// softSessionId is null.
		softSessionId = SharedPrefHelper.getInstance().getSPSessionId();
		return softSessionId;
	}
	
	private static String sessionId;
	
	/**
	 * Writes the id to SharedPrefHelper through setSoftSessionId and then caches it, so both
	 * getters return it afterwards.
	 */
	public void setSessionId(String sessionId) {
		setSoftSessionId(sessionId);
		softSessionId = sessionId;
	}
	
	public String getSessionId() {
		if (softSessionId == null) {
			softSessionId = SharedPrefHelper.getInstance().getSPSessionId();
		}
		return softSessionId;
	}

	/**
	 * 暂时没用
	 */
	public void setPhoneNumber(String phone) {
	}

	public void setEncryptKey(String encryptKey) {
		SharedPrefHelper.getInstance().setEncryptKey(encryptKey);
		this.encryptKey = encryptKey;
	}

	public void setSignKey(String signKey) {
		SharedPrefHelper.getInstance().setSignKey(signKey);
		this.signKey = signKey;
	}

	/**
	 * Each call makes and stores a new eight-digit key. The first digit comes from nextInt(9)+1,
	 * so it is 1 to 9 and the key is never shorter than eight digits. For example, draws of 4 then
	 * 0,3,1,9,9,2,7 give "50319927", within 10000000 to 99999999.
	 */
	public String getSoftEncryptKey() {
		StringBuffer sb = new StringBuffer();
		String firstValue = String.valueOf(random.nextInt(9) + 1);
		sb.append(firstValue);
		for (int i = 0; i < 7; i++) {
			String otherValue = String.valueOf(random.nextInt(10));
			sb.append(otherValue);
		}
		encryptKey = sb.toString();
		// Storing the new key means getEncryptKey and later reads return this value until the next
		// call.
		SharedPrefHelper.getInstance().setEncryptKey(encryptKey);
		return sb.toString();
	}

	/**
	 * Same scheme as getSoftEncryptKey, but it replaces the stored sign key instead.
	 */
	public String getSoftSignKey() {
		StringBuffer sb = new StringBuffer();
		String firstValue = String.valueOf(random.nextInt(9) + 1);
		sb.append(firstValue);
		for (int i = 0; i < 7; i++) {
			String otherValue = String.valueOf(random.nextInt(10));
			sb.append(otherValue);
		}
		signKey = sb.toString();
		SharedPrefHelper.getInstance().setSignKey(signKey);
		return sb.toString();
	}

	/**
	 * Loads the stored key only while the field is null; after that the cached value is returned
	 * until a setter or generator replaces it.
	 */
	public String getEncryptKey() {
		if (encryptKey == null) {
			encryptKey = SharedPrefHelper.getInstance().getEncryptKey();
		}
		return encryptKey;
	}

	public String getSignKey() {
		if (signKey == null) {
			signKey = SharedPrefHelper.getInstance().getSignKey();
		}
		return signKey;
	}

	public void showProgressDialog() {
		// A dialog that is still showing is dismissed first, so at most one dialog is shown
		// through this field.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The dialog is built on the application object; if show throws BadTokenException, it is
		// logged and no dialog appears.
		progressDialog = new ProgressDialog(softApplication);
		progressDialog.setMessage("加载中...");
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	public void showProgressDialog(String msg) {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(softApplication);
		progressDialog.setMessage(msg);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏progressDialog
	 */
	public void dismissProgressDialog() {
		// A dialog that exists but is not showing is neither dismissed nor released here.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Fixed values with no setters.
	 */
	private String positionCategroy = "city";
	private String positionID = "name";

	public String getPositionCategroy() {
		return positionCategroy;
	}

	public String getPositionID() {
		return positionID;
	}

	public ArrayList<Activity> avtivityList = new ArrayList<Activity>();
	public Activity activity;

	public void addActivity(Activity activity) {
		avtivityList.add(activity);
	}

	/**
	 * Removes one entry from avtivityList and does not finish it, unlike removeActivity(), which
	 * finishes everything in mineActivity.
	 */
	public void removeActivity(Activity activity) {
		avtivityList.remove(activity);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	// 关闭程序时杀死activity的方法
	public void finishActivity() {

		// Finishes every non-null entry and then kills its own process, so the list is never
		// cleared; nothing after this call runs.
		for (Activity activity : avtivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	public void setPositionInfo(NationBean.NationList nationList) {
		nationInfo = nationList;
	}

	public NationBean.NationList getPositionInfo() {
		return nationInfo;
	}

	private boolean make = false;
	private String makeConstant = "makeConstant";

	/**
	 * Always reads temp_config; the make field written by setMake is not consulted, and the
	 * default is false.
	 */
	public boolean getMake() {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		return p.getBoolean(makeConstant, false);
	}

	public void setMake(boolean b) {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk before setMake returns; the other
		// temp_config setters do the same.
		p.edit().putBoolean(makeConstant, b).commit();
		make = b;
	}

	public void setFirstPosition(CurCoordinate cc) {
		this.cc = cc;
	}

	public CurCoordinate getFirstPosition() {
		return cc;
	}

	public String getCurNation() {
		return curNation;
	}

	public void setCurNation(String curNation) {
		this.curNation = curNation;
	}

	// 储存自动获取当前国家信息
	public void saveAutoNation(CurNation cur) {
		this.cur = cur;
	}

	// 返回自动获取当前国家信息
	public CurNation getAutoNation() {
		return this.cur;
	}

	private boolean upDate = true;
	private String upDateConstant = "upDateConstant";

	/**
	 * The stored default is true, matching the field's starting value.
	 */
	public void setUpdate(boolean update) {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		p.edit().putBoolean(upDateConstant, update).commit();
		upDate = update;
	}

	public boolean getUpdate() {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		return p.getBoolean(upDateConstant, true);
	}

	/**
	 * Memory only, so it returns to true each time the process starts.
	 */
	private boolean isfirst = true; // 第一次进入程序

	public boolean isFirstRoot() {
		return isfirst;
	}

	public void setFirstRoot(boolean isf) {
		this.isfirst = isf;
	}

	private boolean isManul = false; // 区分是否手动选择

	public void setManulSelect(boolean ism) {
		this.isManul = ism;
	}

	public boolean getManulSelect() {
		return isManul;
	}

	private boolean loginMake = false;

	private String loginMakeConstant = "loginMakeConstant";

	public void setLoginMake(boolean b) {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		p.edit().putBoolean(loginMakeConstant, b).commit();
		loginMake = b;
	}

	public boolean getLoginMake() {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		return p.getBoolean(loginMakeConstant, false);
	}

	// 闪屏界面是否显示

	public boolean guideMake = false;

	public void setGuideMake(boolean guideMake) {
		this.guideMake = guideMake;
	}

	public boolean getGuideMake() {
		return guideMake;
	}

	public String currency;

	public boolean isCN(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = telephonyManager.getSimCountryIso();
		if (!TextUtils.isEmpty(countryCode) && countryCode.toUpperCase(Locale.US).contains("CN")) {
		}
		// 无论国家码如何都按中国处理
		return true;
	}

	public String currencyConstant = "currencyConstant";

	public void setCurrentCy(String currency) {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		p.edit().putString(currencyConstant, currency).commit();
		this.currency = currency;
	}

	/**
	 * Reads temp_config only while the field is null; a missing value becomes an empty string,
	 * which is then cached.
	 */
	public String getCurrentCy() {
		if (currency == null) {
			SharedPreferences p = getSharedPreferences("temp_config",
					MODE_PRIVATE);
			currency = p.getString(currencyConstant, "");
		}
		return currency;
	}

	// 存储Homeactivity
	private Activity homeActivity;

	/**
	 * Accepts only a HomeActivity but stores it as a plain Activity, keeping a strong reference
	 * until replaced.
	 */
	public void addHome(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	public Activity getHome() {
		return homeActivity;
	}

	// 购物车商品是否选中 1为选中

	private String ShoppingStutas = "1";
	private String ShoppingStutasConstant = "shoppingStatusConstant";

	public void setShoppingStutas(String edit) {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		p.edit().putString(ShoppingStutasConstant, edit).commit();
		ShoppingStutas = edit;
	}

	/**
	 * The field starts as "1", so the stored value is read only after setShoppingStutas(null);
	 * until then every process sees "1".
	 */
	public String getShoppingStutas() {
		if (ShoppingStutas == null) {
			SharedPreferences p = getSharedPreferences("temp_config",
					MODE_PRIVATE);
			ShoppingStutas = p.getString(ShoppingStutasConstant, "");
		}
		return ShoppingStutas;
	}

	// 是否是海外版
	private String isAborad;

	public void setIsAborad(String isAborad) {
		this.isAborad = isAborad;
	}

	public String getIsAborad() {
		return isAborad;
	}

	// 利用临时登录成功标记手动登录
	boolean loginSuccess = false;
	private String loginSuccessConstant = "temp_login_success";

	/**
	 * Unlike most of the other temp_config setters, this one updates the field before writing the
	 * preference.
	 */
	public void setLoginSuccess(boolean b) {
		loginSuccess = b;
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		p.edit().putBoolean(loginSuccessConstant, b).commit();
	}

	/**
	 * Always rereads the preference and refreshes the field, so the stored value wins over the
	 * in-memory one.
	 */
	public boolean getLoginSuccess() {
		SharedPreferences p = getSharedPreferences("temp_config", MODE_PRIVATE);
		loginSuccess = p.getBoolean(loginSuccessConstant, false);
		return loginSuccess;
	}

	boolean payLogin = false;

	/**
	 * Memory only; it is false again after every process restart.
	 */
	public boolean isPayLogin() {
		return payLogin;
	}

	public void setPayLogin(boolean payLogin) {
		this.payLogin = payLogin;
	}

	// 是否跳转
	public String getIsSkipe() {
		return isSkipe;
	}

	public void setIsSkipe(String isSkipe) {
		this.isSkipe = isSkipe;
	}

	private String isSkipe; // 标记从哪个页面跳转

	private String merId;

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	// 选中的图片的列表
	private List<String> selectPath;

	public List<String> getSelectPath() {
		return selectPath;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list are visible through
	 * getSelectPath.
	 */
	public void setSelectPath(List<String> selectPath) {
		this.selectPath = selectPath;
	}

	public PopupCity getPopupCity() {
		return popupCity;
	}

	public void setPopupCity(PopupCity popupCity) {
		this.popupCity = popupCity;
	}
}
