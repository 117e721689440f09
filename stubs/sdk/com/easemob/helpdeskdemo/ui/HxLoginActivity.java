// Stand-in for the Easemob helpdesk demo's customer-service chat sign-in screen: a plain screen
// with its title, views built in code.
package com.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class HxLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("在线客服");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(0, 24, 0, 24);
		setContentView(title);
	}
}
