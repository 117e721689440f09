/*
 * Base for screens. onCreate applies the stored language to the app's resources, then runs four
 * abstract setup steps in a fixed order. Every click registered with this as listener is forwarded
 * to onClickEvent. It also offers network calls through the application object, an Alipay payment
 * that runs off the main thread and reports back through a Handler, and helpers for toasts and a
 * single progress dialog.
 */
package com.brameria.beibeiyou.framework.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;

import java.util.Locale;

/**
 * Activity基类：onCreate 依次调用 setContentLayout、dealLogicBeforeInitView、initView、dealLogicAfterInitView
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public SoftApplication softApplication = SoftApplication.softApplication;
	/** true 中文，false 英文 */
	public boolean curLanguage = true;
	/** 接口版本 */
	public String version = "1.0";
	/** 在 super.onCreate 之前置 true 则全屏 */
	protected boolean isAllowFullScreen;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAllowFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 按设置的语言切换资源
		curLanguage = SharedPrefHelper.getInstance().getLanguageBool();
		// The stored flag picks Simplified Chinese or English, and both the JVM default and the
		// resource configuration are switched.
		Locale locale = curLanguage ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		Locale.setDefault(locale);
		Resources res = getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		// Done before setContentLayout, so the inflated layout and later getString calls use the
		// chosen language.
		res.updateConfiguration(config, res.getDisplayMetrics());

		// Subclasses can rely on this order: initView finds views after the layout is set, and
		// dealLogicAfterInitView sees both the prepared data and the views.
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/** 发送网络请求，结果在主线程回调 */
	public <T> void getNetWorkDate(Request request, HttpRequestAsyncTask.OnCompleteListener<T> listener) {
		SoftApplication.softApplication.requestNetWork(request, listener);
	}

	private static final int SDK_PAY_FLAG = 1;

	/** 支付宝支付：PayTask.pay 须异步调用，结果交给 alipayHandler，由 PayResult 读取后回调 onAlipayResult */
	public void payByAlipay(final String orderInfo) {
		// pay blocks until the payment finishes, so it runs on a new thread and the result string
		// is posted back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(BaseActivity.this).pay(orderInfo, true);
				alipayHandler.sendMessage(alipayHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage and onAlipayResult run
	 * there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				// resultStatus 为 "9000" 代表支付成功，其他值为未支付（含用户取消）
				onAlipayResult(TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000"));
			}
		}
	};

	/** 支付宝支付结果，由用支付宝支付的页面显示 */
	protected void onAlipayResult(boolean paid) {
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String msg) {
		// Any earlier dialog is dismissed first, so at most one is shown and referenced.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/** 屏幕宽度(px) */
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
}
