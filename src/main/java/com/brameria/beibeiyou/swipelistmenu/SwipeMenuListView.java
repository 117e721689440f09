/*
 * Adds a swipe-left menu to each row of an XListView. setAdapter wraps the caller's adapter in
 * MenuAdapter, which puts each row view inside a MenuRow whose menu sits just past its right edge
 * and is revealed by scrolling the row. A press records the row under the finger and closes any
 * other open row. Once a horizontal drag passes the touch slop, the list takes the gesture,
 * scrolls the row with the finger and, on release, snaps it fully open or closed. mOpenRow tracks
 * the single open row, and each row builds its menu from the SwipeMenuCreator on its first swipe.
 */
package com.brameria.beibeiyou.swipelistmenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.brameria.beibeiyou.xlisetview.XListView;

/**
 * 可侧滑删除的XListView: 每行包在一个MenuRow里, 向左滑动露出由SwipeMenuCreator创建的菜单.
 */
public class SwipeMenuListView extends XListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mCreator;
	private OnMenuItemClickListener mMenuListener;
	private MenuRow mTouchRow, mOpenRow;
	private float mDownX, mDownY;
	private int mStartScroll;
	private boolean mSwiping;
	/**
	 * Scaled touch slop in pixels; a horizontal move must exceed it before a swipe starts.
	 */
	private final int mSlop;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mCreator = creator;
		// Rows that already built a menu keep it; only rows without one use the new creator.
		if (mOpenRow != null) {
			mOpenRow.close();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		mMenuListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The press is recorded here as well, because a child that takes the press keeps it
			// from reaching onTouchEvent.
			down(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			// Returning true takes the rest of the gesture from the child row, which then receives
			// a cancel.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (mSwiping || (action == MotionEvent.ACTION_MOVE && isSwipe(ev))) {
			if (action == MotionEvent.ACTION_MOVE) {
				// The target scroll is the starting scroll plus the leftward drag. A closed row
				// dragged 150 px left scrolls to 150, and open clamps the value to the menu width.
				mTouchRow.open((int) (mStartScroll + mDownX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mSwiping = false;
				// The row snaps open past the halfway point. With a 200 px menu, 150 px (300 >
				// 200) opens fully and 80 px (160 < 200) closes.
				if (mTouchRow.getScrollX() * 2 > mTouchRow.menuWidth()) {
					mTouchRow.open(mTouchRow.menuWidth());
				} else {
					mTouchRow.close();
				}
			}
			// The list gets a cancelled copy so it drops its own scroll, press and click state
			// while the row is swiped. The copy is recycled after use.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		int pos = pointToPosition((int) mDownX, (int) mDownY);
		// pointToPosition counts header rows, so subtracting the first visible position gives the
		// child index. Headers are not MenuRows and so never swipe.
		View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
		mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
		if (mOpenRow != null && mOpenRow != mTouchRow) {
			mOpenRow.close();
		}
		// Starting from the row's current scroll lets a drag on an already open row continue from
		// where it is.
		mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
	}

	/** 横向移动超过触摸阈值且大于纵向移动时开始侧滑 */
	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		// Rightward drags count only when the row is already scrolled, so a closed row cannot be
		// pulled right. buildMenu returns false for a zero-width menu, leaving the drag to the
		// list. mSwiping stays set until release or the next press.
		if (!mSwiping && mTouchRow != null && mCreator != null && Math.abs(dx) > mSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - mDownY) && (dx < 0 || mStartScroll > 0)) {
			mSwiping = mTouchRow.buildMenu();
		}
		return mSwiping;
	}

	/** 一行: 内容占满宽度, 菜单排在内容右侧, 靠scrollX露出 */
	private class MenuRow extends ViewGroup {
		int position;
		SwipeMenu menu;
		LinearLayout menuView;

		MenuRow(Context context) {
			super(context);
		}

		void setContent(View content) {
			// Content is always child 0 and the menu, once built, is child 1. If the adapter hands
			// back the same content view, it is left in place.
			if (getChildAt(0) != content) {
				if (getChildCount() > 0 && getChildAt(0) != menuView) {
					removeViewAt(0);
				}
				// A view can have only one parent, so content coming from another row is detached
				// before it is added here.
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				addView(content, 0);
			}
		}

		boolean buildMenu() {
			// The menu is built once per MenuRow, so a recycled row keeps it for whatever position
			// it shows next.
			if (menuView == null) {
				menu = new SwipeMenu();
				mCreator.create(menu);
				menuView = new LinearLayout(getContext());
				for (int i = 0; i < menu.items.size(); i++) {
					SwipeMenuItem item = menu.items.get(i);
					TextView tv = new TextView(getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setBackground(item.background);
					tv.setText(item.title);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
					tv.setTextColor(item.titleColor);
					final int index = i;
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// If the listener returns true, the row stays open; if it returns
							// false or there is no listener, the row closes. position is read at
							// tap time, so it reflects the row's latest binding.
							if (mMenuListener == null || !mMenuListener.onMenuItemClick(position, menu, index)) {
								close();
							}
						}
					});
					menuView.addView(tv, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				}
				addView(menuView);
			}
			return menuWidth() > 0;
		}

		int menuWidth() {
			int w = 0;
			// This is zero before buildMenu, since menu is null. Items of 180 and 200 px give 380.
			for (int i = 0; menu != null && i < menu.items.size(); i++) {
				w += menu.items.get(i).width;
			}
			return w;
		}

		void open(int x) {
			// The scroll is clamped to 0..menuWidth, and the row counts as open only while part of
			// its menu is showing.
			scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
			mOpenRow = getScrollX() > 0 ? this : null;
		}

		void close() {
			scrollTo(0, 0);
			if (mOpenRow == this) {
				mOpenRow = null;
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			View content = getChildAt(0);
			LayoutParams lp = content.getLayoutParams();
			// Content is forced to the list width. A positive fixed height in its layout params is
			// kept; MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the content's
			// own height.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			if (menuView != null) {
				// The menu takes the content's height, so its buttons fill the row.
				menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			getChildAt(0).layout(0, 0, r - l, b - t);
			if (menuView != null) {
				// The menu is placed just past the right edge, so it stays off screen until
				// scrollX moves the row left.
				menuView.layout(r - l, 0, r - l + menuWidth(), b - t);
			}
		}
	}

	/** 把适配器的每行包进MenuRow, 其余照原适配器 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View types come from the wrapped adapter, so a reused MenuRow holds content of the
			// matching type.
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
			// The previous content is passed as convertView so the wrapped adapter can recycle it.
			row.setContent(mAdapter.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, parent));
			row.position = position;
			// The row is reset so a recycled row never appears open at a new position.
			row.close();
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
