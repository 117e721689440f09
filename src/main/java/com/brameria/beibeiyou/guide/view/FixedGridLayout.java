/*
 * Lays children out in three equal columns, with each row as tall as its tallest child. onMeasure
 * and onLayout share place, so the measured height and the final positions agree.
 */
package com.brameria.beibeiyou.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 固定列数的网格容器: 每格等宽, 行高取该行最高的子控件.
 */
public class FixedGridLayout extends ViewGroup {

	private static final int COLUMNS = 3;

	public FixedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each child is measured at exactly one column width, with unbounded height.
		measureChildren(MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, place(width, false));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/** 按格排布子控件, 返回总高度 */
	private int place(int width, boolean layout) {
		// With width 900 the cell is 300 wide. Children 0 to 2 start at y 0, and child 3 starts at
		// a y equal to the height of the tallest of the first three.
		int cell = width / COLUMNS, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i % COLUMNS == 0) {
				y += rowHeight;
				rowHeight = 0;
			}
			int x = (i % COLUMNS) * cell;
			if (layout) {
				// Each child gets its own measured height, not the row height, so shorter cells
				// stay top-aligned.
				child.layout(x, y, x + cell, y + child.getMeasuredHeight());
			}
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		return y + rowHeight;
	}
}
