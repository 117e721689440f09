/*
 * Image viewer. The launching intent passes a comma-separated list of image addresses under the
 * key "iamge" and a start index under "position". The list is split into images, and a ViewPager
 * shows one ImageView per entry through MyPagerAdapter. The title reads "n / total" and is updated
 * on each page change, and either back control finishes the screen.
 */
package com.brameria.beibeiyou.home.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.util.LogUtil;
import com.lidroid.xutils.BitmapUtils;

/**
 * 点击图片显示大图的位置
 */
public class ShowPicActivity extends BaseActivity {

	private ViewPager show_vp;
	private LinearLayout title_back_ll;
	private ImageButton other_back_title;
	private TextView other_title_text;
	private BitmapUtils bitmapUtils;
	private String[] images;
	private String image;
	private int position;
	private MyPagerAdapter adapter;
	private ImageButton btn_back_title;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_show_pic);
		bitmapUtils = new BitmapUtils(softApplication);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Intent intent = getIntent();
		// Defaults to 0, the first image, when the extra is missing.
		position = intent.getIntExtra("position", 0);
		image = intent.getStringExtra("iamge");
		// Each comma-separated piece becomes one page, and trailing empty pieces are dropped by
		// split.
		images = image.split(",");
	}

	@Override
	public void initView() {
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		title_back_ll.setVisibility(View.VISIBLE);
		other_title_text.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);
		show_vp = (ViewPager) findViewById(R.id.show_pic);
		// The index is zero-based but the title is one-based, e.g. position 2 with five images
		// shows "3 / 5".
		other_title_text.setText((position + 1) + " / " + images.length);
	}

	@Override
	public void dealLogicAfterInitView() {
		if (adapter == null) {
			adapter = new MyPagerAdapter();
			show_vp.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Called after setAdapter so the pager has pages to move to, which makes it open on the
		// requested image.
		show_vp.setCurrentItem(position);
		show_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Same one-based counter as in initView, refreshed each time a page is selected.
				other_title_text.setText((position + 1) + " / " + images.length);
				LogUtil.show(position + " ! ");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Each page gets a new ImageView that shows the new_list_def placeholder until BitmapUtils
		 * displays the image at images[position]. The view itself is returned as the page key, so
		 * isViewFromObject compares by identity and destroyItem removes that same view.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ShowPicActivity.this);
			iv.setImageResource(R.drawable.new_list_def);
			bitmapUtils.display(iv, images[position]);
			container.addView(iv);
			return iv;
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.other_back_title:
			finish();
			break;
		case R.id.title_back_ll:
			finish();
			break;

		default:
			break;
		}
	}
}
