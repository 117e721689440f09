/*
 * Builds a footer with a spinner, a loading label and a button. Status 1 shows the button; status
 * 2 shows the spinner with the label. Both the footer and the button get resource ids, so one
 * click listener can tell which was tapped.
 */
package com.brameria.beibeiyou.overseas.view.gridview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

/**
 * 网格底部的"加载更多": 状态1显示按钮, 状态2显示正在加载.
 * 点击自身(id foot_view_layout)或按钮(id footview_button)都交给同一个监听器.
 */
public class FooterView extends LinearLayout {

	private int status = 1;
	private final ProgressBar progress;
	private final TextView loading;
	private final Button button;

	public FooterView(Context context) {
		super(context);
		setId(R.id.foot_view_layout);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		loading = new TextView(context);
		loading.setText(R.string.xlistview_header_hint_loading);
		button = new Button(context);
		button.setId(R.id.footview_button);
		button.setText(R.string.xlistview_footer_hint_normal);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(loading);
		addView(button);
		// Applies the status-1 visibility at construction, so the footer first shows only the
		// button.
		setStatus(1);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		button.setOnClickListener(l);
	}

	public void setStatus(int status) {
		this.status = status;
		// Any value other than 2 behaves like 1: the button is shown and the spinner and label are
		// hidden.
		progress.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
		loading.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
		button.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
	}

	public int getStatus() {
		return status;
	}
}
