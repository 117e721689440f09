/*
 * Login screen for phone number and password, and the launch point for registration, login by
 * verification code and password recovery. The login button runs beforeLogin, which checks the
 * input and DES-encrypts the password with the application's encrypt key. login then sends the
 * request. On result code 000000 it marks the user as logged in, stores the phone number, the
 * encrypted password, the keys and the session id in SharedPrefHelper, and closes the screen.
 */
package com.brameria.beibeiyou.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.response.GetLoginResponse;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.login.utils.DesUtil;
import com.brameria.beibeiyou.util.StringUtil;

/**
 * 手机号 + 密码登录；注册、验证码登录、找回密码的入口
 */
public class LoginActivity extends BaseActivity {
	private EditText login_phone, login_pwd;
	private Button login_ok;
	private TextView login_regist, login_forget, tv_login_phone, other_title_text;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	/**
	 * beforeLogin sets these and login's callback reads them again, so pwd always holds the
	 * encrypted form, not the typed text.
	 */
	private String phone, pwd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login_activity);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// 注册 / 找回密码成功后由它们关闭本界面
		SoftApplication.softApplication.setActivity(this);
	}

	@Override
	public void initView() {
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		login_ok = (Button) findViewById(R.id.login_ok);
		login_regist = (TextView) findViewById(R.id.login_regist);
		login_forget = (TextView) findViewById(R.id.login_forget);
		tv_login_phone = (TextView) findViewById(R.id.tv_login_phone);
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setText(R.string.scr_login);
		// Every control uses this activity as its click listener; onClickEvent tells them apart by
		// view id.
		login_ok.setOnClickListener(this);
		login_regist.setOnClickListener(this);
		login_forget.setOnClickListener(this);
		tv_login_phone.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Fills in the phone number that SharedPrefHelper kept, if there is one, so only the
		// password needs typing.
		String last = SharedPrefHelper.getInstance().getIsLoginForPhone();
		if (last != null) {
			login_phone.setText(last);
		}
	}

	@Override
	public void onClickEvent(View view) {
		// Branches that open another screen only set intent here; the shared block at the end adds
		// the regist_login_from flag and starts that screen, and the login screen stays open.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.login_ok:
			beforeLogin();
			break;
		case R.id.login_regist:
			intent = new Intent(this, RegistActivity.class);
			break;
		case R.id.login_forget:
			intent = new Intent(this, ForgetPassword.class);
			break;
		case R.id.tv_login_phone:
			// 验证码登录界面返回时会重新打开登录界面
			intent = new Intent(this, PhoneLoginActivity.class);
			intent.putExtra("regist_login_from", true);
			startActivity(intent);
			// Unlike register and forgot-password, this branch closes the login screen and returns
			// early, so the shared block below never starts a second activity.
			finish();
			return;
		// Both back controls only close the screen.
		case R.id.title_back_ll:
		case R.id.other_back_title:
			finish();
			break;
		default:
			break;
		}
		if (intent != null) {
			intent.putExtra("regist_login_from", true);
			startActivity(intent);
		}
	}

	private void beforeLogin() {
		// Both inputs are trimmed, so spaces at either end never become part of the phone number
		// or the password.
		phone = login_phone.getText().toString().trim();
		String plain = login_pwd.getText().toString().trim();
		// The phone number is checked first, so when both fields are empty only the phone message
		// shows.
		if (StringUtil.isNullOrEmpty(phone)) {
			showToast(getString(R.string.phone_empty));
		} else if (StringUtil.isNullOrEmpty(plain)) {
			showToast(getString(R.string.password));
		} else {
			// desEncrypt returns null on any failure, such as a missing or too-short key; that
			// case shows a server error and sends no request.
			pwd = DesUtil.desEncrypt(SoftApplication.softApplication.getEncryptKey(), plain);
			if (TextUtils.isEmpty(pwd)) {
				showToast(getString(R.string.server_error));
				return;
			}
			login();
		}
	}

	private void login() {
		// The request is built from the fields, so beforeLogin must have filled phone and pwd
		// first.
		Request request = RequestMaker.getInstance().getRequestByLogin(phone, pwd);
		showProgressDialog(getString(R.string.scr_login_in));
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetLoginResponse>() {
			@Override
			public void onComplete(GetLoginResponse result, String resultString) {
				dismissProgressDialog();
				// A null result is reported as a server error; the progress dialog is dismissed in
				// every case.
				if (result == null) {
					showToast(getString(R.string.server_error));
				} else if ("000000".equals(result.recode)) {
					SoftApplication.softApplication.setLoginStatus(true);
					// Stores the encrypted password, then copies the encrypt key, sign key and
					// session id that SoftApplication currently holds into SharedPrefHelper.
					SharedPrefHelper.getInstance().setIsLogin(true, phone, pwd);
					SharedPrefHelper.getInstance().setEncryptKey(SoftApplication.softApplication.getEncryptKey());
					SharedPrefHelper.getInstance().setSignKey(SoftApplication.softApplication.getSignKey());
					SharedPrefHelper.getInstance().setSPSessionId(SoftApplication.softApplication.getSessionId());
					finish();
				} else {
					showToast(result.msg);
				}
			}
		});
	}
}
