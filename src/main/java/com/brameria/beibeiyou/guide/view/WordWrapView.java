/*
 * Flows children left to right and wraps to a new line when the next one would pass the right
 * padding. Measure and layout share place, so the reported height matches the laid-out lines.
 */
package com.brameria.beibeiyou.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的容器: 子控件从左到右排列, 一行放不下时换到下一行.
 */
public class WordWrapView extends ViewGroup {

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are measured with the full width as a cap and unbounded height.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, place(width, false));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** 按行排布子控件, 返回总高度 */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child that would be first on its line is never moved down, so one wider than the
			// space still gets a line of its own. With width 300, no padding and widths 120, 120,
			// 120, the third child starts a second line at x 0.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
		// GONE children were skipped, so they add neither width nor height.
		return y + lineHeight + getPaddingBottom();
	}
}
