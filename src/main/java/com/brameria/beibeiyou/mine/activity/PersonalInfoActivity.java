/*
 * Shows and edits the user's profile. After the views exist, dealLogicAfterInitView fetches the
 * profile behind the shared FragmentDialog and fills in the phone and nickname. Saving sends the
 * edited nickname, the server-supplied phoneNo and the typed code as a signed map. The code button
 * asks for an SMS for that same phoneNo and starts a countdown: a background thread posts ticks to
 * the handler, which updates the button and re-enables it at zero. phoneNo is set only by the
 * profile fetch, so saving or requesting a code before that fetch returns sends a null phone.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.login.activity.LoginActivity;
import com.brameria.beibeiyou.login.response.GetSmsResponse;
import com.brameria.beibeiyou.mine.response.GetPerInfoResponse;
import com.brameria.beibeiyou.mine.response.GetPersnoalInfoResponse;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 个人信息
 */
public class PersonalInfoActivity extends BaseActivity {

	private TextView phone_number;
	private EditText other_id;
	private EditText verification_code;
	private Button btn_save;
	private Button get_verification_code;
	private RelativeLayout rl_update_pwd;
	private RelativeLayout take_address;
	private LinearLayout title_back_ll;
private  ImageButton btn_back;
private TextView centerText;
@Override
public void setContentLayout() {
	setContentView(R.layout.activity_personal_info);
	SoftApplication.softApplication.add(this);
}
	@Override
	public void dealLogicBeforeInitView() {
	}

