/*
 * Drives phone-number registration: the user picks a dialing region from a popup, requests an SMS
 * code, enters a password and an optional invite code, and submits. beforeRegist validates the
 * input, DES-encrypts the password and sends a signed registration request. On success a coupon
 * dialog appears, and closing it calls Login with the same phone and encrypted password. Login
 * persists the session and credentials through SharedPrefHelper, then finishes this screen and,
 * depending on the extra read in dealLogicBeforeInitView, opens HomeActivity. After each SMS
 * request a background countdown thread posts to handler, which keeps the SMS button disabled for
 * about a minute.
 */
package com.brameria.beibeiyou.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.response.GetLoginResponse;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.bean.NewCouponsList;
import com.brameria.beibeiyou.login.bean.UserInfo;
import com.brameria.beibeiyou.login.response.GetRegistResponse;
import com.brameria.beibeiyou.login.response.GetSmsResponse;
import com.brameria.beibeiyou.login.utils.DesUtil;
import com.brameria.beibeiyou.login.utils.RSAUtil;
import com.brameria.beibeiyou.login.view.CouponDialogAlert;
import com.brameria.beibeiyou.splash.GetInitAppResponse;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends BaseActivity
{
	private EditText regist_phone;
	private EditText regist_pwd;
	private ImageView regist_show_pwd;
	private EditText verification_code;
	private EditText regist_invite_code;
	private Button ok;
	private Button get_verification_code;
	private TextView id_phone;// 电话地区选择
	private View regist_title;

	private TextView other_title_text;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;

	private TextView tv_phone_country;
	private LinearLayout rl_phone_country;
	private LinearLayout ll_parent_layout;

	private UserInfo userInfo;
	/**
	 * False while the password is masked; onClickEvent flips it together with the transformation
	 * method and the eye icon.
	 */
	private boolean pwdStatus = false;

	private PopupWindow m_popupWindow;
	private View contentView;
	private RelativeLayout layout_chinese;
	private RelativeLayout layout_english;
	private RelativeLayout layout_korean;
	private TextView tv_chinese;
	private TextView tv_english;
	private TextView tv_korean;
	private TextView tv_thai;
	private RelativeLayout layout_thai;
	private View v_pop;
	/**
	 * Width of tv_phone_country, captured once by the layout listener in onStart and used to
	 * right-align the region popup; it stays 0 until the first layout pass.
	 */
	private int mWidth;
	private int mHeight;

	/**
	 * Captured when the activity is constructed; getNewAppSessionId RSA-encrypts these copies,
	 * while beforeRegist and Login read the keys from SoftApplication again.
	 */
	private String encryptKey = SoftApplication.softApplication.getEncryptKey();
	private String signKey = SoftApplication.softApplication.getSignKey();
	private String encryptedEncryptKey = null;
	private String encryptedSignKey = null;
	/**
	 * Trimmed phone saved by beforeRegist and reused by Login, so Login depends on a registration
	 * attempt having run first.
	 */
	private String rsgistPhone;
	/**
	 * Holds the plain password during validation, then its DES-encrypted form; the encrypted value
	 * is what Login sends and what gets persisted.
	 */
	private String registPwd;
	private String registInviteCode;
	private String smsCode;
	private CouponDialogAlert couponsDlg;

	private RelativeLayout header_layout;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.regist_activity2);
	}

	/**
	 * Read from the launching intent, default false; when true, a successful Login opens
	 * HomeActivity and passes the same extra onward.
	 */
	private boolean JumpMake = false;
	@Override
	public void dealLogicBeforeInitView()
	{
		Intent intent = getIntent();
		JumpMake = intent.getBooleanExtra("regist_login_from", false);
		LogUtil.show(JumpMake+"    jumpmake");
	}

	@Override
	public void initView()
	{
		userInfo = new UserInfo();
		verification_code = (EditText) findViewById(R.id.edit_verification_code);
		get_verification_code = (Button) findViewById(R.id.edit_get_verification_code);
		regist_phone = (EditText) findViewById(R.id.regist_phone);
		regist_pwd = (EditText) findViewById(R.id.regist_edit_pwd);
		regist_invite_code = (EditText) findViewById(R.id.regist_invite_code);
		regist_show_pwd = (ImageView) findViewById(R.id.regist_show_pwd);
		tv_phone_country = (TextView) findViewById(R.id.tv_phone_country);
		rl_phone_country = (LinearLayout) findViewById(R.id.rl_phone_country);
		ll_parent_layout = (LinearLayout) findViewById(R.id.ll_parent_layout_r);
		id_phone = (TextView) findViewById(R.id.id_phone);
		ok = (Button) findViewById(R.id.ok);
		// The SMS button text is 8sp when getLanguageBool is false and 12sp when it is true.
		if (!SharedPrefHelper.getInstance().getLanguageBool())
		{
			get_verification_code.setTextSize(8);
		}
		else
		{
			get_verification_code.setTextSize(12);
		}

		regist_title = findViewById(R.id.regist_title);
		regist_title.setBackgroundColor(getResources().getColor(R.color.white));

		other_title_text = (TextView) findViewById(R.id.other_title_text);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text.setText(getResources().getString(R.string.header_regist));
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setVisibility(View.VISIBLE);

		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);

		ok.setOnClickListener(this);
		get_verification_code.setOnClickListener(this);
		regist_show_pwd.setOnClickListener(this);
		ll_parent_layout.setOnClickListener(this);
		// initPopView must run before setListener, because setListener attaches to the contentView
		// that initPopView inflates.
		initPopView();
		setListener();
	}

	@Override
	protected void onStart()
	{
		ViewTreeObserver vto = tv_phone_country.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself on its first callback, so the width is read only
				// once, after layout has produced real sizes.
				tv_phone_country.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				/* get width of the view */
				tv_phone_country.getHeight();
				mWidth = tv_phone_country.getWidth();

			}
		});
		super.onStart();
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	private void initPopView()
	{
		contentView = getLayoutInflater().inflate(R.layout.t_ui_phone_pop, null, true);
		layout_chinese = ((RelativeLayout) contentView.findViewById(R.id.layout_chinese));
		layout_english = ((RelativeLayout) contentView.findViewById(R.id.layout_english));
		layout_korean = ((RelativeLayout) contentView.findViewById(R.id.layout_korean));
		layout_thai = ((RelativeLayout) contentView.findViewById(R.id.layout_thai));
		tv_chinese = ((TextView) contentView.findViewById(R.id.tv_chinese));
		tv_english = ((TextView) contentView.findViewById(R.id.tv_english));
		tv_korean = ((TextView) contentView.findViewById(R.id.tv_korean));
		tv_thai = ((TextView) contentView.findViewById(R.id.tv_thai));
		v_pop = contentView.findViewById(R.id.v_pop);
		tv_phone_country.setOnClickListener(this);
		layout_chinese.setOnClickListener(this);
		layout_english.setOnClickListener(this);
		layout_korean.setOnClickListener(this);
		layout_thai.setOnClickListener(this);
		// The popup is 45% of the screen width and focusable; the transparent background plus
		// outside-touchable lets a tap outside dismiss it, which fires onDismissListener.
		m_popupWindow = new PopupWindow(contentView, (int) (getScreenWidth() * 0.45f), LayoutParams.WRAP_CONTENT, true);
		m_popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		m_popupWindow.setOutsideTouchable(true);
		m_popupWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * Restores full window opacity whenever the popup closes, undoing the 0.7 dimming applied when
	 * it opens.
	 */
	private OnDismissListener onDismissListener = new OnDismissListener()
	{

		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}
	};

	private void setListener()
	{
		// A tap on the popup's root area closes it; the region rows have their own listeners in
		// onClickEvent.
		contentView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				m_popupWindow.dismiss();
			}
		});
	}

	/**
	 * Sets the alpha of the whole window, 0 fully transparent to 1 opaque; used to dim the screen
	 * behind the region popup.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.tv_phone_country:// 弹出是手机区域

			try
			{
				// Tapping the label while the popup is open closes it and shows it again at the
				// same spot, so two copies never stack.
				if (m_popupWindow.isShowing())
				{
					m_popupWindow.dismiss();
				}
				int[] location = new int[2];
				int[] mlocation = new int[2];
				rl_phone_country.getLocationOnScreen(location);
				tv_phone_country.getLocationInWindow(mlocation);
				// The x expression reduces to mlocation[0] + mWidth - popup width, which aligns
				// the popup's right edge with the label's right edge. For example, screen 1080,
				// popup 486, label at x 600 with width 200 gives x 314. The y value is the top of
				// the region row on screen.
				m_popupWindow.showAtLocation(rl_phone_country, Gravity.NO_GRAVITY, getScreenWidth() - m_popupWindow.getWidth()
						- (getScreenWidth() - (mlocation[0] + mWidth)), location[1]);
				int position = (getScreenWidth() - m_popupWindow.getWidth() - (getScreenWidth() - (mlocation[0] + mWidth)));
				LogUtil.show("90dp=" + getScreenWidth() + "[]" + mlocation[0] + "[]" + mWidth + "[]" + m_popupWindow.getWidth() + "[]" + position
						+ "[]" + location[0]);
				backgroundAlpha(0.7f);
			}
			catch (Exception e)
			{
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT);
			}

			break;

		case R.id.edit_get_verification_code:
			getSmsCode();
			break;
		case R.id.regist_show_pwd:
			// The first tap reveals the text and switches to the open-eye icon; the next tap masks
			// it again.
			if (!pwdStatus)
			{
				regist_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				regist_show_pwd.setBackgroundResource(R.drawable.ic_open);
				pwdStatus = true;
			}
			else if (pwdStatus)
			{
				regist_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				regist_show_pwd.setBackgroundResource(R.drawable.ic_hint_pwd);
				pwdStatus = false;
			}
			break;
		case R.id.ok:
			beforeRegist();
			break;
		case R.id.layout_chinese:
			// Each region row sets the visible label and the dial code in id_phone; layout_english
			// only closes the popup and keeps the current values.
			tv_phone_country.setText("中国大陆");
			id_phone.setText("+86");
			m_popupWindow.dismiss();
			break;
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
	 * Coupons from successful registration responses; the list is only appended to here and then
	 * handed to CouponDialogAlert.
	 */
	private List<NewCouponsList.NewCoupons> couponList = new ArrayList<NewCouponsList.NewCoupons>();
	/**
	 * Dismisses the coupon dialog if it is showing and drops the reference. Returns true whenever
	 * a dialog object existed, even a hidden one, and false when there was none.
	 */
	public boolean disCouponsDlg()
	{
		boolean bExistActiveDlg = false;

		if (couponsDlg != null)
		{
			if (couponsDlg.isShowing())
			{
				couponsDlg.dismiss();
			}
			couponsDlg = null;
			bExistActiveDlg = true;
		}

		return bExistActiveDlg;
	}

	/**
	 * An empty phone only shows a toast. Otherwise the countdown starts at once, before the
	 * response arrives, so the button stays locked for the full countdown whatever the server
	 * answers.
	 */
	private void getSmsCode()
	{
		String phone = regist_phone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phone))
		{
			Toast.makeText(RegistActivity.this, getString(R.string.phone_empty), Toast.LENGTH_SHORT).show();
		}
		else
		{
			changeSMSButton();

			Map<String, String> params = new HashMap<String, String>();
			params.put("sessionId", SoftApplication.softApplication.getSessionId());
			params.put("version", SoftApplication.softApplication.getAppVersionName());
			params.put("signType", "MD5");
			params.put("phoneNo", phone);
			params.put("type", "2");
			// GetSign.getSignStr returns the map that is actually sent, and it replaces params.
			params = GetSign.getSignStr(params);

			Request request = RequestMaker.getInstance().getSmsCode(params);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetSmsResponse>()
			{

				@Override
				public void onComplete(GetSmsResponse result, String resultString)
				{
					if (result != null)
					{
						// "000000" is the success code that every response handler here checks;
						// any other code shows the server's msg instead.
						if ("000000".equals(result.recode))
						{
							LogUtil.show("短信获取成功");
							// The returned code is kept in smsCode; a null response leads to the
							// server_error toast below.
							smsCode = result.smsBean.smsCode;
							LogUtil.show(" ： 验证码 ！ ");
						}
						else
							showToast(result.msg);
					}
					else
						showToast(getString(R.string.server_error));
				}
			});

		}
	}

	/**
	 * Starting value of the countdown, in seconds.
	 */
	private int count = 60;

	protected void changeSMSButton()
	{
		get_verification_code.setClickable(false);
		get_verification_code.setFocusable(false);
		// The thread sleeps one second before each message and sends arg1 from count down to 0.
		// With count 60 that is 61 messages, the last one (0) arriving after about 61 seconds. The
		// messages go through handler because only the UI thread may touch the button.
		new Thread()
		{
			public void run()
			{
				for (int i = count; i >= 0; i--)
				{
					try
					{
						Thread.sleep(1000);
						Message msg = new Message();
						msg.arg1 = i;
						msg.what = 100;
						handler.sendMessage(msg);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	Timer timer;
	TimerTask timerTask;
	TextView timeView;
	/**
	 * A no-arg Handler binds to the looper of the thread that constructs the activity, the main
	 * thread, so handleMessage may update views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 100)
			{
				// Every tick redraws the gray background and the remaining seconds; a tick with
				// arg1 of 0 also restores the normal label and background and makes the button
				// clickable again.
				get_verification_code.setBackgroundResource(R.drawable.bg_getver_gray);
				get_verification_code.setTextSize(11);
				get_verification_code.setText(getString(R.string.second_restart) + "(" + msg.arg1 + ")");
				LogUtil.show(msg.arg1 + "秒后重新获取");
				if (msg.arg1 <= 0)
				{
					if (SharedPrefHelper.getInstance().getLanguageBool())
					{
						get_verification_code.setTextSize(14);
					}
					else
					{
						get_verification_code.setTextSize(8);
					}
					get_verification_code.setText(getResources().getString(R.string.get_verification_code));
					get_verification_code.setBackgroundResource(R.drawable.bg_btn_getver);
					get_verification_code.setTextSize(12);
					get_verification_code.setClickable(true);
					get_verification_code.setFocusable(true);
				}

			}

		}
	};

	/**
	 * Checks, in order, phone, password, code, password length 8 to 20, then password format, and
	 * shows the message of the first check that fails. Only when every check passes is the
	 * password encrypted and the request sent.
	 */
	private void beforeRegist()
	{
		rsgistPhone = regist_phone.getText().toString().trim();
		registPwd = regist_pwd.getText().toString().trim();
		String verificationCode = verification_code.getText().toString().trim();
		registInviteCode = regist_invite_code.getText().toString().trim();
		LogUtil.show("registInviteCode=" + registInviteCode);
		if (StringUtil.isNullOrEmpty(rsgistPhone))
		{
			Toast.makeText(RegistActivity.this, getString(R.string.phone_number), Toast.LENGTH_SHORT).show();
		}
		else if (StringUtil.isNullOrEmpty(registPwd))
		{
			Toast.makeText(RegistActivity.this, getString(R.string.password), Toast.LENGTH_SHORT).show();
		}
		else if (StringUtil.isNullOrEmpty(verificationCode))
		{
			Toast.makeText(RegistActivity.this, getString(R.string.verification_code_is_not_), Toast.LENGTH_SHORT).show();
		}
		else if ((registPwd.length() < 8) || (registPwd.length() > 20))
		{

			Toast.makeText(RegistActivity.this, getString(R.string.pwd_leight), Toast.LENGTH_SHORT).show();
		}
		else if (!registPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$")) // 密码格式
		{
			Toast.makeText(RegistActivity.this, getString(R.string.pwd_com_number_char), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The password field is overwritten with its DES ciphertext under the app encrypt key;
			// an empty result skips the request without any message.
			registPwd = DesUtil.desEncrypt(SoftApplication.softApplication.getEncryptKey(), registPwd);
			if (!TextUtils.isEmpty(registPwd))
			{

				Map<String, String> params = new HashMap<String, String>();
				params.put("sessionId", SoftApplication.softApplication.getSessionId());
				params.put("version", "1.0");
				params.put("signType", "MD5");
				params.put("phoneNo", rsgistPhone);
				params.put("captcha", verificationCode);
				params.put("loginPwd", registPwd);
				params.put("invitationCode", registInviteCode);
				params = GetSign.getSignStr(params);

				Request request = RequestMaker.getInstance().getRegist(params);
				// The progress dialog stays up through the coupon dialog; it is dismissed only in
				// the failure branches here or when Login completes.
				showProgressDialog(getResources().getString(R.string.regist_in));
				getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetRegistResponse>()
				{

					@Override
					public void onComplete(GetRegistResponse result, String resultString)
					{
						if (result != null)
						{
							if ("000000".equals(result.recode))
							{
								LogUtil.show("注册成功 ！       " + result.msg + "   " + result.recode);
								LogUtil.show(" sessionId!");
								// Coupons are appended to the list that the dialog shares. The
								// dialog can't be cancelled by back or by an outside tap, so its
								// own button is the only path to Login.
								couponList.addAll(result.newCouponList.couponList);
								couponsDlg = new CouponDialogAlert(RegistActivity.this, couponList);
								couponsDlg.setCanceledOnTouchOutside(false);
								couponsDlg.setCancelable(false);
								couponsDlg.getWindow().setBackgroundDrawableResource(R.color.transparent);

								couponsDlg.setDialogListener(new CouponDialogAlert.DialogListener()
								{
									@Override
									public void onClick(boolean flag)
									{
										disCouponsDlg();
										Login();
									}
								});
								couponsDlg.show();
							}
							else
							{
								showToast(result.msg);
								dismissProgressDialog();
							}
						}
						else
						{
							dismissProgressDialog();
							showToast(getString(R.string.server_error));
						}

					}
				});
			}
		}
	}

	/**
	 * Logs in with the phone and the DES-encrypted password kept by beforeRegist. On success it
	 * marks the app logged in, persists the phone, encrypted password, keys and session id, and
	 * finishes both this screen and the activity that SoftApplication tracks.
	 */
	protected void Login()
	{
		Request request = RequestMaker.getInstance().getRequestByLogin(rsgistPhone, registPwd);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetLoginResponse>()
		{

			@Override
			public void onComplete(GetLoginResponse result, String resultString)
			{
				if (result != null)
				{
					if ("000000".equals(result.recode))
					{
						SoftApplication.softApplication.setLoginStatus(true);
						LogUtil.show("login  成功 ！       " + result.msg + "   " + result.recode);
						LogUtil.show(result.msg);
						SoftApplication.softApplication.setLoginStatus(true);
						SharedPrefHelper.getInstance().setIsLogin(true, rsgistPhone, registPwd);
						SharedPrefHelper.getInstance().setEncryptKey(SoftApplication.softApplication.getEncryptKey());
						SharedPrefHelper.getInstance().setSignKey(SoftApplication.softApplication.getSignKey());
						SharedPrefHelper.getInstance().setSPSessionId(SoftApplication.softApplication.getSessionId());

						// The activity returned by SoftApplication.getActivity, when it is not
						// null, is finished as well.
						Activity activity = SoftApplication.softApplication.getActivity();
						dismissProgressDialog();
						if (activity != null)
						{
							activity.finish();
						}
						// With JumpMake set, the login-made flag is raised and HomeActivity is
						// opened with the same extra; in either case this screen finishes.
						if (JumpMake)
						{
							SoftApplication.softApplication.setLoginMake(true);
							Intent loginintent = new Intent(RegistActivity.this, HomeActivity.class);
							loginintent.putExtra("regist_login_from", true);
							startActivity(loginintent);
							dismissProgressDialog();
							finish();
						}
						else
						{
							dismissProgressDialog();
							finish();

						}
					}
					else
					{
						showToast(result.msg);
						LogUtil.show("abcabc" + result.recode + " ");
						dismissProgressDialog();
					}
				}
				else
				{
					LogUtil.show("123123");
					dismissProgressDialog();
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	protected void setUserInfo(GetRegistResponse result)
	{

	}

	/*
	 * 
	 * 获得 new appsessionId
	 */
	protected void getNewAppSessionId()
	{
		// RSA-encrypts the two keys captured at construction and signs version, keys and signType.
		// On "000000" the returned session id goes into SoftApplication and userInfo. If
		// encryption throws, the fields keep their previous values, which are null on the first
		// call.
		String signType = "MD5";
		try
		{
			encryptedSignKey = RSAUtil.encrypt(null, signKey);
			encryptedEncryptKey = RSAUtil.encrypt(null, encryptKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "1.0");
		params.put("encryptedEncryptKey", encryptedEncryptKey);
		params.put("encryptedSignKey", encryptedSignKey);
		params.put("signType", "MD5");
		// Only the sign value is taken from the signed map; the request is built from the
		// individual values.
		Map<String, String> signParams = GetSign.getSignStr(params);
		String sign = signParams.get("sign");

		Request request = RequestMaker.getInstance().getRequestInitApp(version, sign, signType, encryptedEncryptKey, encryptedSignKey);

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetInitAppResponse>()
		{
			public void onComplete(GetInitAppResponse result, String resultString)
			{
				if (result != null)
				{
					if ("000000".equals(result.recode))
					{ // ret==0
						SoftApplication.softApplication.setSessionId(result.initAppBean.sessionId);
						userInfo.sessionId = result.initAppBean.sessionId;
						LogUtil.show("Constants.ERROR_CODE_OK == result.code是  返回数据   ：");
						LogUtil.show("result.initAppBean.sessionId == 是  返回数据   ：");
						RegistActivity.this.finish();
					}
					else
					{
						showToast(result.msg);
					}
					LogUtil.show("result  != null  welcomeActivity");
				}
				else
				{
					LogUtil.show("result  == null  welcomeActivity");
					showToast(getString(R.string.server_error));
				}
			}

		});
		// These lines run right after the request is queued, not from its callback, so
		// HomeActivity opens and this screen finishes without waiting for the session id.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		dismissProgressDialog();
		finish();
	}

}
