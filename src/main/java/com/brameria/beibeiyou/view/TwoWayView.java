/*
 * A LinearLayout fixed to horizontal orientation, with its own LayoutParams type so callers can
 * size children as TwoWayView.LayoutParams.
 */
package com.brameria.beibeiyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 横向排列图片的容器(评论页所选图片).
 */
public class TwoWayView extends LinearLayout {

	public TwoWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
