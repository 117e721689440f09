/*
 * Shows one product's detail page, loading it by the mer_id and mer_svctype extras and then
 * filling a picture carousel, price, sales figures, a WebView description and the favourite icon.
 * The footer and title switch between a travel layout, a regular layout with cart and merchant
 * row, and a timed-sale layout with a countdown; the choice comes from the intent's type extra or,
 * if that is absent, from the response's typeCode and MerSvcType. For a timed sale, toSetSkipeTime
 * starts a one-second tick thread whose messages timeHandler turns into countdown updates; at
 * zero, a second thread re-fetches stock every second until the user leaves. The buy and cart
 * buttons set actionType and open a PopupShoppingCart, and setCtrlResult then receives quantity,
 * id and price and either posts them to the cart or opens the order screen. The favourite toggle,
 * share popup and back handling share the flag field, which is returned to the caller.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask.OnCompleteListener;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.home.activity.MorePicActivity;
import com.brameria.beibeiyou.home.dialog.loadingDialog;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.overseas.bean.CMDImageList;
import com.brameria.beibeiyou.overseas.bean.CMDProSpecificaionList;
import com.brameria.beibeiyou.overseas.bean.CMDetailBean;
import com.brameria.beibeiyou.overseas.bean.CMMerProperList;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.overseas.response.AddCommonCollectionResponse;
import com.brameria.beibeiyou.overseas.response.AddShoppingCartResponse;
import com.brameria.beibeiyou.overseas.response.GetCMMerDetailResponse;
import com.brameria.beibeiyou.overseas.response.GetCMMerInventoryResponse;
import com.brameria.beibeiyou.overseas.view.MerViewPager;
import com.brameria.beibeiyou.overseas.view.PopupShare;
import com.brameria.beibeiyou.overseas.view.PopupShoppingCart;
import com.brameria.beibeiyou.overseas.view.SkipeDialogAlert;
import com.brameria.beibeiyou.overseas.view.page_ItemView;
import com.brameria.beibeiyou.shopping.activity.ShoppingCartActivity;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：通用商品详情
 */
public class AllMerDetails extends BaseActivity {

	private TextView common_mer_introduce;
	private TextView common_mer_price;
	private TextView common_mer_original_price;
	private TextView common_mer_avtivity_;
	private TextView common_mer_volume;
	private WebView common_mer_webview;
	private TextView to_shopping_cart , center_title;
	private LinearLayout common_details_foot;
	private Button common_into_shopping_cart;
	private Button common_mer_buy;
	private Button travel_mer_buy;
	private LinearLayout ll_to_shopping_cart;
	private page_ItemView purchase_info_common;
	private page_ItemView net_evaluate_common;
	private RelativeLayout share_popup_;
	private MerViewPager merViewPager;
	private LinearLayout mer_dots_ll, title_go_home_ll,
					  travel_details_foot,all_mer_collection_ll, title_details_back_ll;
	private RelativeLayout mer_loop_viewpager,rl_mer_name_layout,
						   rl_time_layout,countDown, daojishi_rl;
	private LinearLayout mer_top_viewpager, title_go_share_ll;
	private ImageButton title_go_back, all_mer_collection,
						title_go_home, title_go_share;
	private PopupShare popShare;
	private PopupShoppingCart popCar;
	private TextView tv_inventory , tv_is_start;
	private TextView tv_mer_name;
	/** 屏幕的宽、高 */
	private int DisplayWidth, DisplayHeight;
	private List<ImageView> pointList = null;
	private Intent intent = null;
	public List<CMDProSpecificaionList> specificationList;
	public List<CMMerProperList> propertyList;
	/**
	 * Subset of the detail response copied in parseData; handed to the purchase popup and the
	 * travel buy screen, and, with id and price overwritten by buyThisMer, to the order screen.
	 */
	private MerDetailBeanByPass comList ;
	private CMDetailBean cmdb;
	private List<String> strImageList;
	public List<CMDImageList> imageList;
	private loadingDialog ld = new loadingDialog();
	private int from = -1;
	/**
	 * MerId and MerSvcType come from the launching intent; type comes from the detail response and
	 * is passed on to the order screen as mer_buy_type_.
	 */
	private String type, MerId, MerSvcType;
	private static String collectionStutas = null;
	/**
	 * Becomes true once the start time has been reached, either at load or when the countdown hits
	 * zero; travel_mer_buy refuses to open the purchase popup while it is false.
	 */
	private boolean isSkipeStart = false;
	/**
	 * Last quantity, specification id and price received by setCtrlResult.
	 */
	private String number, id, price, cmType;
	private static final int SHOPPINGCART = 1;
	private static final int BUYTHIS = 2;
	/**
	 * Static, so a single value is shared by every instance of this screen; initView resets it to
	 * 0, so setCtrlResult does nothing until a buy or cart button sets BUYTHIS or SHOPPINGCART.
	 */
	private static int actionType = 0;
	private TextView daysTv;
	private TextView hoursTv;
	private TextView minutesTv;
	private TextView secondsTv;
	/**
	 * Both times use the yyyy-MM-dd HH:mm:ss pattern that toSetSkipeTime parses.
	 */
	private String mCurTime;
	private String mStartTime;
	/**
	 * Milliseconds from the server's current time to the sale start; positive means the sale has
	 * not begun.
	 */
	private long diff ;