	/**
	 * Every branch of the callback dismisses the dialog shown here, including the null-result
	 * branch, which shows no message.
	 */
	private void initPerInfo() {

		fd.show(getSupportFragmentManager(), "perInfo");

		Request request = RequestMaker.getInstance().getPerInfo();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetPersnoalInfoResponse>() {

			@Override
			public void onComplete(GetPersnoalInfoResponse result, String resultString) {
				if (result != null) {
					// "000000" is the success recode checked by every request in this class.
					if ("000000".equals(result.recode)) {
						LogUtil.show("获取各人自列奥");
						parserPersnoalInfo(result);
						fd.dismiss();
					} else {
						showToast(result.msg);
						fd.dismiss();
					}

				} else {

					fd.dismiss();
				}

			}
		});

	}

	
	@Override
	public void initView() {
		phone_number = (TextView) findViewById(R.id.user_phone);
		other_id = (EditText) findViewById(R.id.personal_other_id);
		verification_code = (EditText) findViewById(R.id.personale_verification_code);
		get_verification_code = (Button) findViewById(R.id.personale_get_verification_code);
		btn_save = (Button) findViewById(R.id.personal_save);
		rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
		take_address = (RelativeLayout) findViewById(R.id.take_address);
		
		// The initial size is 12 or 8 depending on getLanguageBool. After a countdown the handler
		// restores 14 or 8, so the first size is never restored.
		if(SharedPrefHelper.getInstance().getLanguageBool())
		{
			get_verification_code.setTextSize(12);
		}
		else
		{
			get_verification_code.setTextSize(8);
		}
		
		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		btn_back.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.personal_info));

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);

		title_back_ll.setOnClickListener(this);
		
		btn_back.setOnClickListener(this);
		
		get_verification_code.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		// The phone field only displays the number loaded from the server; it is not editable.
		phone_number.setFocusable(false);

		rl_update_pwd.setOnClickListener(this);
		take_address.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

		// The fetch runs after initView because its callback writes into the views found there.
		initPerInfo();
		
	}

	/**
	 * Set only by the two row clicks. onClickEvent starts it and then clears it at the end of the
	 * same click.
	 */
	private Intent intent = null;
	/**
	 * A single dialog instance is shown and dismissed by both the profile fetch and the save
	 * request.
	 */
	FragmentDialog fd = new FragmentDialog();
	private String nickName = null;
	private String phoneNo = null;

	/**
	 * Assumes result.perInfo is present whenever the recode signals success.
	 */
	protected void parserPersnoalInfo(GetPersnoalInfoResponse result) {
		nickName = result.perInfo.nickName;
		phoneNo = result.perInfo.phoneNo;

		LogUtil.show(nickName + "  nickName ");
		LogUtil.show(phoneNo + "  phoneNo ");

		fillData();
	}

	// 填充数据
	private void fillData() {

		phone_number.setText(phoneNo);
		// A null nickname leaves the edit box as it is, while the phone is set even when null.
		if (nickName != null) {
			other_id.setText(nickName);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.personale_get_verification_code:
			getSmsCode();
			break;
		case R.id.personal_save:
			changePerInfo();
			break;
		case R.id.rl_update_pwd:
			// Both rows send a logged-out user to LoginActivity instead of the target screen.
			if (SoftApplication.softApplication.isLogin())
				intent = new Intent(this, SafeCenterActivity.class);
			else
				intent = new Intent(this, LoginActivity.class);
			break;

		case R.id.take_address:
			if (SoftApplication.softApplication.isLogin())
				intent = new Intent(this, TakeAddressActivity.class);
			else
				intent = new Intent(this, LoginActivity.class);
			break;
case R.id.other_back_title:
			finish();
	
			break;
			
		case R.id.title_back_ll:

			finish();
			break;

		default:
			break;
		}

		// Back clicks leave intent null, so only row clicks start an activity. Resetting the field
		// stops a later click from relaunching the previous target.
		if (intent != null) {
			startActivity(intent);
			intent = null;
		}
	}

	String phone = null;
	String otherId = null;
	String verificationCode = null;

	private void changePerInfo() {
		String code = verification_code.getText().toString().trim();
		otherId = other_id.getText().toString().trim();
		
		// Validation returns before the dialog is shown, so no dismiss is needed on these paths.
		if (StringUtil.isNullOrEmpty(otherId)) {
		 		Toast.makeText(this, getString(R.string.other_id_is_null_), Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isNullOrEmpty(code)) {
			Toast.makeText(this, getString(R.string.verification_code_is_not_), Toast.LENGTH_SHORT).show();
			return;
		}

		LogUtil.show(otherId);
		LogUtil.show(phoneNo);

		fd.show(getSupportFragmentManager(), "changePerInfo");

		Map<String, String> map = new HashMap<String, String>();

		map.put("sessionId", SoftApplication.softApplication.getSessionId());
		map.put("version", SoftApplication.softApplication.getAppVersionName());
		map.put("signType", "MD5");

		map.put("nickName", otherId);
		// The phone comes from the loaded profile, not from any input on this screen.
		map.put("phoneNo", phoneNo);
		map.put("verifyCode", code);

		// map is replaced by whatever getSignStr returns, so every entry to be signed must be put
		// before this call.
		map = GetSign.getSignStr(map);

		Request request = RequestMaker.getInstance().getSavePerInfo(map);

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetPerInfoResponse>() {

			@Override
			public void onComplete(GetPerInfoResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						showToast(result.msg);
						LogUtil.show("保存成功 。。。");
						fd.dismiss();
					} else {
						showToast(result.msg);
						fd.dismiss();
					}
				} else {
					// Unlike the profile fetch, a missing save response shows server_error before
					// dismissing.
					showToast(getString(R.string.server_error));

					fd.dismiss();
				}

			}
		});

	}

	private String smsCode;

	// 获取验证码
	private void getSmsCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sessionId", SoftApplication.softApplication.getSessionId());
		map.put("version", SoftApplication.softApplication.getAppVersionName());
		map.put("signType", "MD5");
		map.put("phoneNo", phoneNo);
		map.put("type", "1");

		LogUtil.show(phoneNo + " phoneNo" + " type = " + " type ");

		map = GetSign.getSignStr(map);
		// The countdown starts before the request is sent and runs whether or not the SMS request
		// succeeds.
		changeSMSButton();
		Request request = RequestMaker.getInstance().getSmsCode(map);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetSmsResponse>() {

			@Override
			public void onComplete(GetSmsResponse result, String resultString) {
				if (result != null) {
					if ("000000".equals(result.recode)) {
						LogUtil.show("短信获取成功");
						smsCode = result.smsBean.smsCode;
						LogUtil.show(" ： phoneNo 验证码 ！ ");
						parserData();
					} else {
						LogUtil.show(result.recode + " ： result.recode证码 ！ ");
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}

	protected void parserData() {

	}

	/**
	 * The loop sends 31 ticks, 30 down to 0, each after a one-second sleep. The button first shows
	 * 30 after one second and re-enables after about 31 seconds.
	 */
	private int count = 30;

	protected void changeSMSButton() {
		get_verification_code.setClickable(false);
		get_verification_code.setFocusable(false);

		// Sleeping happens off the main thread, and every view change goes through the handler.
		new Thread() {

			@Override
			public void run() {
				for (int i = count; i >= 0; i--) {
					try {

						Thread.sleep(1000);
						Message msg = new Message();
						msg.arg1 = i;
						// what 100 marks a countdown tick, and arg1 carries the seconds remaining.
						msg.what = 100;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();

	}

	/**
	 * Created by a field initializer during construction, so it is bound to the thread that builds
	 * the activity and runs handleMessage there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				// The size is forced to 12 on every tick, whatever the language setting.
				get_verification_code.setTextSize(12);
				get_verification_code.setText(new StringBuilder().append(msg.arg1).append(getString(R.string.second_restart)).toString());

				LogUtil.show(msg.arg1 + "秒后重新获取");

				// arg1 reaches 0 only on the final tick, which restores the language-based size
				// and label and makes the button clickable again.
				if (msg.arg1 <= 0) {
					if(SharedPrefHelper.getInstance().getLanguageBool())
					{
						get_verification_code.setTextSize(14);
					}
					else
					{
						get_verification_code.setTextSize(8);
					}
					get_verification_code.setText(getResources().getString(R.string.get_verification_code));

					get_verification_code.setClickable(true);
					get_verification_code.setFocusable(true);
				}

			}
		}
	};
}
