/*
 * Splash screen that decides at start-up whether stored credentials can be reused or the app must
 * be initialised again. When logged in with the stored encrypt key, sign key and session id all
 * present, it waits sleepTime and then opens HomeActivity. Otherwise it clears the login,
 * RSA-encrypts the application's keys, signs the parameters with MD5 and sends an init request. A
 * successful init stores the session id and isAborad, then requests the nation list, splits it
 * into nations and cities saved to files, and only after that opens HomeActivity. Any failure
 * leaves the user on this screen with a toast.
 */
package com.brameria.beibeiyou.splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.response.GetNationResponse;
import com.brameria.beibeiyou.login.utils.RSAUtil;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.MD5Utils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 启动页面
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Filled either from SharedPrefHelper (logged-in path) or from the application's soft keys
	 * (init path); initApplication encrypts whichever values are present at the time.
	 */
	private String encryptKey = null;
	private String signKey = null;
	/**
	 * Written by getSignStr and read when initApplication builds the request, so signing must
	 * happen before the request is made.
	 */
	private String sign = null;
	private String signType = "MD5";
	private String encryptedEncryptKey = null;
	private String encryptedSignKey = null;
	private HttpUtils httpUtils;
	private ImageView img_welcome;
	/**
	 * Delay in milliseconds before the logged-in path moves to HomeActivity.
	 */
	public int sleepTime = 2000;
	private List<NationBean.NationList> mListNationList;
	private List<NationBean.NationList> nationList;
	private List<NationBean.NationList> cityList;
	private String locationStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base activity's
		// creation runs.
		isAllowFullScreen = true;
		super.onCreate(savedInstanceState);

		httpUtils = new HttpUtils();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void initView() {
	}

	@Override
	public void dealLogicBeforeInitView() {
		LogUtil.show("是否登陆 ！  " + SoftApplication.softApplication.isLogin());
		if (SoftApplication.softApplication.isLogin()) {
			// 已登录,获取存储的加密密匙
			encryptKey = SharedPrefHelper.getInstance().getEncryptKey();
			signKey = SharedPrefHelper.getInstance().getSignKey();
			SoftApplication.softApplication.setEncryptKey(encryptKey);
			SoftApplication.softApplication.setSignKey(signKey);
			String sessionid = SoftApplication.softApplication.getSoftSessionId();
			LogUtil.show("已经登陆 ！");
			LogUtil.show("已经登陆 ！ encryptKey " + (encryptKey != null));
			LogUtil.show("已经登陆 ！ signKey " + (signKey != null));
			LogUtil.show("已经登陆 ！" + "sessionid " + (sessionid != null));
			// Any one missing value discards the saved login and falls back to full
			// initialisation.
			if (encryptKey == null || signKey == null || sessionid == null) {
				restartGetData();
			} else {
				WelcomeImage();
			}
		} else {
			// 未登录,获取加密密匙
			encryptKey = SoftApplication.softApplication.getSoftEncryptKey();
			signKey = SoftApplication.softApplication.getSoftSignKey();
			LogUtil.show("初始化 ！");
			LogUtil.show("初始化 ！ encryptKey " + (encryptKey != null));
			LogUtil.show("初始化 ！ signKey " + (signKey != null));
			// 初始化
			initApplication();
		}
	}

	/**
	 * Logs the user out in preferences and switches to the application's keys, so the rest of the
	 * flow is identical to a fresh start.
	 */
	private void restartGetData() {
		SharedPrefHelper.getInstance().setIsLogin(false, null, null);
		encryptKey = SoftApplication.softApplication.getSoftEncryptKey();
		signKey = SoftApplication.softApplication.getSoftSignKey();
		initApplication();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * Builds the MD5 signature over all parameters except signType, sorted by key in String
	 * natural order. With the init parameters this gives
	 * "encryptedEncryptKey=A&encryptedSignKey=B&version=V" followed directly by signKey, and then
	 * its MD5 hash. The map is modified in place and returned with an added "sign" entry.
	 */
	private Map<String, String> getSignStr(Map<String, String> map) {
		// 对参数名进行字典排序
		Set<String> mySet = map.keySet();
		String signStr = "";
		List<String> s = new ArrayList<String>();
		Iterator it = mySet.iterator();
		while (it.hasNext()) {
			s.add((String) it.next());
		}

		Collections.sort(s);
		for (String i : s) {
			// 签名的参数不包括signType
			if (!"signType".equals(i)) {
				signStr += i + "=" + map.get(i) + "&";
			}
		}
		// 最后加上密钥
		signStr = signStr.substring(0, signStr.length() - 1) + signKey;
		signStr = MD5Utils.md5Encrypt(signStr);
		LogUtil.show("sign   : " + signStr);
		sign = signStr;
		map.put("sign", sign);
		return map;
	}

	/**
	 * 应用初始化
	 */
	private void initApplication() {
		// 获取软件版本号
		version = getVersion();
		// If encryption throws, the trace is printed and the encrypted fields keep their earlier
		// values (null on the first run), yet the request is still built and sent.
		try {
			encryptedSignKey = RSAUtil.encrypt(null, signKey);
			encryptedEncryptKey = RSAUtil.encrypt(null, encryptKey);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		LogUtil.show("encryptedSignKey   =" + encryptedSignKey);
		LogUtil.show("encryptedEncryptKey   =" + encryptedEncryptKey);
		// This map serves only to compute the signature and to be printed; the request below is
		// built from the individual fields.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("version", version);
		paramsMap.put("encryptedEncryptKey", encryptedEncryptKey);
		paramsMap.put("encryptedSignKey", encryptedSignKey);
		paramsMap.put("signType", "MD5");
		paramsMap = getSignStr(paramsMap);
		Iterator it = paramsMap.keySet().iterator();
		while (it.hasNext()) {
			String in = (String) it.next();
			System.out.println(in + ":" + paramsMap.get(in));
		}
		// Relies on the sign field set by getSignStr on the line above.
		Request request = RequestMaker.getInstance().getRequestInitApp(version, sign, signType, encryptedEncryptKey,
				encryptedSignKey);

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetInitAppResponse>() {
			@Override
			public void onComplete(GetInitAppResponse result, String resultString) {
				if (result != null) {
					// "000000" is the only response code treated as success.
					if ("000000".equals(result.recode)) {

						SoftApplication.softApplication.setSessionId(result.initAppBean.sessionId);
						LogUtil.show("Constants.ERROR_CODE_OK == result.code" + "是" + "  返回数据   ：" + resultString);
						LogUtil.show("result.initAppBean.sessionId == " + "是" + "  返回数据   ：" + (result.initAppBean.sessionId != null));
						parserData(result);
					} else {
						showToast(result.msg);
						LogUtil.show(result.recode + "updata nation list");
					} 
					LogUtil.show("result  != null  welcomeActivity");
				} else {
					LogUtil.show("result  == null  welcomeActivity");
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	protected void parserData(GetInitAppResponse result) {
		// 国内海外标示符
		String isAborad = result.initAppBean.isAborad;
		SoftApplication.softApplication.setIsAborad(isAborad);
		getPersonalInfo();
	}

	/** 得到软件版本号 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			SharedPrefHelper.getInstance().setApplicationVersion(version);
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return version;
		}
	}

	/**
	 * Used only on the logged-in path. When isFirstLogin returns true, nothing is scheduled and
	 * the activity stays open.
	 */
	private void WelcomeImage() {
		img_welcome = (ImageView) findViewById(R.id.img_welcome);
		boolean isFirstLogin = SharedPrefHelper.getInstance().isFirstLogin();
		if (!isFirstLogin) {
			super.onStart();
			// The delay runs off the main thread. An interruption is swallowed, so navigation then
			// happens immediately.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
					startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
					finish();
				}
			}).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPushInterface.onResume and onPause are called in pairs that mirror the activity
		// lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Final step of the init path: HomeActivity opens only after the nation list has been parsed
	 * and saved.
	 */
	private void initData() {
		LogUtil.show(" 请求国家城市信息    !  在homeActivity 中        !");
		Request request = RequestMaker.getInstance().getNationList();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetNationResponse>() {
			@Override
			public void onComplete(GetNationResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("-------------------------------------------------------------- \u95be\u70ac\u5e34\u93b4\u612c\u59db ! ");
						parseData(result);
						startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
						finish();
					} else {
						// Shows the raw response code rather than a message.
						showToast(result.recode);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	/**
	 * Entries with parentId "0" become nations and all others become cities. For example,
	 * parentIds "0", "12", "0" give two nations and one city. A null parentId would throw
	 * NullPointerException.
	 */
	protected void parseData(GetNationResponse result) {
		nationList = new ArrayList<NationBean.NationList>();
		cityList = new ArrayList<NationBean.NationList>();
		for (int i = 0; i < result.nationBean.notionInfoList.size(); i++) {
			if (result.nationBean.notionInfoList.get(i).parentId.equals("0")) {
				nationList.add(result.nationBean.notionInfoList.get(i));
			} else {
				cityList.add(result.nationBean.notionInfoList.get(i));
			}
		}

		// Both lists are saved under the file names "nationlist" and "citylist" before the names
		// are logged.
		FileUtils.writeFile(nationList, "nationlist");
		FileUtils.writeFile(cityList, "citylist");
		for (int i = 0; i < nationList.size(); i++) {
			LogUtil.show(nationList.get(i).name);
		}

		for (int i = 0; i < cityList.size(); i++) {
			LogUtil.show(cityList.get(i).name);
		}
	}

	/** 请求国家城市信息 */
	private void getPersonalInfo() {
		initData();
	}
}
