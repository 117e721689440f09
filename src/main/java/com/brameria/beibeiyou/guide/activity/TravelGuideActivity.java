/*
 * Shows three swipeable pages, the attraction, guide and function fragments, in a ViewPager under
 * a row of tab labels with a sliding underline. initView runs findById, init and initTabLineWidth
 * in that order. Views must be found before the adapter and page listener are attached, and
 * screenWidth is set last. Tapping a tab selects its page. The page listener moves the underline
 * while a swipe is in progress and recolours the labels once a page settles, keeping the settled
 * page in currentIndex.
 */
package com.brameria.beibeiyou.guide.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.guide.fragment.AttractionFragment;
import com.brameria.beibeiyou.guide.fragment.FunctionFragment;
import com.brameria.beibeiyou.guide.fragment.GuideFragment;
import com.brameria.beibeiyou.home.adapter.FragmentAdapter;
import com.brameria.beibeiyou.home.fragment.CityFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游指南
 * 
 */
public class TravelGuideActivity extends BaseActivity{

	private ViewPager mPageVp;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter;

	/**
	 * Tab显示内容文本
	 */

	private TextView mTabAttractTv, mTabGuideTv, mTabFunctionTv;

	/**
	 * Tab的下标线
	 */
	private View mTabLineIv;
	/**
	 * Tab的那个LinearLayout布局
	 */
	private LinearLayout mTabAttractLl, mTabFunctionLl, mTabGuideLl;

	/**
	 * ViewPager滑动的页数
	 */
	private int currentIndex;
	/**
	 * 屏幕的宽度
	 */
	private int screenWidth;

	/**
	 * 各Fragment
	 */

	private CityFragment mCityFg;
	private AttractionFragment mAttractFg;
	private GuideFragment mGuideFg;
	private FunctionFragment mFunctionFg;
	private TextView centerText,// 顶部文本
			tv_sel_destination;// 选择目的地

	@Override
	public void setContentLayout() {
		setContentView(R.layout.travel_guide_activity);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		findById();
		init();
		initTabLineWidth();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		// Each tab's view id maps to its page index; the order matches the fragment list built in
		// init.
		switch (v.getId()) {
		case R.id.id_tab_attraction_ll:
			mPageVp.setCurrentItem(0);
			break;
		case R.id.id_tab_guide_ll:
			mPageVp.setCurrentItem(1);
			break;
		case R.id.id_tab_function_ll:
			mPageVp.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	private void findById() {
		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.title_guide));

		tv_sel_destination = (TextView) findViewById(R.id.tv_sel_destination);

		mTabAttractLl = (LinearLayout) findViewById(R.id.id_tab_attraction_ll);
		// mTabFunctionLl holds the guide tab and mTabGuideLl holds the function tab; clicks are
		// routed by view id, so each tab still opens its own page.
		mTabFunctionLl = (LinearLayout) findViewById(R.id.id_tab_guide_ll);
		mTabGuideLl = (LinearLayout) findViewById(R.id.id_tab_function_ll);

		mTabAttractTv = (TextView) findViewById(R.id.id_attraction_tv);
		mTabGuideTv = (TextView) findViewById(R.id.id_guide_tv);
		mTabFunctionTv = (TextView) findViewById(R.id.id_function_tv);
		mTabLineIv = (View) findViewById(R.id.id_tab_line_iv);

		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
		tv_sel_destination.setOnClickListener(this);
		mTabAttractLl.setOnClickListener(this);
		mTabGuideLl.setOnClickListener(this);
		mTabFunctionLl.setOnClickListener(this);

	}

	/**
	 * 
	 * 初始化界面显示
	 */
	private void init() {

		mCityFg = new CityFragment();
		mAttractFg = new AttractionFragment();
		mGuideFg = new GuideFragment();
		mFunctionFg = new FunctionFragment();

		// List order fixes the page indexes: attraction 0, guide 1, function 2. onClickEvent and
		// onPageSelected both use these indexes.
		mFragmentList.add(mAttractFg);
		mFragmentList.add(mGuideFg);
		mFragmentList.add(mFunctionFg);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);

		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
				Log.e("offset:", offset + "");
				/**
				 * 利用currentIndex(当前所在页面)和position(下一个页面)以及offset来 设置mTabLineIv的左边距 滑动场景：
				 * 记3个页面,
				 * 从左到右分别为0,1,2 0->1; 1->2; 2->1; 1->0
				 */

				if (currentIndex == 0 && position == 0)// 0->1
				{
					// Going forward from page 0, the margin grows from 0 to one third of the
					// width. With screenWidth 1080 and offset 0.5: 0.5 × 360 + 0 × 360 = 180.
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));

				} else if (currentIndex == 1 && position == 0) // 1->0
				{
					// Going back from page 1, the pager reports position 0 while offset falls from
					// 1 to 0. With offset 0.25: −0.75 × 360 + 1 × 360 = 90. The integer
					// screenWidth / 3 and the double screenWidth × 1.0 / 3 differ slightly when
					// the width is not a multiple of 3.
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));

				} else if (currentIndex == 1 && position == 1) // 1->2
				{
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));
				} else if (currentIndex == 2 && position == 1) // 2->1
				{
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));
				}
				// Only the four index pairs above move the line; any other pair, such as
				// currentIndex 0 with position 1, keeps the previous margin.
				mTabLineIv.setLayoutParams(lp);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int position) {

				// resetTextView first returns every label to c_3 with the up arrow, and then only
				// the selected label turns red with the down arrow.
				resetTextView();
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down);
				// setCompoundDrawables draws nothing unless bounds are set, so the bounds take the
				// drawable's minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				switch (position) {
				case 0:
					mTabAttractTv.setTextColor(Color.RED);
					mTabAttractTv.setCompoundDrawables(drawable, null, null,
							null);
					break;
				case 1:
					mTabGuideTv.setCompoundDrawables(drawable, null, null,
							null);
					mTabGuideTv.setTextColor(Color.RED);

					break;
				case 2:
					mTabFunctionTv.setCompoundDrawables(drawable, null, null,
							null);
					mTabFunctionTv.setTextColor(Color.RED);
					break;
				}
				// Updated last, so later onPageScrolled calls measure from the newly settled page.
				currentIndex = position;
			}
		});
	}

	/**
	 * 设置滑动条的宽度为屏幕的1/3(根据Tab的个数而定)
	 */
	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// One third of the screen width in pixels, e.g. 1080 → 360, which is the same step
		// onPageScrolled moves per page.
		lp.width = screenWidth / 3;
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 重置颜色
	 */

	@SuppressWarnings("deprecation")
	private void resetTextView() {

		Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		mTabAttractTv.setCompoundDrawables(drawable, null, null, null);
		mTabGuideTv.setCompoundDrawables(drawable, null, null, null);
		mTabFunctionTv.setCompoundDrawables(drawable, null, null, null);

		mTabAttractTv.setTextColor(getResources().getColor(R.color.c_3));
		mTabGuideTv.setTextColor(getResources().getColor(R.color.c_3));
		mTabFunctionTv.setTextColor(getResources().getColor(R.color.c_3));

	}

}
