/*
 * A plain RadioButton that only adds getCheck_2, which reports the checked state unchanged.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 单独使用的单选按钮(好评/差评), 选中状态由调用者成对设置.
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getCheck_2() {
		return isChecked();
	}
}
