/*
 * An Android screen for logging in with a phone number and an SMS verification code. Tapping the
 * code button runs getSmsData: it checks the number, starts a background countdown that locks the
 * button, and sends a signed SMS request. Tapping OK runs beforeSubmit, which sends a signed
 * registration request; on success it saves the session keys and chooses where to go next. A
 * country popup sets the region label and dial prefix, and it is placed using a width measured in
 * onStart. The back button, the title back controls and the back key all open LoginActivity and
 * finish this screen.
 */
package com.brameria.beibeiyou.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.login.response.GetRegistResponse;
import com.brameria.beibeiyou.login.response.GetSmsResponse;
import com.brameria.beibeiyou.login.view.CouponDialogAlert;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: PhoneLoginActivity
 * @Description: 注册 找回密码公用 界面
 */
public class PhoneLoginActivity extends BaseActivity {
	private EditText forget_edit_verification_code, forget_phone;
	private Button forget_get_verification_code, forget_ok;
	private View forget_title;
	private LinearLayout title_back_ll;
	/**
	 * Read from the "regist_login_from" intent extra, false by default; the shown code only logs
	 * it.
	 */
	private boolean JumpMake = false;
	private ImageButton other_back_title;
	private TextView other_title_text, id_phone;
	private TextView tv_phone_country;
	private LinearLayout rl_phone_country,ll_parent_layout;
	/**
	 * Cached language flag that the countdown handler reads when the timer reaches zero.
	 */
	private boolean language;
	private PopupWindow m_popupWindow; // 下拉列表弹出框 ; 
	private View contentView,v_pop;
	private RelativeLayout layout_chinese,layout_english,layout_korean,layout_thai;
	private TextView tv_chinese, tv_english, tv_korean, tv_thai;
	/**
	 * mWidth is the measured width of tv_phone_country, set on its first layout pass and used to
	 * place the popup.
	 */
	private int mWidth,mHeight;
	private RelativeLayout header_layout;
    
    @Override
    public void setContentLayout() {
    	setContentView(R.layout.activity_login_phone);
    }

	@Override
	public void dealLogicBeforeInitView() {
		language = SharedPrefHelper.getInstance().getLanguageBool( );
		JumpMake = getIntent().getBooleanExtra("regist_login_from", false);
		LogUtil.show(JumpMake + "  JumpMake");
	}

