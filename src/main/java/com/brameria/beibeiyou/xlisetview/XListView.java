/*
 * A ListView that pulls a header open to refresh and loads more from a footer, reporting both to
 * one IXListViewListener. Dragging down at the top grows the height of the header's inner content.
 * Releasing past the ready height starts a refresh; otherwise the header collapses. Reaching the
 * last row while idle, or tapping the footer, starts a load. mRefreshing and mLoading stay set
 * until the caller calls stopRefresh or stopLoadMore, which must follow each onRefresh or
 * onLoadMore, or no further pull or load starts.
 */
package com.brameria.beibeiyou.xlisetview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.beibeiyou.R;

/**
 * 下拉刷新 / 加载更多的ListView. 头部总在第0行(行点击的position因此从1起), 底部"加载更多"在最后一行.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooter;
	private boolean mPullRefresh = true, mPullLoad = true, mRefreshing, mLoading;
	private float mLastY = -1;
	/**
	 * Header height in px at which a release starts a refresh: 60 dp, for example 90 px at density
	 * 1.5.
	 */
	private final int mReadyHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = newText(context);
		mHeaderTime = newText(context);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The content starts at height 0, so the header row exists but shows nothing until pulled;
		// this layout height is the pull state that getHeaderHeight reads.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooter = newText(context);
		// Vertical padding is a quarter of the ready height, 15 dp on each side.
		mFooter.setPadding(0, mReadyHeight / 4, 0, mReadyHeight / 4);
		mFooter.setText(R.string.xlistview_footer_hint_normal);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private static TextView newText(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		return tv;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		// Turning pull off also collapses a header left open by an ongoing refresh.
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// A disabled footer is hidden and its loading state cleared, and startLoadMore then
		// returns early.
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			stopLoadMore();
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Heights below zero are clamped, so dragging up past closed just keeps the header closed.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		// While refreshing, the hint keeps its loading text. Otherwise it shows ready once the
		// requested height reaches mReadyHeight.
		if (!mRefreshing) {
			mHeaderHint.setText(height >= mReadyHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void startRefresh() {
		// Set before setHeaderHeight so that call leaves the hint alone and the loading text set
		// next stays.
		mRefreshing = true;
		setHeaderHeight(mReadyHeight);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards against a second load while one runs and against loading when disabled; the
		// footer reuses the header's loading text.
		if (!mPullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooter.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the delta steady while the growing header shifts the
			// list under the finger.
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives after the reset to -1 starts tracking from this point, giving a
			// zero delta.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部向下拖: 拉出头部
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				// Dividing by 1.8 adds resistance, so a 90 px drag grows the header by 50 px.
				// setSelection(0) keeps the header row on top. Returning true keeps ListView from
				// scrolling on this move.
				setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture and reset the tracked position.
		default:
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				// Example with a ready height of 90 px: a release at 95 px starts a refresh, while
				// one at 80 px collapses the header to 0.
				if (mPullRefresh && getHeaderHeight() >= mReadyHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
				// 下拉不是点击: ListView 收到取消, 不打开手指按下的那一行
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一行(底部)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so this fires when the footer row is
			// visible at rest, including on a list with no data rows.
			startLoadMore();
		}
	}

	/**
	 * Required by OnScrollListener; nothing is tracked per scroll.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
