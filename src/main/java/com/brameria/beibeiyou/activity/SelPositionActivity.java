/*
 * Lets the user pick a position from two ViewPager pages, a city page at index 0 and a country
 * page at index 1, switched by tapping the tab bars or by swiping. initView must run findById,
 * then init, then initTabLineWidth, because each step uses views or values the step before set up.
 * While pages scroll, an indicator line half the screen wide slides under the tabs, and the label
 * of the selected page turns red. When the launching intent sets "framgnt_by_jump_", closing the
 * screen returns result code 102 with the selected position stored in SharedPrefHelper.
 */
package com.brameria.beibeiyou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.adapter.FragmentAdapter;
import com.brameria.beibeiyou.home.fragment.CityFragment;
import com.brameria.beibeiyou.home.fragment.CountryFragment;

import java.util.ArrayList;
import java.util.List;

public class SelPositionActivity extends BaseActivity {
	
	private TextView centerText;
	private LinearLayout title_back_ll;
	private ImageButton btn_back;

	private LinearLayout mTabCityLl;
	private LinearLayout mTabCountryLl;
	private TextView mTabCountryTv;
	private TextView mTabCityTv;
	private View mTabLineIv;
	private ViewPager mPageVp;
	private int screenWidth;
	/**
	 * Index of the last selected page, starting at 0; onPageScrolled compares it with the scroll
	 * position to decide which way the indicator is moving.
	 */
	private int currentIndex;
	private CountryFragment mCountryFg;
	private CityFragment mCityFg; 

	private FragmentAdapter mFragmentAdapter;
	/**
	 * The order of insertion fixes the page indices: city is 0 and country is 1, which
	 * onClickEvent and onPageSelected rely on.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	private boolean manaul = false;
	/**
	 * When true, leaving by the title back controls or the back key reports the stored selection
	 * to the caller.
	 */
	private boolean jumpObj = false;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.position_activity);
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
		Intent intent = getIntent();
		// Extras are read here, after the views exist; an extra that is absent reads as false, so
		// the activity then finishes without setting a result.
		jumpObj = intent.getBooleanExtra("framgnt_by_jump_", false);
		manaul = intent.getBooleanExtra("manual_select_", false);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.id_tab_city_ll:
			mPageVp.setCurrentItem(0);
			break;
		case R.id.id_tab_county_ll:
			mPageVp.setCurrentItem(1);
			break;
		case R.id.btn_back_title:
			finishCurActivity();
			break;
		case R.id.title_back_ll:
			finishCurActivity();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Both title back views lead here, so they give the caller the same result as the back key.
	 */
	public void finishCurActivity(){
		if(jumpObj){
			Intent intent = new Intent();
			intent.putExtra("cur_def_notion_", SharedPrefHelper.getInstance().getSelectPosition());
			this.setResult(102, intent);
			this.finish();
		}else{
			finish();
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Even after finishing here, the key event still goes on to super.onKeyDown, and keys
		// other than back are always handled by super alone.
		if(jumpObj){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				intent.putExtra("cur_def_notion_", SharedPrefHelper.getInstance().getSelectPosition());
				this.setResult(102, intent);
				this.finish();
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	private void findById() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);

		// This view is looked up but gets no click listener, so the btn_back_title branch in
		// onClickEvent is reached only through another view with that id.
		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		
		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.title_position));

		mTabCityLl = (LinearLayout) findViewById(R.id.id_tab_city_ll);
		mTabCountryLl = (LinearLayout) findViewById(R.id.id_tab_county_ll);
		mTabCountryTv = (TextView) findViewById(R.id.id_county_tv);
		mTabCityTv = (TextView) findViewById(R.id.id_city_tv);
		mTabLineIv = (View)findViewById(R.id.id_tab_line_iv);
		mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
		mTabCountryLl.setOnClickListener(this);
		mTabCityLl.setOnClickListener(this);
	}

	private void init() {
		mCountryFg = new CountryFragment();
		mCityFg = new CityFragment();
		mFragmentList.add(mCityFg);
		mFragmentList.add(mCountryFg);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTextView();
				switch (position) {
				case 0:
					mTabCityTv.setTextColor(Color.RED);
					break;
				case 1:
					mTabCountryTv.setTextColor(Color.RED);
					break;
				}
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
						.getLayoutParams();
				Log.e("offset:", positionOffset + "");
				// Worked example with screenWidth 1080 (half is 540): going 0 to 1 at offset 0.5
				// gives 0.5*540 + 0 = 270.
				if (currentIndex == 0 && position == 0) {// 0->1
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 1 && position == 0) { // 1->0
					// Going back from 1 to 0 at offset 0.25 gives -(0.75)*540 + 1*540 = 135, so
					// the line moves left toward 0 as the offset falls.
					lp.leftMargin = (int) (-(1 - positionOffset)
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 1 && position == 1) { // 1->2
					lp.leftMargin = (int) (positionOffset
							* (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				}
				mTabLineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
				.getLayoutParams();
		// screenWidth is filled in here, after init has registered the scroll listener, so the
		// scroll math uses it only after initView finishes; integer division drops a pixel on odd
		// widths, e.g. 1081 gives 540.
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 重置颜色
	 */
	private void resetTextView() {
		// Both labels go back to the base colour first so that onPageSelected only has to turn the
		// selected one red.
		mTabCityTv.setTextColor(getResources().getColor(R.color.c_3));
		mTabCountryTv.setTextColor(getResources().getColor(R.color.c_3));
	}
}
