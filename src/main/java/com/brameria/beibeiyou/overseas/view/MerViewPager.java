/*
 * Endless image carousel: the adapter reports a huge fixed page count and maps each position to a
 * URL by modulo, while a Handler message chain advances the page every three seconds. setImageUrls
 * and setPointList must come before startRoll, which builds or refreshes the adapter, resets dot
 * state and posts the first message. Touching down stops the chain; lifting or cancelling restarts
 * it, and a short, nearly motionless touch is reported as an item click. The page-change listener
 * moves the checked dot to match the visible image.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.util.DensityUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MerViewPager extends ViewPager {
	/**
	 * Field initializers run after the ViewPager constructor, so getContext() already returns the
	 * context here.
	 */
	private BitmapUtils bitmapUtils = new BitmapUtils(getContext());

	private List<ImageView> pointList;

	private List<String> topNewsImageUrlList;
	private int lastDots = 0;
	private OnPageChangeListener pageCnagedListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// With an empty list only dot 0 is marked; otherwise, e.g. position 7 with 3 URLs, dot
			// lastDots is cleared and dot 1 checked, so pointList needs at least as many entries
			// as URLs.
			if (topNewsImageUrlList.size() == 0) {
				pointList.get(0).setBackgroundResource(
						R.drawable.loop_point_checked);
				lastDots = 0;
			} else {
				pointList.get(lastDots).setBackgroundResource(
						R.drawable.loop_point_uncheck);
				pointList.get(position % topNewsImageUrlList.size())
						.setBackgroundResource(R.drawable.loop_point_checked);
				lastDots = position % topNewsImageUrlList.size();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void setImageUrls(List<String> topNewsImageUrlList) {
		this.topNewsImageUrlList = topNewsImageUrlList;
	}

	public void setPointList(List<ImageView> pointList) {
		this.pointList = pointList;
	}

	// 此变量表示上一次点位置

	private int lastDotsPosition = 0;
	private MyRollAdapter adapter;
	private boolean isRunning = false;

	private final int ROLL = 100;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isRunning) {
				if (adapter.getCount() != 0 && topNewsImageUrlList.size() != 0) {
					// % binds before +, so this is current + (1 % size): with 3 URLs it moves one
					// page, with 1 URL it adds 0 and stays.
					setCurrentItem(getCurrentItem() + 1
							% topNewsImageUrlList.size());
				}
				// Each handled message reposts itself, so the roll continues until isRunning is
				// false; a message arriving after that ends the chain.
				handler.sendEmptyMessageDelayed(ROLL, 3000);
			}
		};
	};

	/**
	 * Only a Context constructor exists, so the pager is created in code rather than inflated from
	 * layout XML.
	 */
	public MerViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only the flag is set here; no message is posted, so a chain that ended on detach resumes
		// on the next startRoll.
		isRunning = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isRunning = false;
	}

	public void restartData() {
		lastDotsPosition = 0;
		// A dot index left over from a longer list, e.g. 4 after switching to 3 URLs, is reset so
		// onPageSelected doesn't clear a dot out of range.
		if (lastDots >= topNewsImageUrlList.size()) {
			lastDots = 0;
		}
		if (topNewsImageUrlList.size() == 0) {
			setOnPageChangeListener(null);
		} else {
			setOnPageChangeListener(pageCnagedListener);
		}
	}

	public void startRoll() {
		if (adapter == null) {
			adapter = new MyRollAdapter(topNewsImageUrlList);
			setAdapter(adapter);
		} else {
			adapter.setNewData(topNewsImageUrlList);
			adapter.notifyDataSetChanged();
		}
		isRunning = true;
		restartData();
		// An empty list leaves the roll stopped and posts nothing.
		if (topNewsImageUrlList.size() == 0) {
			isRunning = false;
		} else {
			handler.sendEmptyMessageDelayed(ROLL, 3000);
		}
	}

	private class MyRollAdapter extends PagerAdapter {
		List<String> topNewsImageUrlList;

		public MyRollAdapter(List<String> mListRecommend) {
			this.topNewsImageUrlList = mListRecommend;
		}

		public void setNewData(List<String> topNewsImageUrlList) {
			this.topNewsImageUrlList = topNewsImageUrlList;
		}

		@Override
		public int getCount() {
			// A very large fixed count lets the user keep swiping for a practically unbounded
			// number of pages; instantiateItem maps positions back to URLs with modulo.
			return 1073741823;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(getContext(), R.layout.loop_pic_common,
					null);
			image = (ImageView) view.findViewById(R.id.loop_pic_common_);
			// Image height is screen height / 2.7 rounded, e.g. 1920 / 2.7 + 0.5 gives 711 px,
			// with full screen width.
			int height = (int) (DensityUtil.getHeight(getContext()) / 2.7 + 0.5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.getWidth(getContext()), height);
			image.setLayoutParams(params);
			if (topNewsImageUrlList.size() != 0) {
				bitmapUtils
						.display(image,
								topNewsImageUrlList.get(position
										% topNewsImageUrlList.size()));
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the inflated view itself as the page key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private ImageView image;

	int touchDownX;
	int touchDownY;
	long startDownTime;

	/**
	 * Pauses the roll on down and restarts it on up or cancel, then always passes the event to
	 * ViewPager so swiping still works.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("onTouchEvent ; MotionEvent.ACTION_DOWN");
			isRunning = false;
			handler.removeMessages(ROLL);
			touchDownX = (int) ev.getX();
			touchDownY = (int) ev.getY();
			startDownTime = SystemClock.uptimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("onTouchEvent ; MotionEvent.ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("onTouchEvent ; MotionEvent.ACTION_UP");
			startRoll();
			int touchUpX = (int) ev.getX();
			int touchUpY = (int) ev.getY();
			long upTime = SystemClock.uptimeMillis();
			// disX 左右滑动
			int disX = Math.abs(touchUpX - touchDownX);
			// disY 上下滑动
			int disY = Math.abs(touchUpY - touchDownY);
			int dis = (int) Math.sqrt(disX * disX + disY * disY);
			// A tap is under 20 px and 500 ms, e.g. down (100,100) and up (110,112): sqrt(10² +
			// 12²) is about 15 px, so it counts as a click.
			if (dis < 20 && upTime - startDownTime < 500) {
				if (itemClickListener != null) {
					// The raw pager position is passed, not the URL index; position % list size
					// gives the image index.
					itemClickListener.onItemClick(getCurrentItem());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("onTouchEvent ; MotionEvent.ACTION_CANCEL");
			startRoll();
			break;

		}
		return super.onTouchEvent(ev);
	}

	private IOnItemClickListener itemClickListener;

	public void setOnItemClickListener(IOnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface IOnItemClickListener {
		public void onItemClick(int position);
	}
}
