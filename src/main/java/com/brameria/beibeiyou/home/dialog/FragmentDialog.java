/*
 * A support-library DialogFragment that shows only a bare spinner in a titleless, transparent,
 * non-cancelable window.
 */
package com.brameria.beibeiyou.home.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框(support 版)：转圈，不可取消，直到 dismiss
 */
public class FragmentDialog extends DialogFragment {

	public FragmentDialog() {
		// Set in the constructor so the back key and outside taps cannot close it; only dismiss
		// does.
		setCancelable(false);
	}

	/** 内容是一个转圈的进度条(有 View，isVisible 才能反映是否在显示) */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new ProgressBar(getActivity());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature has to be requested here, before DialogFragment sets the content view
		// on the dialog, or the request throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent so that only the spinner shows and not the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	/** 未显示时忽略；界面已保存状态后也可关闭 */
	@Override
	public void dismiss() {
		// With no FragmentManager the dialog was never added, so there is nothing to remove.
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}
