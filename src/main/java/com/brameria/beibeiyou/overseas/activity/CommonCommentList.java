/*
 * Shows the paged user reviews for one merchant, whose id comes from the "mer_id" intent extra, in
 * a pull-to-refresh list. initData requests one page; on success parseData either replaces or
 * extends reviewList and hands it to fillData, and on any failure onLoadFailed stops both list
 * indicators. onRefresh restarts at page 1, while onLoadMore advances index and asks for the next
 * page. The isRefresh flag, set by whichever of the two ran last, decides whether parseData
 * replaces or appends.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.overseas.adapter.AllMerCommentAdapter;
import com.brameria.beibeiyou.overseas.bean.CMommentList;
import com.brameria.beibeiyou.overseas.response.GetCommonCommentResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonCommentList extends BaseActivity implements XListView.IXListViewListener{

	private LinearLayout title_back_ll;
	private XListView comment_xlv;
	private List<CMommentList.CMreviewList> reviewList;
	private AllMerCommentAdapter adapter;
	Intent intent=null;
	private ImageButton other_back_title;
	private TextView other_title_text;
	/**
	 * Sent with every page request; if the extra is missing it is null.
	 */
	private String merId;
	
	private String start="1";
	private String pageSize="10";
	/**
	 * Total review count from the server, as a string; null until the first successful parse.
	 */
	private String totalSize;
	private boolean isRefresh=true;
	/**
	 * Page number of the last page requested; onLoadFailed rolls it back if that page did not
	 * arrive.
	 */
	private int index=1;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.all_mer_comment);
	}

	@Override
	public void dealLogicBeforeInitView() {
		intent =getIntent();
		merId=intent.getStringExtra("mer_id");
		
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
		other_title_text.setText(R.string.user_evaluation);
		comment_xlv = (XListView) findViewById(R.id.comment_xlv);
		comment_xlv.setPullLoadEnable(true);
		comment_xlv.setPullRefreshEnable(true);
		comment_xlv.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		initData(merId,start,pageSize);
	}
	private void initData(String merId,String start,String pageSize) {
		LogUtil.show(merId);
		LogUtil.show(start);
		LogUtil.show(pageSize);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getCommonCommentList(merId,start,pageSize);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetCommonCommentResponse>() {
						@Override
						public void onComplete(GetCommonCommentResponse result,
											   String resultString) {
							if (result != null) {
								if ("000000".equals(result.recode)) {
									LogUtil.show("getServerDetails ------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
								} else {
									showToast(result.msg);
									onLoadFailed();
								}
							} else {
								showToast(getString(R.string.server_error));
								onLoadFailed();
							}
						}
					});
		} else {
			showToast(getString(R.string.network_is_not_available));
			onLoadFailed();
		}
		
	}
	protected void parseData(GetCommonCommentResponse result) {
		totalSize= result.ccl.totalSize;
		// Fewer total reviews than one page, for example 4 < 10, disables load-more.
		if(Integer.parseInt(totalSize)<Integer.parseInt(pageSize)){
			comment_xlv.setPullLoadEnable(false);
		}else{
			comment_xlv.setPullLoadEnable(true);
		}
		if(isRefresh){
			if(reviewList==null){
				reviewList= new ArrayList<CMommentList.CMreviewList>();
				reviewList.clear();
			}else{
				reviewList.clear();
			}
			reviewList.addAll(result.ccl.reviewList);
			comment_xlv.stopRefresh();
		}else{
			// The list is created here too, so a load-more response can arrive before any refresh
			// response without failing.
			if(reviewList==null){
				reviewList= new ArrayList<CMommentList.CMreviewList>();
				reviewList.clear();
			}
			reviewList.addAll(result.ccl.reviewList);
			// On this screen the load-more indicator is stopped only when the page arrives or
			// fails.
			comment_xlv.stopLoadMore();
		}

		for(int i=0;i<reviewList.size();i++){
			LogUtil.show(reviewList.get(i).cmName);
		}
		
		fillData(reviewList);
	}
	private void fillData(List<CMommentList.CMreviewList> reviewList) {
		if(adapter == null){
			adapter = new AllMerCommentAdapter(this, reviewList);
			comment_xlv.setAdapter(adapter);
		}
		else{
			// The same list reference is handed back with the context before notifyDataSetChanged.
			adapter.setNewData(this, reviewList);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// All three ids simply close the screen.
		case R.id.title_back_ll:
			closeActivity();
			break;
		case R.id.common_search_back:
			closeActivity();
			break;
		case R.id.other_back_title:
			closeActivity();
			break;
		}
	}
	private void closeActivity() {
		finish();
	}
	private void onLoadFailed() {
		// A failed load-more undoes the index++ from onLoadMore, so the next pull asks for the
		// same page again; a failed refresh leaves index at 1.
		if (!isRefresh) {
			index--;
		}
		comment_xlv.stopRefresh();
		comment_xlv.stopLoadMore();
	}

	//使用xlisview之后的代码
	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		comment_xlv.setRefreshTime(time);
		isRefresh=true;
		restartData();
		initData(merId,start,pageSize);
	}
	private void restartData(){
		start="1";
		index=1;
		comment_xlv.setPullLoadEnable(true);
	}
	@Override
	public void onLoadMore() {
		// Before any successful load there is no total to page against, so the gesture just ends.
		if(totalSize==null){
			comment_xlv.stopLoadMore();
			return;
		}
		// With totalSize 15 and pageSize 10: index 1 gives 10 ≤ 15, so page 2 is requested; then
		// index 2 gives 20 > 15, so load-more is disabled.
		if((index*Integer.parseInt(pageSize))>Integer.parseInt(totalSize)){
			comment_xlv.setPullLoadEnable(false);
			comment_xlv.stopLoadMore();
		}else{
			index++;
			// Marking the request as load-more makes parseData append and onLoadFailed roll back
			// index.
			isRefresh=false;
			initData(merId,String.valueOf(index),pageSize);
		}
	}
}
