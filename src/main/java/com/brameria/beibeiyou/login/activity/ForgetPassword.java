/*
 * Runs the forgotten-password screen: the user picks a dial prefix from a popup anchored on the
 * country label, requests an SMS code for a phone number, then submits that code with a new
 * password. beforeSubit validates the form, encrypts the password with DesUtil and passes it to
 * subitNewPassword. On a "000000" reply, parserNewPwdData hands the same encrypted password to
 * RestartLogin, which logs in, stores the session through SharedPrefHelper and closes screens.
 * getSmsData starts a countdown thread whose messages the main-thread handler turns into button
 * text. mWidth is only filled after the first layout pass registered in onStart, and the popup's
 * horizontal position depends on it.
 */
package com.brameria.beibeiyou.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.brameria.beibeiyou.framework.response.GetLoginResponse;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomeActivity;
import com.brameria.beibeiyou.login.response.GetForgetPwdResponse;
import com.brameria.beibeiyou.login.response.GetSmsResponse;
import com.brameria.beibeiyou.login.utils.DesUtil;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassword extends BaseActivity {

	private EditText forget_edit_verification_code;// 验证码
	private EditText forget_edit_pwd;// 新密码
	private EditText forget_edit_confirm_pwd;// 确认密码
	private EditText forget_phone;// 手机号
	private Button forget_get_verification_code;// 获取验证码按钮
	/**
	 * Filled by beforeSubit from the form; newPwd is replaced by its encrypted form before it is
	 * submitted.
	 */
	private String verification_code;
	private String newPwd;
	private String confirmPwd;
	private Button forget_ok;// 提交参数
	/**
	 * Set by parserData from a successful SMS response.
	 */
	private String smsCode;// 验证码
	private String phone;
	private RelativeLayout header_layout;
	private ImageButton other_back_title;
	private TextView other_title_text;
	private LinearLayout ll_parent_layout, title_back_ll;
	private ImageView forget_show_pwd;// 显示密码
	/**
	 * Looked up with the same id as forget_edit_pwd, so the show-password toggle affects the
	 * new-password field only, not the confirmation field.
	 */
	private EditText forget_pwd;
	/**
	 * Read from the "regist_login_from" extra; when true, RestartLogin opens HomeActivity after
	 * login instead of only finishing.
	 */
	private boolean JumpMake = false;// 从登录界面跳转过来，登录成功后关闭两个界面
	private View forget_title;
	/**
	 * True selects "cn" as language_value and the larger button text sizes; false selects "en".
	 */
	private boolean language;
	private String language_value;// 语言
	private TextView tv_phone_country, id_phone;
	private LinearLayout rl_phone_country;
	// 国际区号弹框页面控件
	private RelativeLayout layout_chinese, layout_english, layout_korean, layout_thai;
	private TextView tv_chinese, tv_english, tv_korean, tv_thai;
	private View v_pop;
	private View contentView;
	/**
	 * Size of tv_phone_country in pixels, captured after layout in onStart; zero until the first
	 * layout pass completes.
	 */
	private int mHeight, mWidth;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_forgetpassword);

	}

	/**
	 * 区域管理 国际化
	 */
	@Override
	public void dealLogicBeforeInitView() {

		language = SharedPrefHelper.getInstance().getLanguageBool();
		// Defaults to false when the extra is absent.
		JumpMake = getIntent().getBooleanExtra("regist_login_from", false);
		LogUtil.show(JumpMake + "  JumpMake");
	}

	@Override
	public void initView() {
		forget_edit_verification_code = (EditText) findViewById(R.id.forget_edit_verification_code);
		forget_edit_pwd = (EditText) findViewById(R.id.forget_edit_pwd);
		forget_edit_confirm_pwd = (EditText) findViewById(R.id.forget_edit_confirm_pwd);
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		forget_get_verification_code = (Button) findViewById(R.id.forget_get_verification_code);
		forget_ok = (Button) findViewById(R.id.forget_ok);
		forget_show_pwd = (ImageView) findViewById(R.id.forget_show_pwd);
		forget_pwd = (EditText) findViewById(R.id.forget_edit_pwd);
		forget_show_pwd.setOnClickListener(this);
		forget_get_verification_code.setOnClickListener(this);
		forget_ok.setOnClickListener(this);
		forget_title = findViewById(R.id.forget_title);
		forget_title.setBackgroundColor(getResources().getColor(R.color.white));
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		tv_phone_country = (TextView) findViewById(R.id.tv_phone_country);
		rl_phone_country = (LinearLayout) findViewById(R.id.rl_phone_country);
		ll_parent_layout = (LinearLayout) findViewById(R.id.ll_parent_layout_f);
		id_phone = (TextView) findViewById(R.id.id_phone);

		tv_phone_country.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		title_back_ll.setVisibility(View.VISIBLE);
		other_back_title.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getResources().getString(R.string.update_password));
		// Button text size depends on the stored language flag: 12 when true, 8 otherwise.
		if (SharedPrefHelper.getInstance().getLanguageBool()) {

			forget_get_verification_code.setTextSize(12.0f);
		} else {

			forget_get_verification_code.setTextSize(8.0f);
		}

		// initPopView must run before setListener, because setListener attaches to contentView,
		// which initPopView inflates.
		initPopView();
		setListener();

	}

	@Override
	protected void onStart() {
		ViewTreeObserver vto = tv_phone_country.getViewTreeObserver();
		// The listener removes itself on its first call, so the size is captured once per onStart;
		// each onStart registers a new one.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {

				tv_phone_country.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				mHeight = tv_phone_country.getHeight();
				mWidth = tv_phone_country.getWidth();

			}
		});
		super.onStart();

	}

	/**
	 * 
	 * @Title: initPopView
	 * @Description: 初始化弹框界面
	 * @return void
	 */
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
		// The popup is focusable and 45% of the screen width wide; for example, a 1080px-wide
		// screen gives 486px.
		m_popupWindow = new PopupWindow(contentView, (int) (getScreenWidth() * 0.45f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets taps outside the popup
		// dismiss it.
		m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		m_popupWindow.setOutsideTouchable(true);
		m_popupWindow.setOnDismissListener(onDismissListener);

	}

	/**
	 * 
	 * @Title: setListener
	 * @Description: 设置弹出pop的监听事件
	 * @return void
	 */
	private void setListener() {
		// Clicks on the popup content that no option row consumes close the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_popupWindow.dismiss();
			}
		});
	}

	/**
	 * Every dismissal restores the full opacity that the country-label click lowered, whether it
	 * comes from an option, an outside tap or a contentView click.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {// 实现pop关闭监听器

		@Override
		public void onDismiss() {

			backgroundAlpha(1f);

		}
	};

	private PopupWindow m_popupWindow;

	/**
	 * Dims only ll_parent_layout, not the whole window, to shade the form while the popup is open.
	 */
	public void backgroundAlpha(float bgAlpha) {

		ll_parent_layout.setAlpha(bgAlpha);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		// 国际号码选择下拉框
		case R.id.tv_phone_country:
			try {

				// Dismisses an already open popup before showing it again at a freshly computed
				// position.
				if (m_popupWindow.isShowing()) {
					m_popupWindow.dismiss();
				}
				int[] location = new int[2];
				int[] mlocation = new int[2];

				rl_phone_country.getLocationOnScreen(location);
				tv_phone_country.getLocationInWindow(mlocation);
				// x reduces to mlocation[0] + mWidth - popup width, which lines up the popup's
				// right edge with the label's right edge. Example: screen 1080, popup 486, label
				// at x 700 with width 200 gives 1080-486-180 = 414, and 414+486 = 900. y is the
				// top of rl_phone_country on screen.
				m_popupWindow.showAtLocation(rl_phone_country, Gravity.NO_GRAVITY, getScreenWidth() - m_popupWindow.getWidth() - (getScreenWidth() - (mlocation[0] + mWidth)), location[1]);
				// Recomputes the same x only so it can be logged.
				int position = getScreenWidth() - m_popupWindow.getWidth() - (getScreenWidth() - (mlocation[0] + mWidth));
				LogUtil.show("90dp=" + getScreenWidth() + "[]" + mlocation[0] + "[]" + mWidth + "[]" + m_popupWindow.getWidth() + "[]" + position + "[]" + location[0]);

				backgroundAlpha(0.7f);
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT);
			}

			break;
		case R.id.forget_get_verification_code:// 获取验证码
			getSmsData();
			break;
		case R.id.forget_show_pwd:
			// 判断按钮状态是否为显示密码；
			// 如果是则改为隐藏密码显示并将图标设置为显示密码
			// 如果不是则改为显示密码 并将图标设置为隐藏密码
			if (!pwdStatus) {
				forget_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				forget_show_pwd.setBackgroundResource(R.drawable.ic_open);
				pwdStatus = true;
			} else if (pwdStatus) {
				forget_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				forget_show_pwd.setBackgroundResource(R.drawable.ic_hint_pwd);
				pwdStatus = false;
			}
			break;
		case R.id.forget_ok:// 提交数据
			beforeSubit();
			break;
		// Each option sets the label and the dial prefix shown in id_phone; layout_english only
		// closes the popup and keeps the current selection.
		case R.id.layout_chinese:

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
		case R.id.other_back_title:// 点击返回按钮，返回上一层界面
			finish();
			break;
		default:
			break;
		}
	}

	private boolean pwdStatus = false;// 记录当前显示密码按钮的状态

	/**
	 * Checks run in a fixed order and stop at the first failure with a toast: phone, new password
	 * present, length 8 to 20, character mix, verification code, then a match with the
	 * confirmation field.
	 */
	private void beforeSubit() {
		verification_code = forget_edit_verification_code.getText().toString().trim();
		newPwd = forget_edit_pwd.getText().toString().trim();
		phone = forget_phone.getText().toString().trim();
		// 手机号验证
		if (StringUtil.isNullOrEmpty(phone)) {
			Toast.makeText(this, getString(R.string.input_phone_number), 0).show();
			return;
		}
		// 判断密码的合法性
		if (StringUtil.isNullOrEmpty(newPwd)) {
			Toast.makeText(this, getString(R.string.safe_input_new_pwd), 0).show();
			return;
		}
		// Length is counted after trim, so surrounding spaces don't count.
		if (newPwd.length() < 8 || newPwd.length() > 20) {
			Toast.makeText(this, getString(R.string.pwd_leight), 0).show();
			return;
		} else if (!newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$")) {
			Toast.makeText(this, getString(R.string.pwd_com_number_char), 0).show();
			return;
		}

		// 判断验证码是否为空
		if (StringUtil.isNullOrEmpty(verification_code)) {
			Toast.makeText(this, getString(R.string.verification_code_is_not_), 0).show();
			return;
		}
		// The comparison uses the plain text, before newPwd is replaced by its encrypted form.
		if (newPwd.equals(forget_edit_confirm_pwd.getText().toString().trim())) {
			newPwd = DesUtil.desEncrypt(SoftApplication.softApplication.getEncryptKey(), newPwd);
			// If encryption returns an empty string, nothing is sent and no message is shown.
			if (!TextUtils.isEmpty(newPwd)) {
				if (language) {
					language_value = "cn";
				} else {
					language_value = "en";
				}
				subitNewPassword(phone, verification_code, newPwd, language_value);

			}
		} else {

			Toast.makeText(softApplication, getResources().getString(R.string.two_password_error), Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 提交修改密码
	 * 
	 * @param phone
	 *            手机号
	 * @param verification_code
	 *            验证码
	 * @param newPwd
	 *            加密后的新密码
	 * @param language_value
	 *            语言
	 */
	private void subitNewPassword(final String phone, String verification_code, final String newPwd, String language_value) {
		// On success the progress dialog stays open, because RestartLogin closes it after the
		// follow-up login; every failure branch closes it here.
		showProgressDialog(getString(R.string.data_loading));
		Request request = RequestMaker.getInstance().getForgetPassword(verification_code, phone, newPwd, "cn");
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetForgetPwdResponse>() {

			@Override
			public void onComplete(GetForgetPwdResponse result, String resultString) {
				if (result != null) {
					// Only recode "000000" counts as success; any other code shows the server's
					// msg.
					if ("000000".equals(result.recode)) {
						LogUtil.show("获取新密码..");

						parserNewPwdData(result, phone, newPwd);
					} else {
						showToast(result.msg);
						dismissProgressDialog();
					}
				} else {
					dismissProgressDialog();
					showToast(getString(R.string.server_error));
				}
			}
		});

	}

	/**
	 * Pwd is the already encrypted password and is passed on unchanged as the login credential.
	 */
	protected void parserNewPwdData(GetForgetPwdResponse result, String phone, String Pwd) {

		LogUtil.show(" 获取新密码  = result.msg = " + result.msg);
		RestartLogin(phone, Pwd);
	}

	/**
	 * 重新登录
	 * 
	 * @param phone
	 * @param newPwd
	 */
	private void RestartLogin(final String phone, final String newPwd) {

		// Logs in with the encrypted new password, the same value that setIsLogin stores later.
		Request request = RequestMaker.getInstance().getRequestByLogin(phone, newPwd);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetLoginResponse>() {

			@Override
			public void onComplete(GetLoginResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						// 设置登陆成功
						SoftApplication.softApplication.setLoginStatus(true);
						LogUtil.show("login  成功 ！" + "       " + result.msg + "   " + result.recode);
						String pwdEncrypt = newPwd;
						LogUtil.show(result.msg);
						// 设置用户登陆状态为已登录
						SoftApplication.softApplication.setLoginStatus(true);
						// Stores the login flag, the phone and the encrypted password, then copies
						// the application's current encrypt key, sign key and session id into
						// SharedPrefHelper.
						SharedPrefHelper.getInstance().setIsLogin(true, phone, pwdEncrypt);
						SharedPrefHelper.getInstance().setEncryptKey(SoftApplication.softApplication.getEncryptKey());
						SharedPrefHelper.getInstance().setSignKey(SoftApplication.softApplication.getSignKey());
						SharedPrefHelper.getInstance().setSPSessionId(SoftApplication.softApplication.getSessionId());
						// 关闭登陆界面
						dismissProgressDialog();
						// Finishes whatever activity SoftApplication currently holds, if there is
						// one, before this screen closes itself.
						Activity activity = SoftApplication.softApplication.getActivity();
						dismissProgressDialog();

						if (activity != null) {
							activity.finish();
						}
						// With JumpMake, the application's login flag is set and HomeActivity
						// opens with the same "regist_login_from" extra; in both branches this
						// screen finishes.
						if (JumpMake) {
							SoftApplication.softApplication.setLoginMake(true);
							Intent login = new Intent(ForgetPassword.this, HomeActivity.class);
							login.putExtra("regist_login_from", true);
							startActivity(login);
							dismissProgressDialog();
							finish();
						} else {
							dismissProgressDialog();
							finish();
						}

					} else {
						showToast(result.msg);
						LogUtil.show("abcabc" + result.recode + " ");
						dismissProgressDialog();
					}
				} else {
					LogUtil.show("123123");
					dismissProgressDialog();
					showToast(getString(R.string.server_error));

				}
			}
		});
	}

	/**
	 * Clears the login state in memory and in preferences, passing nulls for phone and password,
	 * then opens LoginActivity and closes this screen.
	 */
	protected void loginOut() {

		SoftApplication.softApplication.setLoginStatus(false);
		SharedPrefHelper.getInstance().setIsLogin(false, null, null);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 获取手机短信
	 * 
	 */
	private void getSmsData() {
		// The countdown starts as soon as the phone field is non-empty, before the request is sent
		// and whatever its outcome.
		String phone = forget_phone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phone)) {
			Toast.makeText(this, getString(R.string.input_phone_number), 0).show();
			return;
		} else {

			/**
			 * 设置验证倒数
			 */
			setVerificationView();

		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("sessionId", SoftApplication.softApplication.getSessionId());
		params.put("version", SoftApplication.softApplication.getAppVersionName());
		params.put("signType", "MD5");
		params.put("phoneNo", phone);
		params.put("type", "4");
		// The signed map returned by GetSign.getSignStr replaces params and is what the request
		// carries.
		params = GetSign.getSignStr(params);
		Request request = RequestMaker.getInstance().getSmsCode(params);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetSmsResponse>() {

			@Override
			public void onComplete(GetSmsResponse result, String resultString) {

				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("短信获取成功");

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

	/**
	 * A success response is expected to carry smsBean, since it is dereferenced without a check.
	 */
	protected void parserData(GetSmsResponse result) {
		smsCode = result.smsBean.smsCode;
		// 验证码本身不写入日志
		LogUtil.show(" ： 验证码 ！ ");

	}

	// 验证码倒数
	private int count = 60;

	/**
	 * Disables the button, then a background thread sleeps one second before each message and
	 * sends arg1 from count down to 0. That makes 61 messages: the first reads 60 after one
	 * second, and the last reads 0 after 61 seconds.
	 */
	protected void setVerificationView() {

		forget_get_verification_code.setClickable(false);
		forget_get_verification_code.setFocusable(false);
		new Thread() {
			public void run() {
				for (int i = count; i >= 0; i--) {
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						msg.arg1 = i;
						msg.what = 100;
						handler.sendMessage(msg);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * The handler is created on the thread that builds the activity, so the no-argument Handler
	 * runs handleMessage on the main looper, where changing the button is allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {

				// Every tick greys the button and shows the remaining seconds after the restart
				// text.
				forget_get_verification_code.setBackgroundResource(R.drawable.bg_getver_gray);

				forget_get_verification_code.setTextSize(11.0f);

				forget_get_verification_code.setText(getString(R.string.second_restart) + "(" + msg.arg1 + ")");
				LogUtil.show(msg.arg1 + "秒后重新获取");
				// At 0 the original label, background and clickability come back, so a new code
				// can be requested.
				if (msg.arg1 <= 0) {
					if (language) {
						forget_get_verification_code.setTextSize(14.0f);
					} else {
						forget_get_verification_code.setTextSize(8.0f);
					}
					forget_get_verification_code.setText(getResources().getString(R.string.get_verification_code));

					forget_get_verification_code.setBackgroundResource(R.drawable.bg_btn_getver);

					forget_get_verification_code.setTextSize(12.0f);
					forget_get_verification_code.setClickable(true);
					forget_get_verification_code.setFocusable(true);
				}
			}
		}
	};

}
