/*
 * Self-scrolling banner pager for the home page. Callers set the image list and the indicator dot
 * views, then call startRoll. startRoll creates or refreshes the adapter, installs the page
 * listener and posts a ROLL message that advances one page every 3000 ms while isRunning is true.
 * The adapter reports a huge page count and maps each position onto the list with modulo, so
 * paging does not run out, and the page listener maps positions onto dots the same way. A touch
 * down stops rolling, an up or cancel restarts it, and a short, quick tap is passed to the item
 * click listener.
 */
package com.brameria.beibeiyou.view;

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
import com.brameria.beibeiyou.home.bean.HomeFirstBean;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 上部ViewPager轮播条
 */
public class RollViewPager extends ViewPager {
	/**
	 * xUtils loader that fetches each banner URL and puts the bitmap into the page's ImageView.
	 */
	private BitmapUtils bitmapUtils = new BitmapUtils(getContext());
	private List<HomeFirstBean.HomeRecommendList> topNewsImageUrlList;// 顶部图片的数据集合
	private ImageView image;
	private int lastDots = 0;
	private List<ImageView> pointList;
	/**
	 * Moves the highlight from the previous dot to the new one: with 5 images, page 12 lights dot
	 * 12 % 5 = 2 after resetting dot lastDots.
	 */
	private ViewPager.OnPageChangeListener pageCnagedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// With an empty list only dot 0 is reset, so pointList needs at least one entry even
			// then.
			if (topNewsImageUrlList.size() == 0) {
				pointList.get(0).setBackgroundResource(R.drawable.other_dot);
				lastDots = 0;
			} else {// 其他的点对应的是RollViewPager的position除以图片的个数的余数
				pointList.get(lastDots).setBackgroundResource(R.drawable.other_dot);
				pointList.get(position % topNewsImageUrlList.size())
						.setBackgroundResource(R.drawable.current_dot);
				lastDots = position % topNewsImageUrlList.size();
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	private int lastDotsPosition=0;
	/**
	 * Read by the handler before each step; attach, detach, startRoll and touch down change it.
	 */
	private boolean isRunning = false;// 默认是false;
	/**
	 * Message code shared by send and remove, so pending roll steps can be cancelled on their own.
	 */
	private final int ROLL = 100;
	private MyRollAdapter adapter;

	/**
	 * Must be called before startRoll, since startRoll and both listeners read this list and its
	 * size.
	 */
	public void setImageUrls(List<HomeFirstBean.HomeRecommendList> mListRecommend) {
		topNewsImageUrlList = mListRecommend;
	}

	/**
	 * Needs one dot per image, because dots are indexed by position modulo the image count.
	 */
	public void setPointList(List<ImageView> pointList) {
		this.pointList = pointList;
	}

	public RollViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onAttachedToWindow() {
		// 在窗体启动的时候执行
		super.onAttachedToWindow();
		// Sets the flag but posts no message, so rolling resumes on reattach only if a ROLL
		// message is still pending or startRoll runs again.
		isRunning = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// 在窗体销毁的业务执行
		super.onDetachedFromWindow();
		// Once false, the next ROLL message that arrives does not repost itself, which ends the
		// 3000 ms chain.
		isRunning = false;
	}

	/**
	 * 当图片数据显示完毕时，重新初始化数据或者实例化控件
	 */
	public void restartData() {
		// Resets the dot index so the next page change starts clearing from dot 0.
		lastDotsPosition = 0;
		lastDots = 0;
		if (topNewsImageUrlList.size() == 0) {
			setOnPageChangeListener(null);
		} else {
			setOnPageChangeListener(pageCnagedListener);
		}
	}

	/**
	 * 启动轮播
	 */
	public void startRoll() {
		// The first call creates and attaches the adapter; later calls swap its list and notify
		// it, which keeps the pager on its current item.
		if (adapter == null) {
			adapter = new MyRollAdapter(topNewsImageUrlList);
			setAdapter(adapter);
		} else {
			adapter.setNewData(topNewsImageUrlList);
			adapter.notifyDataSetChanged();
		}
		isRunning=true;
		restartData();
		if ( topNewsImageUrlList.size() == 0) {
			// 没有数据，不轮播
			isRunning = false;
			LogUtil.show("topNewsImageUrlList.size() == 0");
		} else {
			LogUtil.show("topNewsImageUrlList.size() != 0");
			// 有数据，滚动
			// 发一个延时操作
			handler.removeMessages(ROLL);
			handler.sendEmptyMessageDelayed(ROLL, 3000);
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the view. Each message posts the next one only while isRunning holds.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isRunning) {
				// 滚动
				if (adapter.getCount() != 0) {
					setCurrentItem(getCurrentItem() + 1
							% topNewsImageUrlList.size());
				}
				handler.sendEmptyMessageDelayed(ROLL, 3000);
			}
		};
	};

