/*
 * Lets a logged-in user change their password, gated by an SMS verification code. The get-code
 * button and the save button both re-check the old, new and repeated password fields before
 * sending a signed request. Requesting a code also disables the button and starts a background
 * countdown; its ticks reach the main-thread handler, which updates the label. Once the change
 * request comes back with recode "000000", the activity calls the logout request, clears the
 * stored login state and opens LoginActivity.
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
import com.brameria.beibeiyou.login.response.GetQuitLoginResponse;
import com.brameria.beibeiyou.login.response.GetSmsResponse;
import com.brameria.beibeiyou.login.utils.DesUtil;
import com.brameria.beibeiyou.mine.response.GetChangePwdResponse;
import com.brameria.beibeiyou.util.GetSign;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SafeCenterActivity extends BaseActivity {

    private TextView centerText;
    private ImageButton btn_back;
    private EditText old_pwd, new_pwd, new_pwd_again,
            verification_code;
    private Button get_verification_code,
            safe_save;
    private LinearLayout title_back_ll;
    /**
     * Progress dialog shared by the save flow: shown just before the change request and dismissed
     * on every outcome of its callback.
     */
    FragmentDialog fd = new FragmentDialog();
    /**
     * Filled by parseData from the SMS response; nothing in this activity reads it back, since the
     * typed code is what gets sent.
     */
    private String smsCode;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_safe_center);
        // Hands this activity to the application object's add method, which keeps its own
        // collection of activities.
        SoftApplication.softApplication.add(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        centerText = (TextView) findViewById(R.id.other_title_text);
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(getResources().getString(R.string.safe_center));
        btn_back = (ImageButton) findViewById(R.id.other_back_title);
        btn_back.setVisibility(View.VISIBLE);
        // The back image button and the surrounding title_back_ll row both route to onClickEvent,
        // where either one simply finishes the activity.
        btn_back.setOnClickListener(this);
        title_back_ll =(LinearLayout) findViewById(R.id.title_back_ll);
        title_back_ll.setVisibility(View.VISIBLE);
        title_back_ll.setOnClickListener(this);

        old_pwd = (EditText) findViewById(R.id.safe_old_pwd);
        new_pwd = (EditText) findViewById(R.id.safe_new_pwd);
        new_pwd_again = (EditText) findViewById(R.id.safe_pwd_again);
        verification_code = (EditText) findViewById(R.id.safe_verification_code);
        get_verification_code = (Button) findViewById(R.id.safe_get_verification_code);
        // The button's text size follows the stored language flag: 12 when it is true, 8
        // otherwise. The countdown handler switches between these sizes again later.
        if (SharedPrefHelper.getInstance().getLanguageBool()) {
            get_verification_code.setTextSize(12);
        } else {
            get_verification_code.setTextSize(8);
        }
        safe_save = (Button) findViewById(R.id.safe_save);
        get_verification_code.setOnClickListener(this);
        safe_save.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.safe_get_verification_code:
                GetSafeSmsCode();
                break;
            case R.id.safe_save:
                SaveNewPassword();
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
    }

    /**
     * Checks the fields in a fixed order and shows one toast for the first problem found. The
     * order is old password, new password, repeated password, verification code, then length,
     * character mix and match. Only when every check passes does it send the change request.
     */
    private void SaveNewPassword() {
        String oldPwd = old_pwd.getText().toString().trim();
        String newPwd = new_pwd.getText().toString().trim();
        String newPwd_again = new_pwd_again.getText().toString().trim();
        String verificationcode = verification_code.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(oldPwd)) {
            Toast.makeText(this, getString(R.string.password), Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtil.isNullOrEmpty(newPwd)) {
                Toast.makeText(this, getString(R.string.safe_input_new_pwd), Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtil.isNullOrEmpty(newPwd_again)) {
                    Toast.makeText(this, getString(R.string.safe_input_pwd_again), Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtil.isNullOrEmpty(verificationcode)) {
                        Toast.makeText(this, getString(R.string.verification_code_is_not_), Toast.LENGTH_SHORT).show();
                    } else {
                        // Both bounds are inclusive and apply to the trimmed text, so 8 and 20
                        // characters are accepted while 7 or 21 are rejected.
                        if (newPwd.length() >= 8 && newPwd.length() <= 20) {
                            // Letters and digits only, and not all of one kind: "abc12345" passes,
                            // while "12345678", "abcdefgh" and "abc_1234" fail.
                            if (newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$")) {
                                if (newPwd.equals(newPwd_again)) {
                                    // From here on the dialog is up, and every branch of the
                                    // callback below dismisses it, directly or through
                                    // changePwdSuccess.
                                    fd.show(getSupportFragmentManager(), "change_pwd");
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("version", SoftApplication.softApplication.getAppVersionName());
                                    params.put("signType", "MD5");
                                    params.put("sessionId", SoftApplication.softApplication.getSessionId());
                                    // Both passwords are DES-encrypted with the key held by the
                                    // application object, while the captcha goes out as typed.
                                    params.put("originPwd", DesUtil.desEncrypt(SoftApplication.softApplication.getEncryptKey(), oldPwd));
                                    params.put("newPwd", DesUtil.desEncrypt(SoftApplication.softApplication.getEncryptKey(), newPwd));
                                    params.put("captcha", verificationcode);
                                    // The map is replaced by what GetSign.getSignStr returns, so
                                    // every parameter has to be put in before this call.
                                    params = GetSign.getSignStr(params);
                                    Request request = RequestMaker.getInstance().getChangePwd(params);

                                    getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetChangePwdResponse>() {

                                        @Override
                                        public void onComplete(GetChangePwdResponse result,
                                                               String resultString) {
                                            if (result != null) {
                                                // Only recode "000000" leads on to logout. Any other
                                                // recode shows the verification-code message, and a
                                                // null result shows the server-error message.
                                                if ("000000".equals(result.recode)) {
                                                    LogUtil.show("修改密码  列表 ------------------------------------------------------------- 链接成功 ! ");
                                                    showToast(getResources().getString(R.string.change_pwd_));
                                                    changePwdSuccess();

                                                } else {
                                                    showToast(getString(R.string.verification_code_is_not_));
                                                    fd.dismiss();
                                                }

                                            } else {
                                                showToast(getString(R.string.server_error));
                                                fd.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(softApplication, getResources().getString(R.string.two_password_error), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.pwd_com_number_char), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.pwd_leight), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs after a successful change: dismisses the progress dialog and starts the logout request.
     */
    protected void changePwdSuccess() {
        fd.dismiss();
        quitLogin();
    }

    /**
     * Sends the logout request through the application object rather than through getNetWorkDate.
     * The local session is ended only from inside this callback.
     */
    private void quitLogin() {
        Request request = RequestMaker.getInstance().getQuitLogin();
        // With no network device available nothing is sent. The user then stays on this screen,
        // still logged in, with the dialog already closed.
        if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
            SoftApplication.softApplication.requestNetWork(
                    request, new HttpRequestAsyncTask.OnCompleteListener<GetQuitLoginResponse>() {
                        @Override
                        public void onComplete(GetQuitLoginResponse result,
                                               String resultString) {
                            if (result != null) {
                                // A null result or any recode other than "000000" does nothing, so
                                // the user is not redirected.
                                if ("000000".equals(result.recode)) {
                                    LogUtil.show("-退出登录 ---------------------------------------------------------- 链接成功 ! ");
                                    SoftApplication.softApplication
                                            .setLoginStatus(false);
                                    SharedPrefHelper.getInstance().setIsLogin(
                                            false, null, null);
                                    loginOut();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Clears the login flag in both the application object and the shared preferences, opens
     * LoginActivity, and finishes this screen so Back does not return to it.
     */
    protected void loginOut() {
        SoftApplication.softApplication.setLoginStatus(false);
        SharedPrefHelper.getInstance().setIsLogin(false, null, null);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取手机验证码
     */
    private void GetSafeSmsCode() {
        String oldPwd = old_pwd.getText().toString().trim();
        String newPwd = new_pwd.getText().toString().trim();
        String newPwd_again = new_pwd_again.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(oldPwd)) {
            Toast.makeText(this, getString(R.string.password), Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtil.isNullOrEmpty(newPwd)) {
                Toast.makeText(this, getString(R.string.safe_input_new_pwd), Toast.LENGTH_SHORT).show();
            } else {
                if (newPwd.length() >= 8 && newPwd.length() <= 20) {
                    if (newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$")) {
                        if (StringUtil.isNullOrEmpty(newPwd_again)) {
                            Toast.makeText(this, getString(R.string.safe_input_pwd_again), Toast.LENGTH_SHORT).show();
                        } else {
                            if (newPwd.equals(newPwd_again)) {
                                // The countdown starts before the request is sent, so the button
                                // stays locked for the full countdown even if the request fails.
                                changeSMSButton();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("version", SoftApplication.softApplication.getAppVersionName());
                                params.put("signType", "MD5");
                                params.put("sessionId", SoftApplication.softApplication.getSessionId());
                                params.put("type", "3");
                                // Signed the same way as the change request, with the parameters
                                // all put before signing.
                                params = GetSign.getSignStr(params);

                                Request request = RequestMaker.getInstance().getSmsCode(params);

                                getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetSmsResponse>() {

                                    @Override
                                    public void onComplete(GetSmsResponse result,
                                                           String resultString) {
                                        if (result != null) {
                                            if ("000000".equals(result.recode)) {
                                                LogUtil.show("修改密码  验证码 获取 列表 ------------------------------------------------------------- 链接成功 ! ");
                                                // The returned code is only stored, and the user
                                                // still has to type the code they received.
                                                parseData(result);

                                            } else {
                                                // An empty msg from the server shows no toast,
                                                // leaving the countdown as the only visible
                                                // feedback.
                                                if (!"".equals(result.msg)) {

                                                    showToast(result.msg);
                                                }

                                            }

                                        } else {
                                            showToast(getString(R.string.server_error));
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(softApplication, getResources().getString(R.string.two_password_error), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.pwd_com_number_char), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(this, getString(R.string.pwd_leight), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads the nested smsBean of the response and stores its smsCode.
     */
    protected void parseData(GetSmsResponse result) {
        smsCode = result.smsBean.smsCode;
    }

    /**
     * 获取短信验证码 时候 做出 倒计时显示
     */
    private int count = 30;

    /**
     * Disables the button and starts a thread that sends one message per second to the handler.
     * The handler is the only place the button is re-enabled.
     */
    protected void changeSMSButton() {
        get_verification_code.setClickable(false);
        get_verification_code.setFocusable(false);
        new Thread() {
            public void run() {
                // With count at 30 the loop runs for i = 30 down to 0, giving 31 messages. The
                // sleep comes before each send, so the label shows 30 after one second and reaches
                // 0 after about 31 seconds.
                for (int i = count; i >= 0; i--) {

                    try {
                        // If the sleep is interrupted, that tick's message is skipped and the loop
                        // moves on to the next value.
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.arg1 = i;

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
     * Created as a field while the activity is built, so its messages are handled on the main
     * thread, where the button may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 100) {
                // Each tick shows the remaining seconds at text size 12, whatever the language
                // flag.
                get_verification_code.setTextSize(12);
                get_verification_code.setText(msg.arg1 + getString(R.string.second_restart));
                LogUtil.show(msg.arg1 + "秒后重新获取");
                // The zero tick restores the button label and re-enables the button. With the
                // language flag true the size becomes 14, not the 12 set in initView, while the
                // other case returns to 8.
                if (msg.arg1 <= 0) {
                    if (SharedPrefHelper.getInstance().getLanguageBool()) {
                        get_verification_code.setTextSize(14);
                    } else {
                        get_verification_code.setTextSize(8);
                    }
                    get_verification_code.setText(getResources().getString(R.string.get_verification_code));
                    get_verification_code.setClickable(true);
                    get_verification_code.setFocusable(true);
                }

            }
        }

        ;
    };
}
