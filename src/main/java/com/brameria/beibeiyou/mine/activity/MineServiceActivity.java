/*
 * Customer service screen where three rows each open the phone dialer with a fixed number, and a
 * back button closes the screen. initView shows and titles the header and registers this activity
 * for clicks on the three rows and the back button; onClickEvent then maps each row to its dial
 * method.
 */
package com.brameria.beibeiyou.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.util.LogUtil;

public class MineServiceActivity extends BaseActivity {

	private ImageButton btn_back_title;
	private TextView center_title;
	private RelativeLayout rl_service1,rl_service2,rl_service3;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_service);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		btn_back_title = (ImageButton) findViewById(R.id.btn_back_title);
		center_title = (TextView) findViewById(R.id.center_title);
		rl_service1 = (RelativeLayout) findViewById(R.id.rl_service1);
		rl_service2 = (RelativeLayout) findViewById(R.id.rl_service2);
		rl_service3 = (RelativeLayout) findViewById(R.id.rl_service3);
		center_title.setVisibility(View.VISIBLE);
		btn_back_title.setVisibility(View.VISIBLE);
		center_title.setText("客服");
		
		rl_service1.setOnClickListener(this);
		rl_service2.setOnClickListener(this);
		rl_service3.setOnClickListener(this);
		btn_back_title.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 一键通话功能
		case R.id.rl_service1:
			about_us();
			break;
		// Rows and methods are paired as follows: row 1 dials through about_us, row 2 through
		// about_us_en and row 3 through about_ko.
		case R.id.rl_service3:
			about_ko();
			break;
		case R.id.rl_service2:
			about_us_en();
			break;
		case R.id.btn_back_title:
			finish();
			break;
		}
	}
	
	/**
	 * 中文
	 */
	private void about_us() {
		String phone = "4001234567";
		// ACTION_DIAL only fills the number into the dialer and leaves the call to the user, so no
		// call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// setFlags replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK, starting the
		// dialer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	

	/**
	 * 英文
	 */
	private void about_us_en() {
		String phone = "0812345678";
		LogUtil.show("phone   " + phone);
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * 韩语
	 */
	private void about_ko() {
		String phone = "12345678";
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