	/**
	 * Remaining countdown parts; toSetSkipeTime sets them, computeTime decrements them once per
	 * tick and timeHandler displays them.
	 */
	private long mDay = 0;
	private long mHour = 0;
	private long mMin = 0;
	private long mSecond = 0;
	private long isDay;
	private long isHour;
	private long isMin;
	private long isSecond;
	/**
	 * isRun keeps the tick thread looping and isSkipe keeps the stock-polling thread looping; both
	 * threads read these flags while the UI thread changes them.
	 */
	private boolean isRun = false;
	private boolean isSkipe = false;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_commonmerdetails);
		// Records screen width and height right after the layout is set.
		getScreenDimension();
	}

	@Override
	public void dealLogicBeforeInitView() {
		// from defaults to -1 when the extra is missing; only 1 makes the back paths return a
		// result. A null cmType leaves the layout choice to parseData.
		intent = getIntent();
		cmType = intent.getStringExtra("common_mer_info_type");
		from = intent.getIntExtra("mer_info_", -1);
		MerId = intent.getStringExtra("mer_id");
		MerSvcType = intent.getStringExtra("mer_svctype");
		LogUtil.show("MerSvcType=[]" + MerSvcType);
		
		// Both run before any view is bound; the share image is written on its own thread, so it
		// may not exist yet when the page first shows.
		initShareSDK();
		initImagePath();
	}
	
	/**
	 * Path of the image handed to the share popup, or null if writing it threw.
	 */
	private String TEST_IMAGE;
	private static final String FILE_NAME = "/share.jpg";
	private void initImagePath() {
		// Writes the app logo as a JPEG at quality 100 into the app's files directory, but only if
		// the file is not already there, so later launches reuse it.
		new Thread(){
			public void run() {
				try {
						File cachePath = AllMerDetails.this.getFilesDir();
						TEST_IMAGE = cachePath + FILE_NAME;
						LogUtil.show("TEST_IMAGE  " + TEST_IMAGE);
						File file = new File(TEST_IMAGE);
						if (!file.exists()) {
							file.createNewFile();
							Bitmap pic = BitmapFactory.decodeResource(
									AllMerDetails.this.getResources(), R.drawable.new_icon_logo);
							FileOutputStream fos = new FileOutputStream(file);
							pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
							fos.close();
						}
				} catch (Throwable t) {
					// Any failure, including I/O or decode errors, clears the path so the share
					// popup is created with null.
					t.printStackTrace();
					TEST_IMAGE = null;
				}
			};
		}.start();
	}
	
	/**
	 * Tick thread: sleeps one second and then posts what=1, so the first countdown step appears
	 * one second after the start; it exits after its next sleep once timeHandler sets isRun to
	 * false at zero.
	 */
	private void startRun() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					try {
						Thread.sleep(1000);
						Message message = Message.obtain();
						message.what = 1;
						timeHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	private void startRunSkipe() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each loop pass sleeps one second inside refreshInventory and then issues a stock
				// request, so polling runs about once per second until a back action clears
				// isSkipe.
				while (isSkipe) {
					try {
						refreshInventory();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Pacing step for the polling thread; interruption or any other exception is printed and the
	 * loop simply continues.
	 */
	private void refreshInventory(){
		try {
			Thread.sleep(1000);
			getMerInventoryData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 获取商品库存数量 */
	private void getMerInventoryData() {
		// Fetches the current stock for MerId. A matching recode sends the balance to timeHandler
		// as what=2; any other recode shows the server's msg, and a null result or missing network
		// shows a toast instead.
		if(NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
			// 请求网络
			Request request = RequestMaker.getInstance()
					.getMerchantDetails_two_Inventory(MerId);
			getNetWorkDate(request, new OnCompleteListener<GetCMMerInventoryResponse>() {
				@Override
				public void onComplete(GetCMMerInventoryResponse result, String resultString) {
					if(result!= null){
						if ("000000".equals(result.recode)) {	
							LogUtil.show("普通商品 "+
									"-------------------------------------------------------------" +
									" 链接成功 ! ");
							Message message = Message.obtain();
							message.what = 2;
							num -= 1;
							// The balance goes both to the handler for display and into
							// skipeCount, so the next travel_mer_buy tap checks the latest stock.
							message.obj = result.cmInventoryBean.balance;
							skipeCount = result.cmInventoryBean.balance;
							timeHandler.sendMessage(message);
						}else {
							showToast(result.msg);
						}
					}else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}else {
			showToast(getString(R.string.network_is_not_available));
		}
	}
	
	/**
	 * Borrows down through seconds, minutes, hours and days. Example: 0 d 1 h 0 m 0 s becomes
	 * second -1, then minute -1 becomes 59, hour becomes 0, giving 0 d 0 h 59 m 59 s.
	 */
	private void computeTime() {
		mSecond--;
		if (mSecond < 0) {//秒
			mMin--;
			mSecond = 59;
			if (mMin < 0) {//分
				mMin = 59;
				mHour--;
				if (mHour < 0) {//时
					mHour = 23;
					mDay--;
					// Days are held at 0 rather than going negative.
					if (mDay < 0) {//天
						// 倒计时结束
						mDay = 0;
					}
				}
			}
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; what=1 is a countdown tick from startRun, and what=2 carries a stock balance from
	 * getMerInventoryData.
	 */
	private Handler timeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
					computeTime();
					
					daysTv.setText(mDay+"");
					hoursTv.setText(mHour+"");
					minutesTv.setText(mMin+"");
					secondsTv.setText(mSecond+"");
					
					// Zero is detected right after the decrement, so the display shows all zeros
					// and then hides the countdown, marks the sale as started and switches from
					// ticking to stock polling.
					if ( mDay == 0 
							&& mHour == 0 
							&& mMin == 0 
							&& mSecond == 0){
						
						isRun = false;
						isSkipe = true;
						isSkipeStart = true;
						
						mDay = 0;
						mHour = 0;
						mMin = 0;
						mSecond = 0;
						
						rl_time_layout.setVisibility(View.GONE);
						daojishi_rl.setVisibility(View.GONE);
						tv_is_start.setVisibility(View.VISIBLE);
						tv_is_start.setText("秒杀开始！");
						
						// isSkipe was set just above, so polling starts whenever the countdown
						// reaches zero.
						if(isSkipe){
							startRunSkipe();
						}
					}
					
			}else if(msg.what == 2){
				
				// The balance is compared as text; a stock of 0 also switches the status label to
				// the end message, and the stock line is updated in both branches.
				if(String.valueOf(msg.obj).equals("0")){
					tv_is_start.setText("秒杀结束！");
					tv_inventory.setText("库存:" + msg.obj + "件");
				}else{
					tv_inventory.setText("库存:" + msg.obj + "件");
				}
			}
		};
	};

	@Override
	public void initView() {
		// Binds every view and registers this activity as click listener for the title, footer and
		// info rows; the buy and cart buttons get their listeners only later in fillData.
		title_details_back_ll = (LinearLayout) findViewById(R.id.title_details_back_ll);
		
		title_go_back = (ImageButton) findViewById(R.id.title_go_back);
		title_go_home = (ImageButton) findViewById(R.id.title_go_home);
		title_go_share = (ImageButton) findViewById(R.id.title_go_share);
		
		title_go_share_ll = (LinearLayout) findViewById(R.id.title_go_share_ll);
		title_go_home_ll = (LinearLayout) findViewById(R.id.title_go_home_ll);
		
		center_title = (TextView) findViewById(R.id.center_title);
		
		title_details_back_ll.setOnClickListener(this);
		title_go_back.setOnClickListener(this);
		title_go_home.setOnClickListener(this);
		title_go_share.setOnClickListener(this);
		
		title_go_share_ll.setOnClickListener(this);
		title_go_home_ll.setOnClickListener(this);
		
		daysTv = (TextView)findViewById(R.id.days_tv);
		hoursTv = (TextView)findViewById(R.id.hours_tv);
		minutesTv = (TextView)findViewById(R.id.minutes_tv);
		secondsTv = (TextView)findViewById(R.id.seconds_tv);
		
		tv_inventory = (TextView) findViewById(R.id.tv_inventory);
		tv_is_start = (TextView) findViewById(R.id.tv_is_start);
		
		countDown = (RelativeLayout) findViewById(R.id.countdown_layout);
		rl_time_layout = (RelativeLayout) findViewById(R.id.rl_time_layout);
		daojishi_rl = (RelativeLayout) findViewById(R.id.daojishi_rl);
		
		common_mer_introduce = (TextView) findViewById(R.id.common_mer_introduce);
		common_mer_price = (TextView) findViewById(R.id.common_mer_price);
		common_mer_original_price = (TextView) findViewById(R.id.common_mer_original_price);
		common_mer_avtivity_ = (TextView) findViewById(R.id.common_mer_avtivity_);
		common_mer_volume = (TextView) findViewById(R.id.common_mer_volume);
		
		// Sets the strike-through flag on the original price's paint.
		common_mer_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		travel_details_foot = (LinearLayout) findViewById(R.id.travel_details_foot);
		travel_details_foot.setOnClickListener(this);
		
		common_details_foot = (LinearLayout) findViewById(R.id.common_details_foot);
		all_mer_collection_ll = (LinearLayout) findViewById(R.id.all_mer_collection_ll);
		
		all_mer_collection = (ImageButton) findViewById(R.id.all_mer_collection);
		
		travel_mer_buy = (Button) findViewById(R.id.travel_mer_buy);
		all_mer_collection_ll.setOnClickListener(this);
		all_mer_collection.setOnClickListener(this);
		
		common_mer_buy = (Button) findViewById(R.id.common_mer_buy);
		common_into_shopping_cart = (Button) findViewById(R.id.common_into_shopping_cart);
		ll_to_shopping_cart = (LinearLayout) findViewById(R.id.ll_to_shopping_cart);
		ll_to_shopping_cart.setOnClickListener(this);
		to_shopping_cart = (TextView) findViewById(R.id.to_shopping_cart);
		to_shopping_cart.setOnClickListener(this);
		
		
		rl_mer_name_layout = (RelativeLayout) findViewById(R.id.rl_mer_name_layout);
		rl_mer_name_layout.setOnClickListener(this);
		tv_mer_name = (TextView) findViewById(R.id.tv_mer_name);

		mer_loop_viewpager = (RelativeLayout) findViewById(R.id.mer_loop_viewpager);
		mer_top_viewpager = (LinearLayout) findViewById(R.id.mer_top_viewpager);
		mer_dots_ll = (LinearLayout) findViewById(R.id.mer_dots_ll);
		
		common_mer_webview = (WebView) findViewById(R.id.common_mer_webview);
		purchase_info_common = (page_ItemView) findViewById(R.id.purchase_info_common);
		net_evaluate_common = (page_ItemView) findViewById(R.id.net_evaluate_common);
		
		purchase_info_common.setOnClickListener(this);
		net_evaluate_common.setOnClickListener(this);
		
		share_popup_ = (RelativeLayout) findViewById(R.id.share_popup_);
		// Clears any action left in the shared static by an earlier instance.
		actionType = 0;
	}

	@Override
	public void dealLogicAfterInitView() {
		// With an explicit type extra the layout is chosen here: "1" gives the travel footer,
		// anything else the regular footer with cart and merchant row. With no extra, parseData
		// chooses.
		if (cmType != null) {
			if (cmType.equals("1")) {
				center_title.setText("旅游详情");
				travel_details_foot.setVisibility(View.VISIBLE);
				ll_to_shopping_cart.setVisibility(View.GONE);
				rl_mer_name_layout.setVisibility(View.GONE);
				common_details_foot.setVisibility(View.GONE);
			}else{
				center_title.setText("商品详情");
				rl_mer_name_layout.setVisibility(View.VISIBLE);
				ll_to_shopping_cart.setVisibility(View.VISIBLE);
				common_details_foot.setVisibility(View.VISIBLE);
				travel_details_foot.setVisibility(View.GONE);
			}
		}
		// Runs after initView because the response handler writes into the bound views.
		initData(MerId, MerSvcType);
	}

	private void initData(String id, String svctype) {
		// Requests the product detail; a matching recode goes to parseData, any other recode shows
		// the server's msg, and a null result or no network shows a toast.
		if(NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
			// 请求网络
			Request request = RequestMaker.getInstance()
					.getMerchantDetails_two(id, svctype);
			getNetWorkDate(request, new OnCompleteListener<GetCMMerDetailResponse>() {
				@Override
				public void onComplete(GetCMMerDetailResponse result, String resultString) {
					if(result!= null){
						if ("000000".equals(result.recode)) {	
							LogUtil.show("普通商品 "+
									"-------------------------------------------------------------" +
									" 链接成功 ! ");
							parseData(result);
						}else {
							showToast(result.msg);
						}
					}else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}else {
			showToast(getString(R.string.network_is_not_available));
		}
	}

	protected void parseData(GetCMMerDetailResponse result) {
		// The layout is picked from the response only when no type extra was given.
		if (cmType == null) {
			if (result.cmDetail.typeCode.equals("1")) {
				center_title.setText("旅游详情");
				travel_details_foot.setVisibility(View.VISIBLE);
				ll_to_shopping_cart.setVisibility(View.GONE);
				rl_mer_name_layout.setVisibility(View.GONE);
				common_details_foot.setVisibility(View.GONE);
			}else if(MerSvcType != null){
				// A timed sale needs a non-"0" MerSvcType and typeCode "0": it shows the
				// countdown, uses the travel footer as buy button and hides cart, merchant row and
				// favourite. Other combinations leave the layout as inflated.
				if(!MerSvcType.equals("0") && result.cmDetail.typeCode.equals("0")){
					center_title.setText("商品详情");
					
					countDown.setVisibility(View.VISIBLE);
					
					travel_details_foot.setVisibility(View.VISIBLE);
					ll_to_shopping_cart.setVisibility(View.GONE);
					rl_mer_name_layout.setVisibility(View.GONE);
					common_details_foot.setVisibility(View.GONE);
					all_mer_collection_ll.setVisibility(View.GONE);
				}
			} else {
				center_title.setText("商品详情");
				rl_mer_name_layout.setVisibility(View.VISIBLE);
				ll_to_shopping_cart.setVisibility(View.VISIBLE);
				common_details_foot.setVisibility(View.VISIBLE);
				travel_details_foot.setVisibility(View.GONE);
			}
		}
		
		LogUtil.show(result.toString());
		// New lists replace any from an earlier response.
		imageList = new ArrayList<CMDImageList>();
		imageList.clear();
		imageList.addAll(result.cmDetail.imageList);
		// isFav and merId are kept for upDataCollection, which toggles the favourite from these
		// values.
		isFav = result.cmDetail.isFav;
		merId = result.cmDetail.id;
		type = result.cmDetail.type;
		for (int i = 0; i < result.cmDetail.imageList.size(); i++) {
			LogUtil.show(result.cmDetail.imageList.get(i).path);
		}
		propertyList = new ArrayList<CMMerProperList>();
		propertyList.clear();
		propertyList.addAll(result.cmDetail.propertyList);

		cmdb = result.cmDetail;
		
		// Image paths in response order; the carousel and the dot row are both built from this
		// list, so their counts match.
		strImageList = new ArrayList<String>();
		for (int i = 0; i < imageList.size(); i++) {
			strImageList.add(imageList.get(i).path);
		}
		
		// Copies name, id, prices, discount, main image and sales into the object passed to the
		// purchase popup and buy screens.
		comList = new MerDetailBeanByPass();
		
		comList.name = cmdb.name;
		comList.id = cmdb.id;
		comList.price = cmdb.price;
		comList.originPrice = cmdb.originPrice;
		comList.discount = cmdb.discount;
		comList.mainImg = cmdb.mainImg;
		comList.sales = cmdb.sales;
		
		fillData(cmdb);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void fillData(CMDetailBean cmdb) {
		addHeaderView(strImageList);
		ChangeView();
		common_into_shopping_cart.setOnClickListener(this);
		common_mer_buy.setOnClickListener(this);
		travel_mer_buy.setOnClickListener(this);
		
		all_mer_collection_ll.setOnClickListener(this);
		all_mer_collection.setOnClickListener(this);
		
		net_evaluate_common.setTitle(getString(R.string.user_evaluation) + "（"
				+ cmdb.reviewsNum + "）");
		
		// "1" shows ic_collect and any other value ic_collect_p, the same mapping
		// parseCollectionData uses after a toggle.
		if(cmdb.isFav.equals("1")){
			all_mer_collection.setBackgroundResource(R.drawable.ic_collect);
		}else{
			all_mer_collection.setBackgroundResource(R.drawable.ic_collect_p);
		}
		
		// These three must be set before toSetSkipeTime, which reads them to pick countdown or
		// started state.
		skipeCount = cmdb.specificationBalance;
		mCurTime = cmdb.currentTime;
		mStartTime = cmdb.startTime;
		
		toSetSkipeTime();
		
		tv_inventory.setText("库存:" + cmdb.specificationBalance + "件");
		common_mer_introduce.setText(cmdb.name);
		common_mer_price.setText("RMB " + cmdb.price);
		common_mer_original_price.setText("RMB " + cmdb.originPrice);
		common_mer_avtivity_.setText(cmdb.discount+getString(R.string.discount_));
		common_mer_volume.setText(getString(R.string.seles_count) + cmdb.sales);
		
		if(cmdb.commondityMerchant != null){
			tv_mer_name.setText(cmdb.commondityMerchant);
		}
		
		// The description field is loaded as a URL with JavaScript on and caching off, and the
		// custom client keeps followed links inside this WebView.
		common_mer_webview.getSettings().setJavaScriptEnabled(true);
		common_mer_webview.setWebViewClient(new webViewClient());
		common_mer_webview.setWebChromeClient(new WebChromeClient());
		common_mer_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		common_mer_webview.loadUrl(cmdb.description);
		
		
	}

	class webViewClient extends WebViewClient {
		/**
		 * Loads every followed link in the same WebView and returns true so the system does not
		 * hand the URL to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		};
	}
	
	@SuppressLint("SimpleDateFormat")
	private void toSetSkipeTime() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (mCurTime != null && mStartTime != null) {
				Date d1 = df.parse(mCurTime);
				Date d2 = df.parse(mStartTime);
				diff = d2.getTime() - d1.getTime();
				// A positive diff shows the countdown; zero or negative means the start has
				// passed.
				if(diff > 0){
					rl_time_layout.setVisibility(View.VISIBLE);
					daojishi_rl.setVisibility(View.VISIBLE);
					tv_is_start.setVisibility(View.GONE);
					
					// Each part is the remainder after removing larger units: 90061000 / 86400000
					// = 1 day, remaining 3661000 / 3600000 = 1 hour, remaining 61000 / 60000 = 1
					// minute, remaining 1000 / 1000 = 1 second.
					mDay = diff / (1000 * 60 * 60 * 24);
					mHour = (diff - mDay * (1000 * 60 * 60 * 24))
							/ (1000 * 60 * 60);
					mMin = (diff - mDay * (1000 * 60 * 60 * 24) - mHour
							* (1000 * 60 * 60)) / (1000 * 60);
					mSecond = (diff - mDay * (1000 * 60 * 60 * 24) - mHour
							* (1000 * 60 * 60) - mMin * (1000 * 60)) / 1000;

					isSkipe = false;
					isSkipeStart = false;
					isRun = true;
					// isRun was just set, so the tick thread starts whenever a countdown is shown.
					if (isRun) {
						startRun();
					}
				}else{
					isSkipeStart = true;
					rl_time_layout.setVisibility(View.GONE);
					daojishi_rl.setVisibility(View.GONE);
					tv_is_start.setVisibility(View.VISIBLE);
					// A stored balance of "0" shows the end message without polling; any other
					// balance starts the stock-polling thread.
					if (skipeCount.equals("0")) {
						tv_is_start.setText("秒杀结束！");
					} else {
						
						isRun = false;
						isSkipe = true;
						isSkipeStart = true;
						
						if(isSkipe){
							startRunSkipe();
						}
						tv_is_start.setText("秒杀开始！");						
					}
				}
				
				LogUtil.show(mDay + "天" + mHour + "小时" + mMin + "分");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the carousel height from the screen width. Example: width 720 gives 720 × 0.637037… ≈
	 * 458.67, plus 0.5 truncated to 459.
	 */
	private void ChangeView() {
		int lsw = DensityUtil.getWidth(this);
		float lheight = (float) (lsw * 0.6370370370370371);
		mer_loop_viewpager.getLayoutParams().height = (int) (lheight + 0.5);

	}

	/**
	 * Builds a new auto-rolling carousel for the given image URLs and installs it in the header.
	 */
	private void addHeaderView(final List<String> strImageList) {
		merViewPager = new MerViewPager(SoftApplication.softApplication);
		// The dots must exist before setPointList hands them to the pager.
		initPointList();
		merViewPager.setImageUrls(strImageList);
		merViewPager.setPointList(pointList);
		merViewPager.startRoll();
		merViewPager
				.setOnItemClickListener(new MerViewPager.IOnItemClickListener() {

					@Override
					public void onItemClick(int position) {
							new Intent(AllMerDetails.this,MorePicActivity.class);
							strImageList.size();
					}
				});

		// Clearing first keeps a repeated load from stacking a second pager.
		mer_top_viewpager.removeAllViews();
		mer_top_viewpager.addView(merViewPager);
	}

	/**
	 * Builds one dot per image, the first marked checked and the rest unchecked; an empty image
	 * list yields no dots.
	 */
	private void initPointList() {
		pointList = new ArrayList<ImageView>();

		mer_dots_ll.removeAllViews();
		for (int i = 0; i < strImageList.size(); i++) {
			ImageView point = new ImageView(this);
			if (i == 0) {
				point.setBackgroundResource(R.drawable.loop_point_checked);
			} else {
				point.setBackgroundResource(R.drawable.loop_point_uncheck);
			}
			pointList.add(point);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, not scaled by density.
			params.leftMargin = 8;
			params.rightMargin = 8;

			point.setLayoutParams(params);
			mer_dots_ll.addView(point);
		}
	}

	@Override
	public void onClickEvent(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_mer_name_layout:
			intent = new Intent(this,AllMerDetailListActivity.class);
			intent.putExtra("mer_name", cmdb.commondityMerchant);
			intent.putExtra("mer_id", cmdb.commondityMerchantId);
			break;
		case R.id.purchase_info_common:
			intent = new Intent(this, PurchaseInfoActivity.class);
			intent.putExtra("mer_tips_", cmdb.tips);
			break;
		
		case R.id.net_evaluate_common:
			intent = new Intent(this, CommonCommentList.class);
			sb = new StringBuffer();
			intent.putExtra("mer_id", cmdb.id);
			break;
			
		case R.id.ll_to_shopping_cart:
			 intent = new Intent(this,ShoppingCartActivity.class);
			 break;
			 
		case R.id.to_shopping_cart:
			 intent = new Intent(this,ShoppingCartActivity.class);
			 break;
			 
		case R.id.travel_mer_buy:
			// Timed-sale path: a dialog is prepared on every tap, and the purchase popup opens
			// only once the sale has started and stock is not "0".
			if(MerSvcType != null){
				if (!MerSvcType.equals("0") && cmdb != null) {
					
					skipeDlg = new SkipeDialogAlert(this);
					skipeDlg.setCanceledOnTouchOutside(true);
					skipeDlg.setCancelable(true);
					skipeDlg.setDialogListener(new SkipeDialogAlert.DialogListener() {
						
						@Override
						public void onClick(boolean flag) {
							disSkipeDlg();					
						}
					});
								
					if (isSkipeStart) {
						if(!skipeCount.equals("0")){
							CommonBuyBefore();
						}else{
							skipeDlg.setMessage("亲，秒杀已结束！！！");
							skipeDlg.show();
						}
					}else{
						skipeDlg.setMessage("秒杀未开始,请耐心等待！！！");
						skipeDlg.show();
					}
				}
			}else{
				// Travel items go to the travel buy screen with the copied subset and the full
				// detail, or to login first if the user is not signed in.
				if (SoftApplication.softApplication.isLogin()) {
					intent = new Intent(this, TravelBuyPageActivityII.class);
					intent.putExtra("travel_buying", comList);
					intent.putExtra("travel_property_", cmdb);
				} else {
					intent = new Intent(this, LoginActivity.class);
				}
			}
			break;
			
		case R.id.common_into_shopping_cart:
			addShoppingCartBefor();
			break;
		case R.id.common_mer_buy:
			if (cmdb != null) {
				// Clears the application-wide sale marker before an ordinary purchase; buyThisMer
				// sets it again when MerSvcType is present.
				softApplication.setIsSkipe(null);
				CommonBuyBefore();
			}
			break;
			
		case R.id.title_details_back_ll:
			// Clearing isSkipe stops the stock-polling thread on its next loop check.
			isSkipe = false;
			finishActivity();
			break;
		case R.id.title_go_back:
			isSkipe = false;
			finishActivity();
			break;
			
		case R.id.title_go_home_ll:
			intent = new Intent(this,HomeActivity.class);
			break;

		case R.id.title_go_home:
			intent = new Intent(this,HomeActivity.class);
			break;
			
		case R.id.title_go_share_ll:
			popShare();
			break;

		case R.id.title_go_share:
			popShare();
			break;
		case R.id.all_mer_collection_ll:
			if (SoftApplication.softApplication.isLogin()) {
				upDataCollection();
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			break;
		case R.id.all_mer_collection:
			if (SoftApplication.softApplication.isLogin()) {
				upDataCollection();
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	
	/**
	 * Recreated on each timed-sale tap; disSkipeDlg dismisses it if showing and drops the
	 * reference.
	 */
	SkipeDialogAlert skipeDlg = null;
	/**
	 * Stock balance as text, first from the detail response and then from each poll.
	 */
	private String skipeCount;
	public void disSkipeDlg(){
		if(skipeDlg != null ){
			if(skipeDlg.isShowing()){
				skipeDlg.dismiss();
			}
			skipeDlg = null;
		}
	}
	
	/**
	 * The favourite value last requested by upDataCollection; it stays null if the user never
	 * toggles, and finishActivity returns it to the caller.
	 */
	String flag;

	/**
	 * Requests the opposite of the current isFav. The loading dialog is shown before the network
	 * check, so each branch, success or failure, ends in failCollectionDate to dismiss it.
	 */
	private void upDataCollection() {
		if (isFav.equals("1")) {
			flag = "0";
		} else if(isFav.equals("0")){
			flag = "1";
		}
		ld.show(getFragmentManager(), "COLLECTION_CM");
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// 请求 网络
			Request request = RequestMaker.getInstance()
					.getCommonMerchantCollection(merId, flag);
			getNetWorkDate(request, new OnCompleteListener<AddCommonCollectionResponse>() {
				@Override
				public void onComplete(AddCommonCollectionResponse result,
						String resultString) {
					if (result != null) {
						if ("000000".equals(result.recode)) {
							
							LogUtil.show("普通商品 "+
									"-------------------------------------------------------------" +
									" 链接成功 ! ");
							// State is updated only on a matching recode, then the dialog is
							// dismissed.
							parseCollectionData(result);
							failCollectionDate();
						} else {
							showToast(result.msg);
							failCollectionDate();
						}
					} else {
						showToast(getString(R.string.server_error));
						failCollectionDate();
					}
				}
			});
		} else {
			showToast(getString(R.string.network_is_not_available));
			failCollectionDate();
		}
	}

	protected void failCollectionDate() {
		ld.dismiss();
	}

	/**
	 * Updates the icon and isFav to the requested value, so the next tap toggles back.
	 */
	protected void parseCollectionData(AddCommonCollectionResponse result) {
		if(flag.equals("1")){
			all_mer_collection.setBackgroundResource(R.drawable.ic_collect);
		}else if(flag.equals("0")){
			all_mer_collection.setBackgroundResource(R.drawable.ic_collect_p);
		}
		isFav = flag;
	}
	
	
	/**
	 * Marks the pending action as a purchase and shows the popup, reusing one instance and
	 * refreshing its data on later taps.
	 */
	private void CommonBuyBefore() {
		actionType = BUYTHIS;
		if (popCar == null) {
			popCar = new PopupShoppingCart(this, comList ,cmdb.propertyList);
			popCar.showAtLocation(share_popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else {
			popCar.setNewData(comList, cmdb.propertyList);
			popCar.showAtLocation(share_popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}


	private StringBuffer sb = null;

	/**
	 * Overwrites comList's id and price with the chosen specification's, then opens the order
	 * screen with the quantity, the product type and a buying type of 1.
	 */
	private void buyThisMer(String number , String id , String price) {
		comList.id = id;
		comList.price = price;
		
		intent = new Intent(this, CommonOrderActivity.class);
		intent.putExtra("common_buying", comList);
		intent.putExtra("common_mer_buy_number_", number);
		intent.putExtra("mer_buy_type_", type);
		intent.putExtra("common_buying_type_", 1);
		
		if(MerSvcType != null){
			softApplication.setIsSkipe(MerSvcType);
		}
		startActivity(intent);

	}

	JSONArray jarr;
	/**
	 * Marks the pending action as add-to-cart; the popup shown is the same one the buy button
	 * uses, so only actionType tells setCtrlResult what to do.
	 */
	private void addShoppingCartBefor() {
		actionType = SHOPPINGCART;
		addShoppingCart();
		
	}
	private void addShoppingCart(){
		if (popCar == null) {
			popCar = new PopupShoppingCart(this, comList ,cmdb.propertyList);
			popCar.showAtLocation(share_popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else {
			popCar.setNewData(comList, cmdb.propertyList);
			popCar.showAtLocation(share_popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		 
	}
	
	/**
	 * Filled by parseData from the detail response and read by upDataCollection.
	 */
	private String isFav = null ;
	private String merId = null;
	
	/**
	 * The share popup is built once with whatever TEST_IMAGE held at the first tap and then
	 * reused.
	 */
	private void popShare() {
		if (popShare == null) {
			popShare = new PopupShare(this,TEST_IMAGE);
			popShare.showAtLocation(share_popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else{
			popShare.showAtLocation(share_popup_, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * When opened with mer_info_ 1, returns the favourite flag under result code 10004 before
	 * closing.
	 */
	private void finishActivity() {
		if (from == 1) {
			Intent data = new Intent();
			data.putExtra("mer_delete_is", flag);
			setResult(10004, data);
			finish();
		}else {
			finish();
 		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isSkipe = false;
			if (from == 1) {
				Intent data = new Intent();
				data.putExtra("mer_delete_is", flag);
				setResult(10004, data);
				finish();
			}else {
				finish();
	 		}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private int num = 5;

	/** 获取屏幕参数 */
	private void getScreenDimension() {
		// Screen size in pixels, stored when the layout is set.
		DisplayWidth = DensityUtil.getWidth(this);
		DisplayHeight = DensityUtil.getHeight(this);
	}
	
	/**
	 * Initialises the share library and registers three platforms, Sina Weibo, WeChat friends and
	 * WeChat Moments, each with its own Id and SortId.
	 */
	private void initShareSDK() {
        ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");

        HashMap<String,Object> hashMapSina = new HashMap<String,Object>();
        hashMapSina.put("Id","1");
        hashMapSina.put("SortId","1");
        hashMapSina.put("AppKey","YOUR_SINA_APP_KEY");
        hashMapSina.put("AppSecret","YOUR_SINA_APP_SECRET");
        hashMapSina.put("RedirectUrl","http://www.sharesdk.cn");
        hashMapSina.put("ShareByAppClient","false");
        hashMapSina.put("Enable","true");
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMapSina);

        HashMap<String,Object> hashMapWei = new HashMap<String,Object>();
        hashMapWei.put("Id","4");
        hashMapWei.put("SortId","4");
        hashMapWei.put("AppId","YOUR_WECHAT_APP_ID");
        hashMapWei.put("AppSecret","YOUR_WECHAT_APP_SECRET");
        hashMapWei.put("BypassApproval","false");
        hashMapWei.put("Enable","true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMapWei);
        
        HashMap<String,Object> hashMapWeif = new HashMap<String,Object>();
        hashMapWeif.put("Id","3");
        hashMapWeif.put("SortId","3");
        hashMapWeif.put("AppId","YOUR_WECHAT_APP_ID");
        hashMapWeif.put("AppSecret","YOUR_WECHAT_APP_SECRET");
        hashMapWeif.put("BypassApproval","false");
        hashMapWeif.put("Enable","true");
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMapWeif);
    }
	
	protected void onDestroy() {
		super.onDestroy();
		// Stops the share library when this screen is destroyed.
		ShareSDK.stopSDK();
	}
	
	/**
	 * Receives the popup's choice and dispatches on actionType: cart adds it through the network
	 * and buy opens the order screen, each sending the user to login instead when not signed in;
	 * with actionType 0 nothing happens.
	 */
	public void setCtrlResult(String number , String id, String price) {
		this.number = number;
		this.id = id;
		this.price = price;
		
		if (actionType == SHOPPINGCART){
			if(!SharedPrefHelper.getInstance().getIsLogin()) {
				Intent intent= new Intent(AllMerDetails.this,LoginActivity.class);
				startActivity(intent);
			} else {
				
				 
				LogUtil.show(new StringBuilder(String.valueOf(number))
				.append("    ").append(id).toString());
				
				// The cart request takes a one-element array, for example
				// [{"id":"12","quantity":"2"}].
				jarr = new JSONArray();
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("id", id);
					jobj.put("quantity",number);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				jarr.put(jobj);
				LogUtil.show("jarr.toString() " + jarr.toString());
				addToShoppingCart(jarr);
			}
			
			
		} else if (actionType == BUYTHIS){
			
			if(!SharedPrefHelper.getInstance().getIsLogin()) {
				Intent intent= new Intent(AllMerDetails.this,LoginActivity.class);
				startActivity(intent);
			} else {
				buyThisMer(number,id,price );
			}
		}
	}
	
	/**
	 * Posts the cart entry; a matching recode shows the added-to-cart toast, any other recode the
	 * server's msg, and a null result or no network an error toast.
	 */
	private void addToShoppingCart(JSONArray jarr) {
		if(NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)){
			// 请求网络
			Request request = RequestMaker.getInstance()
					.getAddShoppingCart(jarr);
			getNetWorkDate(request, new OnCompleteListener<AddShoppingCartResponse>() {
				@Override
				public void onComplete(AddShoppingCartResponse result, String resultString) {
					if(result!= null){
						if ("000000".equals(result.recode)) {	
							LogUtil.show("getServerDetails "+
									"-------------------------------------------------------------" +
									" 链接成功 ! ");
							showToast(getString(R.string.already_add_shopping_cart));
						}else {
							showToast(result.msg);
						}
					}else {
						showToast(getString(R.string.server_error));
					}
				}
			});
		}else {
			showToast(getString(R.string.network_is_not_available));
		}
	}
}
