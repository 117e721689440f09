/*
 * A LinearLayout subclass that adds nothing beyond the constructor used when inflating from XML.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 套餐弹窗每行下方放规格文字的容器.
 */
public class SpecificationText extends LinearLayout {

	public SpecificationText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
