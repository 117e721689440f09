/*
 * Runs the app's main screen, where seven tab fragments share one container and a row of radio
 * buttons picks the visible one by hiding all the others in a single transaction. The chosen tab
 * is kept in switchPage, and onResume reads it to show that tab again after it applies the saved
 * language to the locale and the tab labels. At start the activity binds the gps service and asks
 * the server whether a newer build exists. If one does, a dialog offers it, a DownloadApk thread
 * writes the file while it posts progress to mHandler on the UI thread, and installApk opens the
 * installer only after path and signature checks. The back key either ends cart editing or, on a
 * second press, stops the service and finishes.
 */
package com.brameria.beibeiyou.home.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.easemob.helpdeskdemo.ui.HxLoginActivity;
import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.response.GetLoginResponse;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.bean.LocationInfo;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.fragment.HomeFragment;
import com.brameria.beibeiyou.home.fragment.MineFragment;
import com.brameria.beibeiyou.home.fragment.OverseasFragment;
import com.brameria.beibeiyou.home.fragment.PositionFragment;
import com.brameria.beibeiyou.home.fragment.ServiceFragment;
import com.brameria.beibeiyou.home.fragment.ShoppingFragment;
import com.brameria.beibeiyou.home.fragment.TravelGuideFragment;
import com.brameria.beibeiyou.home.response.GetNationResponse;
import com.brameria.beibeiyou.home.service.gpsService;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.mine.response.UpdataVersionResponse;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity {
    private Context mContext;
    private LocationInfo li;
    /**
     * Message codes for mHandler: DownloadApk posts DOWNLOAD after each read to redraw the bar,
     * DOWNLOAD_FINISH when the stream ends, DOWNLOAD_FINISH_CLEAR so a later download may start a
     * new thread, and DOWNLOAD_FAIL after an I/O error.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FINISH_CLEAR = 3;
    private static final int DOWNLOAD_FAIL = 4;
    private String curVersion;
    private ListView mListView;
    private Notification notification;
    private NotificationManager notificationManager;
    private RadioButton rb_home;
    private RadioButton rb_position;
    private RadioButton rb_mine;

    private HomeFragment homeFragment = null;

    private ShoppingFragment shoppingFragment = null;
    private RadioButton rb_overseas;
    private RadioButton rb_shopping;
    private RadioButton rb_service;
    private RadioButton rb_guide;
    private OverseasFragment overseasFragment = null;
    private MineFragment mineFragment = null;
    private PositionFragment positionFragment = null;
    private ServiceFragment serviceFragment = null;
    private TravelGuideFragment travelGuideFragment = null;
    /**
     * fm is set in onCreate and used by every tab switch; ft carries only the first transaction,
     * the one that adds the seven fragments.
     */
    private FragmentManager fm = null;
    private FragmentTransaction ft = null;

    Bundle bundle = new Bundle();
    /**
     * Connection for the bind made in setContentLayout; both callbacks only print, so no binder is
     * kept. onKeyDown passes this same object to unbindService.
     */
    ServiceConnection sconnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("绑定 1 ");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.out.println("绑定 2 ");
        }

    };
    private Intent intentService;
    private boolean languageStatus;
    FragmentDialog fd = new FragmentDialog();

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        // The manager and seven new fragment instances are created before super.onCreate runs; on
        // a restored start initView replaces them with the instances the manager already holds.
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        homeFragment = HomeFragment.newInstance();
        shoppingFragment = ShoppingFragment.newInstatnce();
        overseasFragment = OverseasFragment.newInstatnce();
        mineFragment = MineFragment.newInstance();
        positionFragment = PositionFragment.newInstance();
        serviceFragment = ServiceFragment.newInstance();
        travelGuideFragment = TravelGuideFragment.newInstance();
        // Only a fresh start adds the seven fragments to context_frame, each hidden at once. A
        // restored start skips the add; initView then takes the restored instances by tag.
        if (savedInstanceState == null) {
            ft.add(R.id.context_frame, homeFragment, "home_fragment").hide(homeFragment)
                    .add(R.id.context_frame, overseasFragment, "overseas_fragment")
                    .hide(overseasFragment)
                    .add(R.id.context_frame, shoppingFragment, "shopping_fragment")
                    .hide(shoppingFragment)
                    .add(R.id.context_frame, mineFragment, "mine_fragment").hide(mineFragment)
                    .add(R.id.context_frame, positionFragment, "position_fragment")
                    .hide(positionFragment)
                    .add(R.id.context_frame, serviceFragment, "service_fragment")
                    .hide(serviceFragment)
                    .add(R.id.context_frame, travelGuideFragment, "guide_fragment").hide(travelGuideFragment).commit();
        }

        super.onCreate(savedInstanceState);

    }

    /**
     * Replays a stored login only when the saved flag says logged in: the saved phone and password
     * go into the login request, a recode of "000000" marks the application as logged in, any
     * other code is only logged, and a null result shows the server error toast.
     */
    private void goForLogin() {
        if (SharedPrefHelper.getInstance().getIsLogin()) {
            String phone = SharedPrefHelper.getInstance().getIsLoginForPhone();
            String pwd = SharedPrefHelper.getInstance().getIsLoginForPwd();
            LogUtil.show(phone + "   phone");
            Request request = RequestMaker.getInstance().getRequestByLogin(
                    phone, pwd);
            getNetWorkDate(request,
                    new HttpRequestAsyncTask.OnCompleteListener<GetLoginResponse>() {

                        @Override
                        public void onComplete(GetLoginResponse result,
                                               String resultString) {

                            if (result != null) {

                                if ("000000".equals(result.recode)) {
                                    SoftApplication.softApplication.setLoginStatus(true);
                                    LogUtil.show("初始化 login  成功 ！       " + result.msg + "   " + result.recode);
                                    LogUtil.show(result.msg);
                                    LogUtil.show(SharedPrefHelper.getInstance().getIsLogin() + "  !");
                                    LogUtil.show("初始化 登录");
                                } else {
                                    LogUtil.show("abcabc" + result.recode + " ");
                                }
                            } else {
                                showToast(getString(R.string.server_error));

                            }
                        }
                    });
        }

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_home);
        // BIND_AUTO_CREATE creates gpsService if it is not running; the intent is kept in a field
        // so onKeyDown can stop the same service on exit.
        intentService = new Intent(this, gpsService.class);
        bindService(intentService, sconnection, BIND_AUTO_CREATE);
        // The activity hands itself to the application twice, through addActivity and through
        // addHome.
        SoftApplication.softApplication.addActivity(this);
        languageStatus = SharedPrefHelper.getInstance().getLanguageBool();
        SoftApplication.softApplication.addHome(this);
        String lat = SharedPrefHelper.getInstance().getLatitude();
        String lng = SharedPrefHelper.getInstance().getLongitude();
        LogUtil.show(lat + "  " + lng);
    }

    @Override
    public void dealLogicBeforeInitView() {
        LogUtil.show(SoftApplication.baseUrl);
        String lon = SharedPrefHelper.getInstance().getLongitude();
        String lat = SharedPrefHelper.getInstance().getLatitude();
        LogUtil.show("SoftApplication.softApplication.getUpdate()=" + SoftApplication.softApplication.getUpdate());
        // Each creation asks the server for a newer version; the answer arrives later in the
        // listener inside updateAppVersion.
        updateAppVersion();
    }

    /**
     * Fetches the nation and city list; only a recode of "000000" reaches parseData, another code
     * is shown as a toast, and a null result shows the server error text.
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
                    } else {
                        showToast(result.recode);
                    }
                } else {
                    showToast(getString(R.string.server_error));

                }
            }
        });
    }

    protected void parseData(GetNationResponse result) {
        // Both lists are rebuilt on every call. Entries are split by parentId: "0" goes to
        // nationList, anything else to cityList. Example: parentIds "0", "0", "12" give two
        // nations and one city.
        nationList = new ArrayList<NationBean.NationList>();
        cityList = new ArrayList<NationBean.NationList>();
        int i;
        for (i = 0; i < result.nationBean.notionInfoList.size(); i++) {
            if (result.nationBean.notionInfoList.get(i).parentId.equals("0")) {
                nationList.add(result.nationBean.notionInfoList.get(i));
            } else {
                cityList.add(result.nationBean.notionInfoList.get(i));
            }
        }
        // The two lists are written through FileUtils under the names "nationlist" and "citylist".
        FileUtils.writeFile(nationList,"nationlist");
        FileUtils.writeFile(cityList,"citylist");
        for (i = 0; i < nationList.size(); i++) {
            LogUtil.show(nationList.get(i).name);

        }
        for (i = 0; i < cityList.size(); i++) {
            LogUtil.show(cityList.get(i).name);

        }
        // The update flag stays true after the user declines an update offer, so in that case the
        // version check runs again here.
        if (SoftApplication.softApplication.getUpdate()) {
            updateAppVersion();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_position = (RadioButton) findViewById(R.id.rb_position);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        rb_overseas = (RadioButton) findViewById(R.id.rb_overseas);
        rb_shopping = (RadioButton) findViewById(R.id.rb_shopping);
        rb_service = (RadioButton) findViewById(R.id.rb_service);
        rb_guide = (RadioButton) findViewById(R.id.rb_guide);
        rb_position.setOnClickListener(this);
        rb_home.setOnClickListener(this);
        rb_mine.setOnClickListener(this);
        rb_overseas.setOnClickListener(this);
        rb_shopping.setOnClickListener(this);
        rb_service.setOnClickListener(this);
        rb_guide.setOnClickListener(this);
        LogUtil.show(" HOmeActivity ..................");
        LogUtil.show("  \tft.show(homeFragment).hide(overseasFragment).hide(shoppi");

        // A tagged home fragment means the manager holds fragments from a restored state. The
        // fresh instances from onCreate were never added in that case, so each field is replaced
        // by the instance found under its tag.
        if (fm.findFragmentByTag("home_fragment") != null) {
            homeFragment = (HomeFragment) fm.findFragmentByTag("home_fragment");
            overseasFragment = (OverseasFragment) fm.findFragmentByTag("overseas_fragment");
            shoppingFragment = (ShoppingFragment) fm.findFragmentByTag("shopping_fragment");
            mineFragment = (MineFragment) fm.findFragmentByTag("mine_fragment");
            positionFragment = (PositionFragment) fm.findFragmentByTag("position_fragment");
            serviceFragment = (ServiceFragment) fm.findFragmentByTag("service_fragment");
            travelGuideFragment = (TravelGuideFragment) fm.findFragmentByTag("guide_fragment");
        }
        // Whatever tab was visible before, the screen starts on the home tab.
        fm.beginTransaction().hide(overseasFragment).hide(shoppingFragment)
                .hide(mineFragment).hide(positionFragment).hide(serviceFragment).show(homeFragment).commit();
        switchLanguage();

    }

    private void switchLanguage() {
        String rootpage = getIntent().getStringExtra("seconde_root");

        // getLanguageBool true selects Simplified Chinese and false selects English. The choice is
        // set both as the default locale and in the base context's resource configuration, so
        // later string lookups use it.
        if (SharedPrefHelper.getInstance().getLanguageBool())
        {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            Configuration config = getBaseContext().getResources()
                    .getConfiguration();
            config.locale = Locale.SIMPLIFIED_CHINESE;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {
            Locale.setDefault(Locale.ENGLISH);
            Configuration config = getBaseContext().getResources()
                    .getConfiguration();
            config.locale = Locale.ENGLISH;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }
    /**
     * Name of the visible tab: "home", "mine", "overseas", "guide", "shopping", "position" or
     * "server". onResume reads it to show that tab again; "home" and "guide" have no branch there.
     */
    private String switchPage = "home";

    @Override
    public void onClickEvent(View view) {
        // Each case records its tab in switchPage, sets the check marks of the other radio buttons
        // by hand, and shows one fragment while hiding the rest in one transaction.
        switch (view.getId()) {
            case R.id.rb_home:
                switchPage = "home";
                fm.beginTransaction().hide(overseasFragment)
                        .hide(shoppingFragment).hide(mineFragment).show(homeFragment).hide(positionFragment).hide(serviceFragment).hide(travelGuideFragment).commit();
                rb_mine.setChecked(false);
                rb_overseas.setChecked(false);
                rb_position.setChecked(false);
                rb_service.setChecked(false);
                rb_guide.setChecked(false);
                break;
            case R.id.rb_mine:
                switchPage = "mine";
                rb_mine.setChecked(true);
                rb_overseas.setChecked(false);
                rb_position.setChecked(false);
                rb_service.setChecked(false);
                rb_guide.setChecked(false);
                fm.beginTransaction().hide(homeFragment).hide(overseasFragment)
                        .hide(shoppingFragment).show(mineFragment).hide(positionFragment).hide(serviceFragment).hide(travelGuideFragment).commit();
                break;
            case R.id.rb_overseas:
                switchPage = "overseas";
                rb_mine.setChecked(false);
                rb_overseas.setChecked(true);
                rb_position.setChecked(false);
                rb_service.setChecked(false);
                rb_guide.setChecked(false);
                // The overseas list is reloaded each time the tab is chosen, before it is shown.
                overseasFragment.initData(null, 1);
                fm.beginTransaction().hide(homeFragment).hide(mineFragment)
                        .hide(shoppingFragment).show(overseasFragment).hide(positionFragment).hide(serviceFragment).hide(travelGuideFragment).commit();
                break;
            case R.id.rb_guide:
                switchPage = "guide";
                rb_mine.setChecked(false);
                rb_overseas.setChecked(false);
                rb_position.setChecked(false);
                rb_service.setChecked(false);
                rb_guide.setChecked(true);
                fm.beginTransaction().hide(homeFragment).hide(overseasFragment)
                        .hide(shoppingFragment).hide(mineFragment).hide(positionFragment).hide(serviceFragment).show(travelGuideFragment).commit();
                break;
            case R.id.rb_shopping:
                // The cart needs a login. Without one the login screen opens, and switchPage and
                // the visible fragment stay as they were; the check marks below are cleared in
                // both cases.
                if (!SharedPrefHelper.getInstance().getIsLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {

                    switchPage = "shopping";
                    // Reloads the cart with the arguments "1" and "10" before showing it.
                    shoppingFragment.initData("1", "10");
                    fm.beginTransaction().hide(homeFragment)
                            .hide(overseasFragment).hide(mineFragment).show(shoppingFragment).hide(positionFragment).hide(serviceFragment).hide(travelGuideFragment).commit();

                }

                rb_mine.setChecked(false);
                rb_overseas.setChecked(false);
                rb_position.setChecked(false);
                rb_service.setChecked(false);
                rb_guide.setChecked(false);
                break;
            case R.id.rb_position:
                switchPage = "position";
                rb_mine.setChecked(false);
                rb_overseas.setChecked(false);

                rb_position.setChecked(true);
                rb_service.setChecked(false);
                rb_guide.setChecked(false);
                fm.beginTransaction()
                        .hide(homeFragment).hide(overseasFragment).hide(shoppingFragment)
                        .hide(mineFragment).show(positionFragment).hide(serviceFragment).hide(travelGuideFragment).commit();
                Bundle b = new Bundle();
                b.putBoolean("home_jump_map_make_", true);
                b.putInt("jump_map_make_", 3);

                break;
            case R.id.rb_service:
                // This tab shows no fragment here; it opens HxLoginActivity and stores "server",
                // so when the user comes back onResume shows serviceFragment.
                switchPage = "server";
                rb_mine.setChecked(false);
                rb_overseas.setChecked(false);
                rb_position.setChecked(false);
                rb_service.setChecked(true);
                rb_guide.setChecked(false);
                Intent j = new Intent(this, HxLoginActivity.class);
                startActivity(j);
                break;
            default:
                break;
        }
    }

    private List<NationBean.NationList> nationList;
    private List<NationBean.NationList> cityList;
    private NationBean.NationList nationInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so any screen started from here that returns
        // 101 or 102 lands in these cases.
        switch (resultCode) {

            // 101 carries the picked city under "select_city_", which goes to the home fragment.
            case 101:
                nationInfo = (NationBean.NationList) data.getSerializableExtra("select_city_");
                LogUtil.show(nationInfo.enName + "    " + nationInfo.id + " " + nationInfo.name + "               " + nationInfo.parentId + "homeActivity...........");
                LogUtil.show("homeActivity jump ..............");
                homeFragment.updatabyNation(nationInfo, null);

                break;
            case 102:
                LogUtil.show("用户没有选择");
                // 102 carries the current default entry under "cur_def_notion_". It may be null,
                // and it is passed to updatabyNation even then.
                nationInfo = (NationBean.NationList) data.getSerializableExtra("cur_def_notion_");

                if (nationInfo != null) {

                    LogUtil.show("nationInfo" + nationInfo.enName + "    " + nationInfo.name);

                }
                LogUtil.show("homeActivity jump ..............");
                homeFragment.updatabyNation(nationInfo, null);

                break;
            default:
                break;
        }
    }

    private String[] cityInfo = new String[2];

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the back-press counter, so a press before leaving the screen and a press after
        // returning never add up to an exit.
        clickCount = 0;
        LogUtil.show(" on resume  _ homeActivity ...1");
        LogUtil.show(SharedPrefHelper.getInstance().getLanguageBool() + "  is  current language  ");
        // 先设置主页的语言
        if (SharedPrefHelper.getInstance().getLanguageBool()) // 中文
        {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            Configuration config = getBaseContext().getResources()
                    .getConfiguration();
            config.locale = Locale.SIMPLIFIED_CHINESE;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {
            Locale.setDefault(Locale.ENGLISH);
            Configuration config = getBaseContext().getResources()
                    .getConfiguration();
            config.locale = Locale.ENGLISH;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
        // When the application's make flag is set, the tab labels are read again from resources
        // under the locale just applied, and the home fragment is told to switch language.
        if (SoftApplication.softApplication.getMake()) {
            LogUtil.show(" on resume  _ homeActivity ...2");
            rb_service.setText(R.string.btn_server);
            rb_position.setText(R.string.nearby);
            rb_mine.setText(R.string.mine);
            rb_overseas.setText(R.string.beibei_overseas);
            rb_shopping.setText(R.string.shopping_cart_);

            rb_guide.setText(R.string.guide);
            homeFragment.sendSwitchLanguage();

        } else {
            LogUtil.show(" on resume  _ homeActivity ..3.");
        }
        boolean LoginMake = SoftApplication.softApplication.getLoginMake();
        LogUtil.show(LoginMake + "  LoginMake ");
        // A pending login flag forces the home tab once. The flag is cleared right after, so later
        // resumes keep the user's tab.
        if (LoginMake) {

            switchPage = "home";
            fm.beginTransaction().hide(overseasFragment)
                    .hide(shoppingFragment).hide(mineFragment).show(homeFragment).hide(positionFragment).hide(serviceFragment).hide(travelGuideFragment).commit();
            LogUtil.show(homeFragment + "  homeFragment ");
            SoftApplication.softApplication.setLoginMake(false);

        }
        // The branches below show again the tab recorded in switchPage. At most one matches,
        // because each sets switchPage only to its own value.
        if (switchPage.equals("mine")) {
            LogUtil.show("switchPage.equals(mine  )");

            switchPage = "mine";
            rb_mine.setChecked(true);
            // 使用mine切换语言的代码
            mineFragment.sendSwitchLanguage();
            fm.beginTransaction().hide(homeFragment).hide(overseasFragment)
                    .hide(shoppingFragment).show(mineFragment).hide(positionFragment).hide(serviceFragment).commit();
        }
        if (switchPage.equals("server")) {
            LogUtil.show("switchPage.equals(mine  )");

            switchPage = "server";
            rb_service.setChecked(true);

            fm.beginTransaction().hide(homeFragment).hide(overseasFragment)
                    .hide(shoppingFragment).hide(mineFragment).hide(positionFragment).show(serviceFragment).commit();
        }
        if (switchPage.equals("position")) {
            LogUtil.show("switchPage.equals(mine  )");

            switchPage = "position";
            rb_position.setChecked(true);
            fm.beginTransaction().hide(homeFragment).hide(overseasFragment)
                    .hide(shoppingFragment).hide(mineFragment).show(positionFragment).hide(serviceFragment).commit();
        }
        if (switchPage.equals("overseas")) {

            switchPage = "overseas";
            rb_overseas.setChecked(true);
            overseasFragment.initData(null, 1);
            fm.beginTransaction().hide(homeFragment).hide(mineFragment)
                    .hide(shoppingFragment).show(overseasFragment).hide(positionFragment).hide(serviceFragment).commit();
        }
        if (switchPage.equals("shopping")) {
            // If the login was lost while the user was away, the login screen opens again instead
            // of the cart.
            if (!SharedPrefHelper.getInstance().getIsLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                switchPage = "shopping";
                rb_shopping.setChecked(true);
                shoppingFragment.initData("1", "10");
                fm.beginTransaction().hide(homeFragment).hide(overseasFragment)
                        .hide(mineFragment).show(shoppingFragment).hide(positionFragment).hide(serviceFragment).commit();

            }
        }
    }

    private int clickCount = 0;
    private long lastTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While this status holds, back ends editing through switchToNomal, but only on the
            // shopping tab, and the press does not count toward exit; on other tabs the press does
            // nothing.
            if (SoftApplication.softApplication.getShoppingStutas().equals("2")) {// 正在编辑
                if (switchPage.equals("shopping")) {
                    shoppingFragment.switchToNomal();
                }
            } else {
                // clickCount counts presses since the last onResume. The first shows the
                // double-press hint; the second stops and unbinds gpsService, sets the
                // application's first-root flag and finishes.
                clickCount++;
                lastTime = System.currentTimeMillis();
                if (clickCount == 1) {
                    showToast(getString(R.string.double_click_quit));
                }
                if (clickCount == 2) {
                    // 关闭服务
                    if (intentService != null) {
                        stopService(intentService);
                        unbindService(sconnection);
                        LogUtil.show("home  onKeyDown ");
                    }
                    SoftApplication.softApplication.setFirstRoot(true);
                    finish();
                }
            }
        }
        // Returns false for every key, back included, after the handling above.
        return false;
    }

    public void setTitleBar(String superTitle) {

    }

    public void setShoppingFragmentInfo() {

    }

    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    private String downUrl;

    private void updateAppVersion() {

        // Sends the installed version code. A recode of "000000" passes the reply to parseUpDate,
        // any other code shows the server's msg, and a null result shows the server error toast.
        int curVer = SoftApplication.softApplication.getAppVersionCode();
        Request request = RequestMaker.getInstance().getVersionUpdateRequest(curVer);
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UpdataVersionResponse>() {

            @Override
            public void onComplete(UpdataVersionResponse result,
                                   String resultString) {

                if (result != null) {

                    if ("000000".equals(result.recode)) {
                        parseUpDate(result);
                    } else {
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));

                }

            }

        });
    }

    private String newVer;

    protected void parseUpDate(UpdataVersionResponse result) {
        String curVer = SoftApplication.softApplication.getAppVersionName();
        LogUtil.show("downUrl" + result.appVersion.url);
        // The URL and version go into fields because DownloadApk reads them later, to fetch the
        // file and to name it "beibeiyou" plus the version.
        downUrl = result.appVersion.url;
        newVer = result.appVersion.latestVersion;
        // update "0" shows nothing and "1" shows the offer; any other value also shows nothing.
        if (result.appVersion.update.equals("0")) {
            // 不需要更新
        } else if (result.appVersion.update.equals("1")) {
            // 需要更新
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(getString(R.string.sys_hint));
            adb.setMessage(R.string.sys_hint_content_);
            adb.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting clears the application's update flag, so parseData does
                            // not ask again, then shows the progress dialog and starts the
                            // download.
                            SoftApplication.softApplication.setUpdate(false);
                            downloadAndInstallApk();
                        }
                    });
            // Back or an outside touch cannot dismiss the offer, so the user must press one of the
            // two buttons.
            adb.setCancelable(false);
            adb.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    SoftApplication.softApplication.setUpdate(true);
                    LogUtil.show("SoftApplication.softApplication.getUpdate()=1111111111111111111");
                }
            });
            adb.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining sets the update flag, which makes parseData run the
                            // version check again on its next call.
                            SoftApplication.softApplication.setUpdate(true);
                            LogUtil.show("SoftApplication.softApplication.getUpdate()=1111111111111111111");
                        }
                    });
            adb.show();
        }

    }

    /**
     * The progress dialog opens on every call, but a thread starts only when downloadApk is null.
     * Only DOWNLOAD_FINISH_CLEAR sets it back to null.
     */
    protected void downloadAndInstallApk() {
        showDownloadDialog();
        if (downloadApk == null) {
            downloadApk = new DownloadApk();
            downloadApk.start();
        }
    }

    private DownloadApk downloadApk;

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.soft_updating);
        View v = View.inflate(this, R.layout.updata_progress, null);
        // mProgress is replaced by the bar of this dialog, so the handler always moves the bar
        // inflated last.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download loop reads cancelUpdate after each write, so the thread
                        // stops after its next chunk. The update flag is set too, so the version
                        // check can run again.
                        cancelUpdate = true;
                        SoftApplication.softApplication.setUpdate(true);
                        LogUtil.show("SoftApplication.softApplication.getUpdate()=1111111111111111111");
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.back_update_),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button only closes the dialog. The thread keeps downloading and
                        // still sends DOWNLOAD_FINISH when the stream ends.
                        dialog.dismiss();
                    }
                });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();

    }

    private String mSavePath;
    private int progress;
    private boolean cancelUpdate = false;
    /**
     * The handler is created with the UI thread's looper during construction, so the messages from
     * DownloadApk run the progress, install and toast code on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // After the installer starts, cancelUpdate is reset so that a later download
                    // is not stopped at once.
                    installApk();
                    cancelUpdate = false;
                    break;
                case DOWNLOAD_FINISH_CLEAR:
                    // Clearing downloadApk lets downloadAndInstallApk start a new thread next
                    // time.
                    downloadApk = null;
                    cancelUpdate = false;
                    break;
                case DOWNLOAD_FAIL:
                    showToast(getString(R.string.download_fail_));
                    break;
                default:
                    break;
            }
        }
    };

    protected void installApk() {
        // The name must match the one DownloadApk wrote. Install goes ahead only if the file
        // exists, sits directly in mSavePath and is signed like this app; otherwise the method
        // returns and shows no message.
        File apkfile = new File(mSavePath, "beibeiyou" + newVer);

        if (!apkfile.exists() || !isInsideSaveDir(apkfile) || !hasSameSignature(apkfile)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(i);
    }

    private boolean isInsideSaveDir(File f) {
        try {
            // Compares canonical paths, so "." and ".." and links are resolved first. Example:
            // newVer "2.0/x" gives mSavePath/beibeiyou2.0/x, whose parent is not mSavePath, so the
            // result is false. An IOException while resolving also gives false.
            File base = new File(mSavePath).getCanonicalFile();
            return base.equals(f.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the signatures stored in the archive. Null package info or null signatures, as
        // when the file cannot be parsed as a package, give false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must declare this app's own package name and carry the same signature
            // array as the installed app; Arrays.equals compares the two arrays element by
            // element, in order.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs on its own thread. It shares mSavePath, progress, cancelUpdate, downUrl and newVer with
     * the UI thread through fields, and it reaches the UI only through mHandler messages and the
     * dialog dismiss.
     */
    private class DownloadApk extends Thread {
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url;
                String sdpath = Environment.getExternalStorageState();
                // A save folder is chosen only when external storage is mounted:
                // beibeiyou/download under its root, or a fixed path when the directory object is
                // null.
                if (sdpath.equals(Environment.MEDIA_MOUNTED)) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    if (sdcard != null) {
                        mSavePath = sdcard.getAbsolutePath()
                                + "/beibeiyou/download";
                    } else {
                        mSavePath = "/mnt/sdcard/download";
                    }
                } else {
                    // no external storage: close the dialog without downloading
                    mDownloadDialog.dismiss();
                    return;
                }
                url = new URL(downUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // The content length from the response feeds the percentage below.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File file = new File(mSavePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File apkFile = new File(mSavePath, "beibeiyou" + newVer);
                // The check runs before the file is opened, so a version string that leads out of
                // the folder throws here and ends in the fail and clear messages.
                if (!isInsideSaveDir(apkFile)) {
                    throw new IOException("Invalid version name: " + newVer);
                }
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int numread = is.read(buffer);
                    count += numread;
                    // Percentage of bytes read so far. Example: after 1024 of 4096 bytes, (1024 /
                    // 4096) * 100 gives 25.
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // A read of zero or less marks the end of the stream: DOWNLOAD_FINISH asks the
                    // UI thread to install, then the loop exits.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    fos.write(buffer, 0, numread);

                    // Cancel is checked only after the chunk is written, so one more buffer of up
                    // to 1024 bytes lands in the file after the button is pressed.
                    if (cancelUpdate) {
                        break;
                    }
                }
                // A canceled download also sends the reset message.
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH_CLEAR);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O error shows the fail toast, then clears downloadApk so that a retry can
                // start a new thread.
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH_CLEAR);
            } finally {
                // Both streams are closed here whether the loop ended normally or by an exception.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached after success, cancel and caught errors; the path without external storage
            // dismisses earlier and returns.
            mDownloadDialog.dismiss();
        }

    }
}