	/**
	 * 首页banner轮播条控制触屏，同时实现点击效果 onTouchEvent 重写
	 */
	int touchDownX;
	/**
	 * Down position and uptime are kept in fields so that ACTION_UP can measure how far and how
	 * long the touch went.
	 */
	int touchDownY;
	long startDownTime;// 开始按下的时间

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("onTouchEvent ; MotionEvent.ACTION_DOWN");			
			// Stops the timer on touch down so an automatic page step cannot cut into the user's
			// drag.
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
			// Restarts the 3000 ms countdown from the moment of release.
			startRoll();
			int touchUpX = (int) ev.getX();
			int touchUpY = (int) ev.getY();
			long upTime = SystemClock.uptimeMillis();
			// 计算按下与抬起的xy坐标的距离，如果 ＜ 20 且时间 ＜ 500ms 认为是点击操作
			int disX = Math.abs(touchUpX - touchDownX);
			int disY = Math.abs(touchUpY - touchDownY);
			// Distance between down and up points, e.g. down (100,200), up (110,212): sqrt(100 +
			// 144) = 15.6, cast to 15, under 20, so it counts as a tap if under 500 ms.
			int dis = (int) Math.sqrt(disX * disX + disY * disY);
			if (dis < 20 && (upTime - startDownTime) < 500
					&& itemClickListener != null) {
				// Passes the raw pager position, not the list index, so the listener must take it
				// modulo the image count itself.
				itemClickListener.onItemClick(getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("onTouchEvent ; MotionEvent.ACTION_CANCEL");
			startRoll();
			break;
		default:
			break;
		}
		// The event still reaches ViewPager so swiping works; the code above only watches it.
		return super.onTouchEvent(ev);
	}

	private IOnItemClickListener itemClickListener;

	public void setOnItemClickListener(IOnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface IOnItemClickListener {
		public void onItemClick(int currentItem);
	}

	/**
	 * Holds its own list reference, replaced by setNewData, which startRoll follows with
	 * notifyDataSetChanged.
	 */
	private class MyRollAdapter extends PagerAdapter {
		List<HomeFirstBean.HomeRecommendList> topNewsImageUrlList;
		public MyRollAdapter(List<HomeFirstBean.HomeRecommendList> mListRecommend) {
			topNewsImageUrlList = mListRecommend;
		}

		public void setNewData(List<HomeFirstBean.HomeRecommendList> topNewsImageUrlList) {
			this.topNewsImageUrlList = topNewsImageUrlList;
		}

		@Override
		public int getCount() {
			// 足够大的页数，实现无限循环
			return 1073741823;
		}

		/**
		 * Each page inflates a new loop_pic view with full screen width and height screen / 2.7
		 * rounded, e.g. 1920 / 2.7 = 711.1, plus 0.5 gives 711 px.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// position每轮播一次，就会增加1
			View view = View.inflate(getContext(), R.layout.loop_pic, null);
			image = (ImageView) view.findViewById(R.id.loop_pic);
			int height = (int) (DensityUtil.getHeight(getContext())/2.7+0.5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getWidth(getContext()),height);
			image.setLayoutParams(params);
			// With an empty list the page is added with no image loaded, which avoids a modulo by
			// zero.
			if (topNewsImageUrlList.size() != 0) {
				bitmapUtils.display(
						image,
						topNewsImageUrlList.get(
								position % topNewsImageUrlList.size()).imgUrl);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key returned by instantiateItem is the view itself, which is also what
			// destroyItem removes from the container.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
