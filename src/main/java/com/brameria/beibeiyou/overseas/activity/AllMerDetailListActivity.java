/*
 * Shows one overseas merchant's products in a grid that loads page by page, appending each server
 * page to a list the adapter shares. The startup hooks read the merchant id and name from the
 * intent, bind the views and adapter, then show the name and request the first page. Paging state
 * is split across start, isLoadFinished and cmItem. While more pages exist, cmItem ends in a null
 * placeholder that the adapter draws as a footer. Reaching the bottom of the grid or tapping the
 * footer requests the next page, and a failed request rolls the page number back.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.activity.MerchantDetailsActivity;
import com.brameria.beibeiyou.home.bean.MerProListBean;
import com.brameria.beibeiyou.home.response.GetOverseasMerProListResponse;
import com.brameria.beibeiyou.overseas.adapter.MerListAdapter;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外商家列表详情
 * 
 */

public class AllMerDetailListActivity extends BaseActivity {

	/**
	 * 返回按钮
	 */
	private ImageButton other_back_title;
	/**
	 * 标题名
	 */
	private TextView other_title_text;
	private LinearLayout title_back_ll;
	/**
	 * 进入商家按钮
	 */
	private RelativeLayout rl_into_merchant_layout;
	/**
	 * 商家名称
	 */
	private TextView tv_mer_name;
	/**
	 * 商家商品列表
	 */
	private GridView gv_mer_list;
	/**
	 * 加载
	 */
	private RelativeLayout oversea_loading;
	/**
	 * 商家id
	 */
	private String mMerId;
	/**
	 * 商家名
	 */
	private String mMerName;
	/**
	 * Number of items requested per page; a reply with fewer items than this marks the end of the
	 * data.
	 */
	private int pageSize = 10;
	/**
	 * Page index sent as the request's start, beginning at 1; loadMoreData raises it before each
	 * request and restoreLoadMore lowers it after a failure.
	 */
	private int start = 1;
	/**
	 * 商家商品的列表Adapter
	 */
	private MerListAdapter gridAdapter;
	/**
	 * 是否已加载全部数据
	 */
	private boolean isLoadFinished;
	/**
	 * 商家商品的列表内容
	 */
	private List<MerProListBean.CmMerProTypeList> cmItem = new ArrayList<MerProListBean.CmMerProTypeList>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mer_list);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// 通过intent获得商家名和商家id
		mMerName = getIntent().getStringExtra("mer_name");
		// This merchant id is used both for the product list request and for the merchant page
		// opened from rl_into_merchant_layout.
		mMerId = getIntent().getStringExtra("mer_id");
		LogUtil.show("mMerId" + mMerId);
	}

	@Override
	public void initView() {
		// 标题栏
		other_title_text = (TextView) findViewById(R.id.other_title_text);
		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText("产品列表");
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_back_title.setOnClickListener(this);
		title_back_ll.setOnClickListener(this);
		other_back_title.setClickable(true);

		// 商家名字和进入商家按钮
		tv_mer_name = (TextView) findViewById(R.id.tv_mer_name);
		rl_into_merchant_layout = (RelativeLayout) findViewById(R.id.rl_into_merchant_layout);
		rl_into_merchant_layout.setOnClickListener(this);

		// 商家列表
		gv_mer_list = (GridView) findViewById(R.id.gv_mer_list);
		//进度条
		oversea_loading = (RelativeLayout)findViewById(R.id.oversea_loading);
		// 为GridView设置adapter
		initGridView();
	}

	@Override
	public void dealLogicAfterInitView() {
		tv_mer_name.setText(mMerName);
		getMerData();
	}

	private void getMerData() {
		// With no network the request is skipped, but the page increment is still undone and the
		// loading overlay hidden, just as on a server failure.
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			oversea_loading.setVisibility(View.VISIBLE);
			Request request = RequestMaker.getInstance().getOverseaProList(
					mMerId, String.valueOf(start), String.valueOf(pageSize));
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetOverseasMerProListResponse>() {

						@Override
						public void onComplete(
								GetOverseasMerProListResponse result,
								String errormsg) {
							if (result != null) {
								// Only recode "000000" leads to parseData; any other code shows
								// the server's msg and rolls the page back.
								if ("000000".equals(result.recode)) {
									LogUtil.show("-------------------------------------------------------------- 链接成功 ! " );
									parseData(result);
									LogUtil.show("result"+ result.toString());
									
									closeFragmentDialog();

								} else {
									showToast(result.msg);
									restoreLoadMore();
									closeFragmentDialog();
								}
							} else {
								showToast(R.string.server_error);
								LogUtil.show("result == null " + result
										+ errormsg);
								restoreLoadMore();
								closeFragmentDialog();
							}
						}
					});

		} else {
			showToast(R.string.network_is_not_available);
			restoreLoadMore();
			closeFragmentDialog();
		}
	}

	/**
	 * Undoes loadMoreData's increment so the same page is asked for again. For example, if loading
	 * page 3 fails, start goes from 3 back to 2, and the next load requests page 3 again. Footer
	 * status 1 makes a footer tap retry; a failed first page leaves start at 1.
	 */
	private void restoreLoadMore() {
		if (start > 1) {
			start--;
			if (gridAdapter != null) {
				gridAdapter.setFooterViewStatus(1);
			}
		}
	}

	/**
	 * 解析返回的数据并显示在GridView中
	 * 
	 * @param result
	 *            产品数据请求的结果
	 */
	protected void parseData(GetOverseasMerProListResponse result) {
		// When the footer is on, the last element of cmItem is the null placeholder added below;
		// it is removed first so the new items go before the footer.
		if (gridAdapter.isFooterViewEnable()) {// 有加载更多
			cmItem.remove(cmItem.get(cmItem.size() - 1));
		}
		// 如果请求下来的数据小于pageSize就表示没有更多数据
		if (result.merProList.cmList.size() < pageSize) {
			isLoadFinished = true;
			cmItem.addAll(result.merProList.cmList);
			gridAdapter.setFootreViewEnable(false);
			gridAdapter.notifyDataSetChanged();
		} else {
			cmItem.addAll(result.merProList.cmList);
			cmItem.add(null);// 表示底部需要加载更多的条目
			gridAdapter.setFootreViewEnable(true);// 使底部加载更多、刷新生效
			gridAdapter.notifyDataSetChanged();
		}
	}

	private void initGridView() {
		if (gridAdapter == null) {
			// The adapter wraps cmItem itself, so changes made in parseData appear after
			// notifyDataSetChanged; footer clicks are routed to onClickEvent.
			gridAdapter = new MerListAdapter(AllMerDetailListActivity.this,
					cmItem);
			gridAdapter.setOnFooterViewClickListener(this);
			gv_mer_list.setAdapter(gridAdapter);
		} else {
			gridAdapter.SetNewData(cmItem);
			gridAdapter.notifyDataSetChanged();
		}
		// 绑定监听器，用来实现底部加载更多
		gv_mer_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 状态2表示底部正在加载
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !isLoadFinished
						&& gridAdapter.getFooterView().getStatus() != 2) {
					loadMoreData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		/**
		 * 绑定点击事件、响应item点击事件，跳转到商品详情页
		 */
		gv_mer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(AllMerDetailListActivity.this,
						AllMerDetails.class);
				// The grid position indexes cmItem directly, and the item's id is passed to
				// AllMerDetails as "mer_id".
				intent.putExtra("mer_id", cmItem.get(position).id);
				startActivity(intent);
			}
		});
	}

	/**
	 * 关闭等待框.
	 */
	protected void closeFragmentDialog() {
		oversea_loading.setVisibility(View.GONE);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.rl_into_merchant_layout: {// 进入商家
			Intent intent = new Intent(AllMerDetailListActivity.this,
					MerchantDetailsActivity.class);
			intent.putExtra("mer_id", mMerId);
			startActivity(intent);
		}
			break;
		case R.id.title_back_ll:
			finish();
			break;
		// A tap on the footer area loads only in status 1 (set after a failure), while
		// footview_button loads without checking the status.
		case R.id.foot_view_layout:
			if (gridAdapter != null) {
				if (gridAdapter.getFooterView().getStatus() == 1) {
					loadMoreData();
				}
			}
			break;
		case R.id.footview_button:
			loadMoreData();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载下一页数据.
	 */
	private void loadMoreData() {
		// The page advances before the request. Status 2 marks the footer as loading so the scroll
		// listener will not start another load.
		start++;
		if (gridAdapter != null) {
			gridAdapter.setFooterViewStatus(2);
		}
		getMerData();
	}

}
