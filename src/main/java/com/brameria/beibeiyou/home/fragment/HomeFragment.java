/*
 * Builds the home tab for the place stored in SharedPrefHelper. loadHome reads the current nation,
 * checks the network and asks for home content. On the success code it keeps the bean, saves the
 * currency and category files, and fillData rebuilds the banner, category grid and hot list. A new
 * place comes in through updatabyNation, and a language change through sendSwitchLanguage or
 * through the tab being shown again. The inherited languageType flag picks Chinese or English text
 * throughout, and the error image doubles as a retry button.
 */
package com.brameria.beibeiyou.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.activity.SelPositionActivity;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.fragment.BaseFragment;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.HomePageDetails;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.activity.RecommentPlayMer;
import com.brameria.beibeiyou.home.activity.SearchActivity;
import com.brameria.beibeiyou.home.bean.HomeFirstBean;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.response.GetHomeContentResponse;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.FileUtils;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.util.StringUtil;
import com.brameria.beibeiyou.view.RollViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：所选城市/国家的轮播图、商户分类、热门商户
 */
public class HomeFragment extends BaseFragment {
	private TextView home_place, home_search, home_type_title, home_hot_title, home_loading;
	private ImageView home_net_error;
	private FrameLayout home_banner_fl;
	private LinearLayout home_dots_ll, home_type_ll, home_hot_ll;
	private RollViewPager rollViewPager;
	/**
	 * The last successful content, kept so a language switch can redraw it without a new request;
	 * null until the first success.
	 */
	private HomeFirstBean homeBean;
	/**
	 * Read again from SharedPrefHelper at each load, and it must be non-null before showPlace
	 * runs.
	 */
	private NationBean.NationList curNation;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.temp_fragment_home2, container, false);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		home_place = (TextView) view.findViewById(R.id.home_place);
		home_search = (TextView) view.findViewById(R.id.home_search);
		home_type_title = (TextView) view.findViewById(R.id.home_type_title);
		home_hot_title = (TextView) view.findViewById(R.id.home_hot_title);
		home_loading = (TextView) view.findViewById(R.id.home_loading);
		home_net_error = (ImageView) view.findViewById(R.id.home_net_error);
		home_banner_fl = (FrameLayout) view.findViewById(R.id.home_banner_fl);
		home_dots_ll = (LinearLayout) view.findViewById(R.id.home_dots_ll);
		home_type_ll = (LinearLayout) view.findViewById(R.id.home_type_ll);
		home_hot_ll = (LinearLayout) view.findViewById(R.id.home_hot_ll);
		home_place.setOnClickListener(this);
		home_search.setOnClickListener(this);
		home_net_error.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		loadHome();
	}

	/**
	 * 选择城市/国家后刷新首页；nation 为空时按已保存的选择加载
	 */
	public void updatabyNation(NationBean.NationList nation, String cityName) {
		// A null nation keeps whatever place is already stored.
		if (nation != null) {
			SharedPrefHelper.getInstance().setSelectPositoin(nation);
		}
		// With no view the choice is only stored; loadHome reads it back from SharedPrefHelper the
		// next time it runs.
		if (getView() != null) {
			loadHome();
		}
	}

	/**
	 * 语言切换后按当前语言重新显示文字
	 */
	public void sendSwitchLanguage() {
		boolean lang = SharedPrefHelper.getInstance().getLanguageBool();
		// Returning when the flag is unchanged avoids rebuilding every view each time the tab is
		// shown again.
		if (getView() == null || lang == languageType) {
			return;
		}
		languageType = lang;
		home_search.setText(R.string.title_search_edit);
		home_type_title.setText(R.string.scr_mer_type);
		home_hot_title.setText(R.string.scr_hot_mer);
		home_loading.setText(R.string.data_loading);
		showPlace();
		// Before the first success there is only static text to relabel.
		if (homeBean != null) {
			fillData();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Language can change while this tab is hidden, so the check runs each time it becomes
		// visible.
		if (!hidden) {
			sendSwitchLanguage();
		}
	}

	private void showPlace() {
		// Chinese mode, or a missing English name, shows name; only English mode with a non-empty
		// enName shows enName.
		home_place.setText(languageType || TextUtils.isEmpty(curNation.enName) ? curNation.name : curNation.enName);
	}

	private void loadHome() {
		curNation = SharedPrefHelper.getInstance().getSelectPosition();
		showPlace();
		// Clears any earlier error image before retrying.
		home_net_error.setVisibility(View.GONE);
		// Without a network device no request is sent and the network-error image is shown
		// instead.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			showError(false);
			return;
		}
		home_loading.setVisibility(View.VISIBLE);
		// 国家(parentId 为 "0") 按 nationId 查询，城市按 placeId 查询
		String searchType = "0".equals(curNation.parentId) ? "nationId" : "placeId";
		// Latitude and longitude are the values stored in SharedPrefHelper, not a fresh location
		// fix.
		Request request = RequestMaker.getInstance().getHomeContent(curNation.id, searchType, "id",
				SharedPrefHelper.getInstance().getLatitude(), SharedPrefHelper.getInstance().getLongitude());
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetHomeContentResponse>() {
			@Override
			public void onComplete(GetHomeContentResponse result, String resultString) {
				// The fragment may have been detached while the request ran; touching views or
				// getString after that would fail.
				if (getActivity() == null) {
					return;
				}
				home_loading.setVisibility(View.GONE);
				// A null result means the response could not be had or parsed, and it is shown as
				// a server error.
				if (result == null) {
					showToast(getString(R.string.server_error));
					showError(true);
				} else if ("000000".equals(result.recode) && result.homeBean != null) {
					homeBean = result.homeBean;
					saveData();
					fillData();
				} else {
					showToast(result.msg);
					showError(true);
				}
			}
		});
	}

	private void showError(boolean server) {
		home_loading.setVisibility(View.GONE);
		home_net_error.setVisibility(View.VISIBLE);
		if (server) {
			// true selects the no-data image and false the network-error image; each has an _en
			// variant for English mode.
			home_net_error.setImageResource(languageType ? R.drawable.no_data : R.drawable.no_data_en);
		} else {
			home_net_error.setImageResource(languageType ? R.drawable.network_error : R.drawable.network_error_en);
		}
	}

	/** 保存币种，并写出商户列表页读取的分类名称/英文名/ID 文件 */
	private void saveData() {
		// The current currency is left unchanged when the place or its currency is missing.
		if (homeBean.geoPlace != null && homeBean.geoPlace.currency != null) {
			SoftApplication.softApplication.setCurrentCy(homeBean.geoPlace.currency);
		}
		// The three lists are filled in one loop, so index i in each file describes the same
		// category.
		List<String> names = new ArrayList<String>();
		List<String> enNames = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		if (homeBean.merTypeList != null) {
			for (HomeFirstBean.HomeMerTypeList t : homeBean.merTypeList) {
				names.add(t.typeName);
				enNames.add(t.enName);
				ids.add(t.typeId);
			}
		}
		// Written even when empty, which keeps the three files the same length.
		FileUtils.writeFile(names, "mListMerName");
		FileUtils.writeFile(enNames, "mListMerEnName");
		FileUtils.writeFile(ids, "mListMerId");
	}

	private void fillData() {
		// Each step clears its own container first, so calling fillData again never duplicates
		// views.
		fillBanner();
		fillTypes();
		fillHot();
	}

	private void fillBanner() {
		final List<HomeFirstBean.HomeRecommendList> list = homeBean.recommendList;
		// The old pager is taken out, and a new one is built for every fill.
		if (rollViewPager != null) {
			home_banner_fl.removeView(rollViewPager);
		}
		home_dots_ll.removeAllViews();
		// With no banner items the whole banner frame is hidden.
		if (list == null || list.size() == 0) {
			home_banner_fl.setVisibility(View.GONE);
			return;
		}
		home_banner_fl.setVisibility(View.VISIBLE);
		List<ImageView> points = new ArrayList<ImageView>();
		// The dots are 6dp square with a 3dp margin on each side, and the first dot starts as
		// current.
		int dot = DensityUtil.dip2px(getActivity(), 6);
		for (int i = 0; i < list.size(); i++) {
			ImageView point = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
			lp.setMargins(dot / 2, 0, dot / 2, 0);
			point.setLayoutParams(lp);
			point.setBackgroundResource(i == 0 ? R.drawable.current_dot : R.drawable.other_dot);
			home_dots_ll.addView(point);
			points.add(point);
		}
		rollViewPager = new RollViewPager(getActivity());
		rollViewPager.setImageUrls(list);
		rollViewPager.setPointList(points);
		rollViewPager.setOnItemClickListener(new RollViewPager.IOnItemClickListener() {
			@Override
			public void onItemClick(int currentItem) {
				Intent intent = new Intent(getActivity(), RecommentPlayMer.class);
				// The modulo keeps any item index inside the list: 7 with 3 images maps to index
				// 1.
				intent.putExtra("image_ad_url_", StringUtil.ImgUrl(list.get(currentItem % list.size()).imgUrl));
				startActivity(intent);
			}
		});
		// Added at index 0, behind the frame's other children. Height is screen height / 2.7,
		// rounded: 1920 gives 711.
		home_banner_fl.addView(rollViewPager, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil.getHeight(getActivity()) / 2.7 + 0.5)));
		// Rolling starts only once the pager is attached and has its urls and dots.
		rollViewPager.startRoll();
	}

	/** 分类：每行 4 个 */
	private void fillTypes() {
		// Cleared even when types is null, so stale tiles never stay.
		home_type_ll.removeAllViews();
		List<HomeFirstBean.HomeMerTypeList> types = homeBean.merTypeList;
		if (types == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int icon = DensityUtil.dip2px(getActivity(), 40);
		LinearLayout row = null;
		for (int i = 0; i < types.size(); i++) {
			// A new row starts every 4 tiles: 10 types give rows starting at 0, 4 and 8, and the
			// last row holds 2.
			if (i % 4 == 0) {
				row = new LinearLayout(getActivity());
				row.setWeightSum(4);
				home_type_ll.addView(row);
			}
			final HomeFirstBean.HomeMerTypeList type = types.get(i);
			// The index matches the order of the category files that saveData wrote.
			final int position = i;
			// Inflated against the row for its LayoutParams, but not attached; row.addView
			// attaches it below.
			View tile = inflater.inflate(R.layout.item_vertical_row, row, false);
			((TextView) tile.findViewById(R.id.home_type_name)).setText(languageType ? type.typeName : type.enName);
			// Icons are loaded only when a url is present, at 40dp square.
			if (!TextUtils.isEmpty(type.typeIcon)) {
				Picasso.with(getActivity()).load(StringUtil.ImgUrl(type.typeIcon)).resize(icon, icon)
						.into((ImageView) tile.findViewById(R.id.home_type_icon));
			}
			tile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), HomePageDetails.class);
					intent.putExtra("home_page_datils_title", type);
					intent.putExtra("select_mer_position_", position);
					startActivity(intent);
				}
			});
			row.addView(tile);
		}
	}

	private void fillHot() {
		home_hot_ll.removeAllViews();
		List<HomeFirstBean.HomeHotList> hot = homeBean.hotList;
		if (hot == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Pictures are a quarter of the screen width, square.
		int pic = DensityUtil.getWidth(getActivity()) / 4;
		for (final HomeFirstBean.HomeHotList mer : hot) {
			View item = inflater.inflate(R.layout.item_home_list, home_hot_ll, false);
			// The same rule as showPlace: English only when enabled and non-empty.
			String name = languageType || TextUtils.isEmpty(mer.enMerchantName) ? mer.merchantName : mer.enMerchantName;
			((TextView) item.findViewById(R.id.hot_name)).setText(name);
			((TextView) item.findViewById(R.id.hot_brief)).setText(mer.merchantBrief);
			StringBuilder other = new StringBuilder();
			if (!TextUtils.isEmpty(mer.activityName)) {
				other.append(mer.activityName).append("  ");
			}
			// An activity name, if any, comes first, then the evaluation label and count, with a
			// null count shown as "0".
			other.append(getString(R.string.user_evaluation)).append(" ")
					.append(mer.commentCount == null ? "0" : mer.commentCount);
			((TextView) item.findViewById(R.id.hot_other)).setText(other);
			if (!TextUtils.isEmpty(mer.mainImgUrl)) {
				Picasso.with(getActivity()).load(StringUtil.ImgUrl(mer.mainImgUrl)).resize(pic, pic)
						.into((ImageView) item.findViewById(R.id.hot_pic));
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MerchantDetailsActivity.class);
					// Only the merchant id is passed; the detail page works from that.
					intent.putExtra("mer_id", mer.merchantId);
					startActivity(intent);
				}
			});
			home_hot_ll.addView(item);
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.home_place:
			// 结果(101/102)由 HomeActivity 接收后调用 updatabyNation
			Intent intent = new Intent(getActivity(), SelPositionActivity.class);
			intent.putExtra("framgnt_by_jump_", true);
			// Started from the activity, so the result goes to the activity's onActivityResult and
			// not to this fragment; the request code is 100.
			getActivity().startActivityForResult(intent, 100);
			break;
		case R.id.home_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.home_net_error:
			// A tap on the error image retries the whole load.
			loadHome();
			break;
		default:
			break;
		}
	}
}