	@Override
	public void initView() {
		forget_edit_verification_code = (EditText) findViewById(R.id.forget_edit_verification_code);
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		forget_get_verification_code = (Button) findViewById(R.id.forget_get_verification_code);
		forget_ok = (Button) findViewById(R.id.forget_ok);
		forget_get_verification_code.setOnClickListener(this);
		forget_ok.setOnClickListener(this);
		
		forget_title = findViewById(R.id.forget_title);
		forget_title.setBackgroundColor(getResources().getColor(R.color.white));
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		
		tv_phone_country = (TextView) findViewById(R.id.tv_phone_country);
		rl_phone_country = (LinearLayout) findViewById(R.id.rl_phone_country);
		ll_parent_layout = (LinearLayout) findViewById(R.id.ll_parent_layout);
		id_phone = (TextView) findViewById(R.id.id_phone);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		tv_phone_country.setOnClickListener(this);
		title_back_ll.setVisibility(View.VISIBLE);
		other_back_title.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getResources().getString(R.string.tv_login_phone));
		// The code button's starting text size depends on the language flag: 12 when it is true, 8
		// otherwise.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			forget_get_verification_code.setTextSize(12);
		} else {
			forget_get_verification_code.setTextSize(8);
		}
		// initPopView must run before setListener, because setListener attaches a listener to
		// contentView, which initPopView creates.
		initPopView();
		setListener();
	}
	/**
	 * Adds a one-shot layout listener so the label's width is read only after it has been
	 * measured; before layout, getWidth returns 0.
	 */
	@Override
	protected void onStart() {
		/* 获取列表项的位置 、大小 */
		ViewTreeObserver vto2 = tv_phone_country.getViewTreeObserver();     
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {     
                  
             @Override     
             public void onGlobalLayout() {     
                // Removing the listener on its first call makes it fire once for each onStart, not
                // on every later layout pass.
                tv_phone_country.getViewTreeObserver().removeGlobalOnLayoutListener(this);    
                tv_phone_country.getHeight();
                // Until this runs, mWidth stays 0 and the popup's x position is computed from the
                // label's left edge alone.
                mWidth = tv_phone_country.getWidth();
             }     
        });  
		
		super.onStart();
	}

	/* 初始化 popupWindow */
	private void initPopView() {
		contentView = getLayoutInflater().inflate(R.layout.t_ui_phone_pop, null, true);
		layout_chinese = (RelativeLayout) contentView.findViewById(R.id.layout_chinese);
		layout_english = (RelativeLayout) contentView.findViewById(R.id.layout_english);
		layout_korean = (RelativeLayout) contentView.findViewById(R.id.layout_korean);
		layout_thai = (RelativeLayout) contentView.findViewById(R.id.layout_thai);
		tv_chinese = (TextView) contentView.findViewById(R.id.tv_chinese);
		tv_english = (TextView) contentView.findViewById(R.id.tv_english);
		tv_korean = (TextView) contentView.findViewById(R.id.tv_korean);
		tv_thai = (TextView) contentView.findViewById(R.id.tv_thai);
		v_pop = (View) contentView.findViewById(R.id.v_pop);
		layout_chinese.setOnClickListener(this);
		layout_english.setOnClickListener(this);
		layout_korean.setOnClickListener(this);
		layout_thai.setOnClickListener(this);
		// The popup is 45% of the screen wide and wraps its content in height; passing true makes
		// it focusable, so it takes key input and can be dismissed with back.
		m_popupWindow = new PopupWindow(contentView, (int)(getScreenWidth()*0.45f), // 宽度 ;
				LayoutParams.WRAP_CONTENT, // 高度;
				true); // 是否获得焦点 ;

		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup dismisses it.
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow.setOutsideTouchable(true);
		// Dismissal always restores the parent layout to full opacity, undoing the 0.7 dim applied
		// when the popup is shown.
		m_popupWindow.setOnDismissListener(onDismissListener);
	}
	
	/* Listener item */
	private void setListener() {
		// A tap on the popup content outside the four items closes it; item taps go to
		// onClickEvent, because their listener is the activity.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_popupWindow.dismiss();
			}
		});
	}
	/**
	 * Dims only ll_parent_layout, not the whole window; View.setAlpha needs API 11, which is why
	 * the lint check is suppressed.
	 */
	@SuppressLint("NewApi") 
	public void backgroundAlpha(float bgAlpha)  
	{  
		ll_parent_layout.setAlpha(bgAlpha);
	}
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {  

        @Override  
        public void onDismiss() {  
        	backgroundAlpha(1f);  
        }     
    };  
	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_phone_country:
			try {
				// Any popup already open is closed first so that it reopens at the freshly
				// computed position.
				if (m_popupWindow.isShowing()) {
					m_popupWindow.dismiss();
				}
				int[] location = new int[2];
				int[] mlocation = new int[2];
				rl_phone_country.getLocationOnScreen(location);
				tv_phone_country.getLocationInWindow(mlocation);
				// The x expression reduces to mlocation[0] + mWidth - popupWidth, which lines the
				// popup's right edge up with the label's right edge. Example: label left 700,
				// width 200, popup 486 gives x = 414. The y value is the top of rl_phone_country
				// on screen.
				m_popupWindow.showAtLocation(rl_phone_country, Gravity.NO_GRAVITY, getScreenWidth()-m_popupWindow.getWidth()-(getScreenWidth()-(mlocation[0]+mWidth)),
						location[1]);
				int position = getScreenWidth()-m_popupWindow.getWidth()-(getScreenWidth()-(mlocation[0]+mWidth));
				LogUtil.show("90dp="+(getScreenWidth())+"[]"+(mlocation[0])+"[]"+mWidth+"[]"+m_popupWindow.getWidth()+"[]"+(position)+"[]"+location[0]);
				backgroundAlpha(0.7f);
			} catch (Exception e) {
				// Any exception raised while showing the popup is reported to the user as a toast
				// of its message.
				Toast.makeText(PhoneLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.forget_get_verification_code:
			getSmsData();
			break;
		case R.id.forget_ok:
			beforeSubmit();
			break;
		// Each country item sets the label and its dial prefix, then closes the popup; getSmsData
		// later picks the prefix by matching this label text.
		case R.id.layout_chinese:
			tv_phone_country.setText("中国大陆");
			id_phone.setText("+86");
			m_popupWindow.dismiss();
			break;
		// The English item only closes the popup, so the previous label and prefix stay in place.
		case R.id.layout_english:
			m_popupWindow.dismiss();
			break;
		case R.id.layout_korean:
			tv_phone_country.setText("韩国");
			id_phone.setText("+82");
			m_popupWindow.dismiss();
			break;
		case R.id.layout_thai:
			tv_phone_country.setText("泰国");
			id_phone.setText("+66");
			m_popupWindow.dismiss();
			break;

		// Both back controls and the back key do the same thing: open LoginActivity and finish
		// this activity.
		case R.id.title_back_ll:
			startActivity(new Intent(PhoneLoginActivity.this, LoginActivity.class));
			finish();
			break;
		case R.id.other_back_title:
			startActivity(new Intent(PhoneLoginActivity.this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Coupons from a successful registration response are appended here; the shown code never
	 * clears the list.
	 */
	private List<NewCouponsList.NewCoupons> couponList = new ArrayList<NewCouponsList.NewCoupons>();
	private String verification_code;
	/**
	 * beforeSubmit sets phone to the raw input, while getSmsData overwrites it with the prefixed
	 * number; beforeSubmit reassigns it before each use.
	 */
	private String phone;

	/**
	 * The phone number is checked first, then the code; the first empty one gets a toast and no
	 * request is sent.
	 */
	private void beforeSubmit() {//  提交
		verification_code = forget_edit_verification_code.getText().toString()
				.trim();
		phone = forget_phone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phone)) {
			Toast.makeText(this, getString(R.string.input_phone_number),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNullOrEmpty(verification_code)) {
			Toast.makeText(this, getString(R.string.verification_code_is_not_),
					Toast.LENGTH_SHORT).show();
		} else {	
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionId", SoftApplication.softApplication.getSessionId());
			// The version is fixed at "4.0" here, while getSmsData sends the app's version name.
			params.put("version", "4.0");
			params.put("signType", "MD5");
			params.put("phoneNo", phone); 
			params.put("captcha", verification_code);
			// The map returned by GetSign.getSignStr replaces params only after every field has
			// been put.
			params = GetSign.getSignStr(params);
			Request request = RequestMaker.getInstance().getRegist(params);
			// On the shown paths, this progress dialog is dismissed only on failure; on success
			// the activity finishes or shows the coupon dialog instead.
			showProgressDialog(getResources().getString(R.string.regist_in));
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetRegistResponse>() {
						@Override
						public void onComplete(GetRegistResponse result,
								String resultString) {
							if (result != null) {
								// A recode of 000012 takes the success path, which saves the login
								// flag with the phone, plus the encrypt key, sign key and session
								// id taken from the application.
								if ("000012".equals(result.recode)) {
									LogUtil.show("注册成功＝" + result.msg + "反回码"
											+ result.recode);
									LogUtil.show(" sessionId!");
									SharedPrefHelper.getInstance().setIsLogin(
											true, phone, null);
									SharedPrefHelper.getInstance()
											.setEncryptKey(
													SoftApplication.softApplication.getEncryptKey());
									SharedPrefHelper.getInstance().setSignKey(
											SoftApplication.softApplication.getSignKey());
									SharedPrefHelper.getInstance()
											.setSPSessionId(
													SoftApplication.softApplication
															.getSessionId());
									// result.newCouponList is dereferenced without a null check;
									// only its inner couponList is checked.
									if (result.newCouponList.couponList != null) {
										couponList
												.addAll(result.newCouponList.couponList);
									}
									// Navigation order: a pay-flow login just finishes back to the
									// caller; otherwise isSkipe equal to "1" also finishes;
									// otherwise coupons show a dialog that leads to HomeActivity;
									// otherwise it goes straight to HomeActivity. Every branch
									// sets the login flags to true.
									if (SoftApplication.softApplication.isPayLogin()) {
										SoftApplication.softApplication
												.setLoginMake(true);
										SoftApplication.softApplication
												.setLoginSuccess(true);
										finish();
									} else if (PhoneLoginActivity.this.softApplication.getIsSkipe() != null 
											&& PhoneLoginActivity.this.softApplication.getIsSkipe().equals("1")) {
										SoftApplication.softApplication
												.setLoginMake(true);
										SoftApplication.softApplication
												.setLoginSuccess(true);
										finish();
									}else if (couponList != null
											&& couponList.size() > 0) {
										// The dialog cannot be cancelled by a touch or by back, so
										// its listener is the only way forward.
										couponsDlg = new CouponDialogAlert(
												PhoneLoginActivity.this,
												couponList);
										couponsDlg
												.setCanceledOnTouchOutside(false);
										couponsDlg
												.setCancelable(false);
										couponsDlg
												.getWindow()
												.setBackgroundDrawableResource(
														R.color.transparent);
										couponsDlg
												.setDialogListener(new CouponDialogAlert.DialogListener() {
													@Override
													public void onClick(
															boolean flag) {
														// The listener ignores its flag, so either choice
														// clears the dialog and goes to HomeActivity.
														disCouponsDlg();
														startActivity(new Intent(
																PhoneLoginActivity.this,
																HomeActivity.class));
														SoftApplication.softApplication
																.setLoginMake(true);
														SoftApplication.softApplication
																.setLoginSuccess(true);
														finish();
													}
												});
										couponsDlg
												.show();
									} else {
										startActivity(new Intent(PhoneLoginActivity.this,
												HomeActivity.class));
										SoftApplication.softApplication.setLoginMake(true);
										SoftApplication.softApplication.setLoginSuccess(true);
										finish();
									}
								} else {
									// A non-success recode shows the server's message and hides
									// the progress dialog, so the user can retry.
									showToast(result.msg);
									dismissProgressDialog();
								}
							} else {
								showToast(getString(R.string.server_error));
								dismissProgressDialog();
							}
						}

					});
		}
	}

	private CouponDialogAlert couponsDlg;

	/**
	 * Returns true only if a dialog existed; the reference is set to null either way, so a second
	 * call returns false.
	 */
	public boolean disCouponsDlg() {
		boolean isDismiss = false;
		if (couponsDlg != null) {
			if (couponsDlg.isShowing()) {
				couponsDlg.dismiss();
			}
			couponsDlg = null;
			isDismiss = true;
		}
		return isDismiss;
	}

	private void getSmsData() {
		String mPhone = forget_phone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(mPhone)) {
			Toast.makeText(this, getString(R.string.input_phone_number), Toast.LENGTH_SHORT).show();
		} else {
				// The prefix is picked by comparing the country label text, and the prefixed value
				// is stored in phone and logged. phoneNo in the request carries mPhone as typed.
				if( mPhone != null && tv_phone_country.getText().toString().equals("中国大陆") ){
						phone = "86" + mPhone;
				}else if( mPhone != null && tv_phone_country.getText().toString().equals("韩国") ){
						phone = "82" + mPhone;
				}else if( mPhone != null && tv_phone_country.getText().toString().equals("泰国") ){
						phone = "66" + mPhone;
				}
		// The countdown starts before the request is sent, so the button stays locked for the full
		// timer even if the request fails.
		setVerificationView();
			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionId", SoftApplication.softApplication.getSessionId());
			params.put("version", SoftApplication.softApplication.getAppVersionName());
			params.put("signType", "MD5");
			params.put("phoneNo", mPhone);
			// The request carries "type" set to "5".
			params.put("type", "5");
			LogUtil.show(phone + "mPhone");
			params = GetSign.getSignStr(params);
			Request request = RequestMaker.getInstance().getSmsCode(params);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetSmsResponse>() {
						@Override
						public void onComplete(GetSmsResponse result,
								String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("短信获取成功");
									// parserData runs only on a recode of 000000; other codes show
									// result.msg.
									parserData(result);
								} else {
									showToast(result.msg);
								}
							} else {
								showToast(getString(R.string.server_error));
							}
						}

					});
		}
	}

	private String smsCode;

	protected void parserData(GetSmsResponse result) {
		// The code returned in the response is kept in smsCode; this assumes smsBean is present.
		smsCode = result.smsBean.smsCode;
		LogUtil.show(" ： 验证码 ！ ");
	}
    private Thread timePicker;
	/**
	 * Makes the button unclickable and unfocusable, then counts down on a background thread; the
	 * handler re-enables it at zero.
	 */
	protected void setVerificationView() {
		forget_get_verification_code.setClickable(false);
		forget_get_verification_code.setFocusable(false);
    	timePicker = new Thread(new Runnable() {
			@Override
			public void run() {
				// Counts from count (60) down to 0 inclusive, sleeping one second before each
				// step. That posts 61 messages: the first shows 60 after about 1 s, and the last
				// shows 0 after about 61 s.
				for(int i = count;i >= 0;i--){
					try {
						Thread.sleep(1000);
	    				Message msg = new Message();
	    				msg.arg1 = i;
	    				msg.what = 100;
	    				// View updates are posted through handler, because this background thread
	    				// must not touch views directly.
	    				handler.sendMessage(msg);
					} catch (InterruptedException e) {
	    				e.printStackTrace();
	    			}
				}
			}
        });
        timePicker.start();
	}

	/**
	 * A Handler created without a looper binds to the thread that builds the activity, which is
	 * the main thread, so handleMessage can update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 100){

				forget_get_verification_code.setBackgroundResource(R.drawable.bg_getver_gray);
				forget_get_verification_code.setTextSize(11);
				// Each tick shows the localized prefix followed by the remaining seconds in
				// parentheses, on a gray background.
				forget_get_verification_code.setText(getString(R.string.second_restart) + "(" + msg.arg1 + ")");
				LogUtil.show(msg.arg1 + "秒后重新获取");
				// When the count reaches zero, the button's original text and background are
				// restored and it becomes clickable and focusable again.
				if(msg.arg1 <= 0){
					if (language) {
						forget_get_verification_code.setTextSize(14);
					}else {
						forget_get_verification_code.setTextSize(8);
					}
					forget_get_verification_code.setText(getResources().getString(R.string.get_verification_code));
					forget_get_verification_code.setBackgroundResource(R.drawable.bg_btn_getver);
					forget_get_verification_code.setTextSize(12);
					forget_get_verification_code.setClickable(true);
					forget_get_verification_code.setFocusable(true);
				}
			}
		}
	};
	  /**
	   * The back key is consumed, returning true and opening LoginActivity; every other key goes
	   * to the default handling.
	   */
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean isSuccess = false;
	        if (keyCode == KeyEvent.KEYCODE_BACK) {    
	        	startActivity(new Intent(PhoneLoginActivity.this, LoginActivity.class));
				PhoneLoginActivity.this.finish();
	    		isSuccess = true;
	    	}else {
	    		isSuccess =  super.onKeyDown(keyCode, event);
	    	}
			return isSuccess;
		}
	/**
	 * The countdown length in seconds; it is a field initialised when the activity is constructed,
	 * so it is already 60 when the thread reads it.
	 */
	private int count = 60;

}
