/*
 * Shows a paged list of guide entries for the place saved in shared preferences, loaded over the
 * network into a pull-to-refresh XListView. getDataFromNet reads the saved place and calls
 * initData, which sends the request; a successful response goes to parseData, which merges the
 * page into mListMer according to refreshMake, and fillData then binds that list through
 * MyAdapter. onRefresh sets refreshMake to 1 so the list is replaced, and onLoadMore sets it to 2
 * so rows are appended. onCreateView must have run before any request, because the callbacks use
 * guide_xlv and image_bg.
 */
package com.brameria.beibeiyou.home.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.framework.spfs.SharedPrefHelper;
import com.brameria.beibeiyou.home.activity.MerDetailsByURL;
import com.brameria.beibeiyou.home.bean.GuideBean;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.home.response.GetGuideResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.DensityUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GuideFragment extends Fragment implements XListView.IXListViewListener {

	private XListView guide_xlv;
	private List<String> mList;
	private MyAdapter adapter;
	/**
	 * Page number sent to the server, kept as a string; restartData resets it to "1".
	 */
	private String start = "1";
	private String pageSize = "10";
	private String nation;
	private String placeType;
	private String valueType;
	private String placeValue;
	private NationBean.NationList nationInfo;
	private String totalSize;
	private GuideBean gb = null;
	private ImageView image_bg;
	private List<GuideBean.MerGuideList> mListMer;
	/**
	 * Load mode read by initData and parseData: -1 is the first load, which shows the dialog and
	 * replaces the list; 1 is pull-to-refresh, which replaces the list; 2 is load-more, which
	 * appends. It is not reset after a request, so later calls reuse the last mode.
	 */
	private int refreshMake = -1;
	/**
	 * Last page number requested through load-more; onLoadMore multiplies it by pageSize to decide
	 * whether more pages remain.
	 */
	private int index = 1;
	private TextView center_title;
	private int DisplayHeight;
	private int DisplayWidth;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Applies the saved locale before the view is inflated, so string resources resolve in
		 // the chosen language.
		 switchLanguage();
	}

	FragmentDialog fd = new FragmentDialog();

	// 构造数据
	private void initData(String placeType, String valueType, String placeValue, String start, String pageSize) {
		// The blocking dialog is skipped for refresh and load-more, since the list shows its own
		// header or footer progress then.
		if (refreshMake != 1 && refreshMake != 2) {
			fd.show(getFragmentManager(), "guide");
		}
		
		Request request = RequestMaker.getInstance().getGuideContent(placeType, valueType, placeValue, start, pageSize);
		// When no network is available, no request is sent and the error image is shown at once.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			SoftApplication.softApplication.requestNetWork(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetGuideResponse>() {

						@Override
						public void onComplete(GetGuideResponse result, String resultString) {
							if (result != null) {
								// "000000" is the only recode treated as success; any other code
								// shows the server's message and the no-data image.
								if ("000000".equals(result.recode)) {
									LogUtil.show("-------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
									closeFragmentDialog();
								} else {
									((BaseActivity) getActivity()).showToast(result.msg);
									image_bg.setImageResource(R.drawable.no_data);
									closeFragmentDialog();
								}
							} else {
								((BaseActivity) getActivity()).showToast(R.string.server_error);
								image_bg.setImageResource(R.drawable.network_error);
								closeFragmentDialog();
							}
						}
					});
		} else {
			((BaseActivity) getActivity()).showToast(R.string.network_is_not_available);
			image_bg.setImageResource(R.drawable.network_error);
			closeFragmentDialog();
		}
	}
	
	/**
	 * Called on every outcome path of initData, so the dialog never stays open after a reply or a
	 * failed network check.
	 */
	public void closeFragmentDialog() {
		if (fd != null){
			fd.dismiss();
		}
	}

	// 接收数据
	private void parseData(GetGuideResponse result) {
		// Stored for onLoadMore, which parses it as an int to decide when paging ends.
		totalSize = result.guideBean.totalSize;
		if (mListMer == null) {
			mListMer = new ArrayList<GuideBean.MerGuideList>();
			mListMer.clear();
		}
		// Refresh replaces the rows, closes the pull header and resets paging through restartData.
		if (refreshMake == 1) {
			mListMer.clear();
			mListMer.addAll(result.guideBean.list);
			guide_xlv.stopRefresh();
			restartData();
		} else if (refreshMake == 2) {
			mListMer.addAll(result.guideBean.list);
		} else {
			mListMer.clear();
			mListMer.addAll(result.guideBean.list);
		}
		LogUtil.show("攻略     " + totalSize);
		LogUtil.show("攻略    一页 大小 " + mListMer.size());
		// The same mListMer instance is passed every time, so the adapter and the click listener
		// share it.
		fillData(mListMer);

	}

	// 填充适配器数据
	private void fillData(final List<GuideBean.MerGuideList> mListMer) {
		// The adapter is built once; later loads hand it the list again and notify it to redraw.
		if (adapter == null) {
			adapter = new MyAdapter(mListMer);
			guide_xlv.setAdapter(adapter);
		} else {
			adapter.setNewData(mListMer);
			adapter.notifyDataSetChanged();
		}
		guide_xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MerDetailsByURL.class);
				LogUtil.show((position - 1) + "   position - 1");
				// Position is shifted down by one to skip the list's header row, so tapping the
				// first entry reads mListMer index 0.
				intent.putExtra("mer_deatails_page_webview", mListMer.get(position - 1).url);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		guide_xlv = (XListView) view.findViewById(R.id._xlv_);
		image_bg = (ImageView) view.findViewById(R.id._data_bg_);

		guide_xlv.setPullLoadEnable(true);
		guide_xlv.setPullRefreshEnable(true);
		guide_xlv.setXListViewListener(this);
		mList = new ArrayList<String>();

		// Makes the empty-state image a square half the screen width, e.g. 540 by 540 on a
		// 1080-wide screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getWidth(SoftApplication.softApplication) / 2,
				DensityUtil.getWidth(SoftApplication.softApplication) / 2);
		image_bg.setLayoutParams(params);
		image_bg = (ImageView) view.findViewById(R.id._data_bg_);
		return view;
	}

	// adapter
	class MyAdapter extends BaseAdapter {
		private List<GuideBean.MerGuideList> mListMer;

		public void setNewData(List<GuideBean.MerGuideList> mListMer) {
			this.mListMer = mListMer;
		}

		MyAdapter(List<GuideBean.MerGuideList> mListMer) {
			this.mListMer = mListMer;
		}

		MyAdapter() {
		};

		@Override
		public int getCount() {
			return mListMer.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag instead of looking the views
			// up again.
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.item_guide_fragment, null);
				holder = new ViewHolder();
				holder.location = (TextView) view.findViewById(R.id.guide_location);
				holder.details = (TextView) view.findViewById(R.id.guide_details);
				holder.date = (TextView) view.findViewById(R.id.guide_data);
				holder.guide_view_ = (View) view.findViewById(R.id.guide_view_);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.location.setText(mListMer.get(position).title);
			holder.details.setText(mListMer.get(position).brief);
			holder.date.setText(mListMer.get(position).createTime);
			return view;
		}

		class ViewHolder {
			TextView location;
			TextView details;
			TextView date;
			View guide_view_;
		}
	}

	/**
	 * Sets both the JVM default locale and the application resources' locale: simplified Chinese
	 * when the saved flag is true, English otherwise.
	 */
	private void switchLanguage() {
		if (SharedPrefHelper.getInstance().getLanguageBool()) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			Configuration config = SoftApplication.softApplication
					.getBaseContext().getResources().getConfiguration();
			config.locale = Locale.SIMPLIFIED_CHINESE;
			SoftApplication.softApplication.getBaseContext().getResources()
					.updateConfiguration(
							config,
							SoftApplication.softApplication.getBaseContext()
									.getResources().getDisplayMetrics());
		} else {
			Locale.setDefault(Locale.ENGLISH);
			Configuration config = SoftApplication.softApplication
					.getBaseContext().getResources().getConfiguration();
			config.locale = Locale.ENGLISH;
			SoftApplication.softApplication.getBaseContext().getResources()
					.updateConfiguration(
							config,
							SoftApplication.softApplication.getBaseContext()
									.getResources().getDisplayMetrics());
		}
	}
	
	/**
	 * The title text is resolved from resources, so it follows the locale last set by
	 * switchLanguage.
	 */
	public void sendSwitchLanguage(TextView title_center_text) {
		title_center_text.setText(R.string.guide);
	}

	/**
	 * 下拉刷新, 重新加载第一页
	 */
	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		guide_xlv.setRefreshTime(time);
		// Paging is reset before the request, and page "1" is asked for explicitly.
		restartData();
		refreshMake = 1;
		initData(placeType, valueType, placeValue, "1", pageSize);
	};

	/**
	 * Re-enables load-more, which onLoadMore turns off once every page has been fetched, and hides
	 * the empty-state image.
	 */
	private void restartData() {
		guide_xlv.setPullLoadEnable(true);
		index = 1;
		start = "1";
		image_bg.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 上拉加载下一页, 已全部加载时停止加载更多
	 */
	@Override
	public void onLoadMore() {
		// totalSize is set only by parseData; until then the pull is only stopped. For example,
		// with totalSize 25 and pageSize 10, index 1 and 2 load pages 2 and 3, and index 3 gives
		// 30 > 25, which stops load-more.
		if (totalSize == null) {
			guide_xlv.stopLoadMore();
			return;
		}
		if (index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize)) {
			guide_xlv.setPullLoadEnable(false);
			guide_xlv.stopLoadMore();
		} else {
			refreshMake = 2;
			index++;
			initData(placeType, valueType, placeValue, String.valueOf(index), pageSize);
			// The footer is stopped as soon as the request is sent; the appended rows arrive later
			// through parseData.
			guide_xlv.stopLoadMore();
		}
	};

	/**
	 * 从网络上获取数据
	 */
	public void getDataFromNet() {
		nationInfo = SharedPrefHelper.getInstance().getSelectPosition();
		LogUtil.show("获取国家或城市 信息 。。。" + nationInfo.enName +" "+ nationInfo.id+" "+nationInfo.name+" "+nationInfo.parentId);
		// Both branches fill the request the same way: the place name as placeType and its id as
		// both valueType and placeValue.
		if (nationInfo.parentId.equals("0")) {
			placeType = nationInfo.name;
			valueType = nationInfo.id; 
			placeValue = nationInfo.id;
		} else {
			placeType = nationInfo.name;
			valueType = nationInfo.id;
			placeValue = nationInfo.id;
		}
		initData(placeType, valueType, placeValue, start, pageSize);
	}
	
	public void clearData() {
		if (mListMer != null) {
			// Empties the list in place; the adapter holds this same list, so it also becomes
			// empty.
			mListMer.removeAll(mListMer);
		}
	}
}
