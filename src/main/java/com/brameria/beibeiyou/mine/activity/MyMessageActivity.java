/*
 * Loads a paged list of messages into an XListView that supports pull-to-refresh and
 * pull-to-load-more. initView makes this activity the list's listener and dealLogicAfterInitView
 * requests the first page. Every request goes through initData: its callback either shows a hint
 * image or hands the response to parseData, which merges the page into mListMsg and calls
 * fillData. The fields isUpdata, isRefresh and index are shared between the list callbacks and
 * that request path. isUpdata picks replace or append, index is the page number sent as start, and
 * isRefresh suppresses the progress dialog.
 */
package com.brameria.beibeiyou.mine.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.beibeiyou.R;
import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.framework.activity.BaseActivity;
import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;
import com.brameria.beibeiyou.framework.network.RequestMaker;
import com.brameria.beibeiyou.home.dialog.FragmentDialog;
import com.brameria.beibeiyou.mine.bean.MyMessage;
import com.brameria.beibeiyou.mine.response.GetMyMessageResponse;
import com.brameria.beibeiyou.util.DateUtil;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;
import com.brameria.beibeiyou.xlisetview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements XListView.IXListViewListener {
	private LinearLayout title_back_ll;
	private ImageButton btn_back;
	private TextView centerText;
	private XListView message_xlv;
	/**
	 * Both values are sent as strings; start carries a page number rather than a row offset, since
	 * onLoadMore passes index in its place.
	 */
	private String start = "1";
	private String pageSize = "10";

	/**
	 * Progress dialog shown under the tag "MSG" for loads not started by pull-to-refresh.
	 */
	FragmentDialog fd = new FragmentDialog();

	private ImageView msg_info_hint_;
	private String totalSize;
	/**
	 * The adapter holds this same list object, so later pages are applied by clearing and
	 * refilling it in place; assigning a new list here would leave the adapter showing the old
	 * one.
	 */
	private List<MyMessage.MessageList> mListMsg = null;
	/**
	 * When true, the next response is appended instead of replacing the list; onLoadMore sets it
	 * and restartData clears it.
	 */
	private boolean isUpdata = false;
	private boolean isRefresh = false;
	private int index = 1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_message);
		SoftApplication.softApplication.add(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		message_xlv = (XListView) findViewById(R.id.message_xlv);
		msg_info_hint_ = (ImageView) findViewById(R.id.msg_info_hint_);
		
		centerText = (TextView) findViewById(R.id.other_title_text);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.my_message));

		btn_back = (ImageButton) findViewById(R.id.other_back_title);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		
		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		title_back_ll.setVisibility(View.VISIBLE);
		title_back_ll.setOnClickListener(this);
		
		message_xlv.setPullLoadEnable(true);
		message_xlv.setPullRefreshEnable(true);
		message_xlv.setXListViewListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		initData(start, pageSize);
	}

	private void initData(String start,String pageSize) {
		// While isRefresh is true, the pull-to-refresh header is the only loading indicator, and
		// dismissFragmentDialog skips the dialog as well.
		if(!isRefresh){
			fd.show(getSupportFragmentManager(), "MSG");
		}
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			Request request = RequestMaker.getInstance().getMyMessage(start,pageSize);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<GetMyMessageResponse>() {

				@Override
				public void onComplete(GetMyMessageResponse result, String resultString) {
					// Called on every response, success or failure, so the load-more footer always
					// leaves its loading state.
					message_xlv.stopLoadMore();
					if (result != null) {
						// "000000" marks success; any other code shows the server's message when
						// it is not empty and swaps the list area for the no-data image.
						if ("000000".equals(result.recode)) {
							LogUtil
									.show("我的消息 ------------------------------------------------------------- 链接成功 ! ");
							dismissFragmentDialog();
							parseData(result);
						} else {
							if (!"".equals(result.msg)) {
								showToast(result.msg);
							}
							dismissFragmentDialog();
							msg_info_hint_.setVisibility(View.VISIBLE);
							// curLanguage picks the image variant: true uses no_data, false uses
							// no_data_en.
							if(curLanguage){
								msg_info_hint_.setBackgroundResource(R.drawable.no_data);
							}else {
								msg_info_hint_.setBackgroundResource(R.drawable.no_data_en);
							}
						}
					} else {
						showToast(getString(R.string.server_error));
						dismissFragmentDialog();
						msg_info_hint_.setVisibility(View.VISIBLE);
						if(curLanguage){
							msg_info_hint_.setBackgroundResource(R.drawable.network_error);
						}else {
							msg_info_hint_.setBackgroundResource(R.drawable.network_error_en);
						}
					}
				}
			});
		} else {
			message_xlv.stopLoadMore();
			dismissFragmentDialog();
			msg_info_hint_.setVisibility(View.VISIBLE);
			if(curLanguage){
				msg_info_hint_.setBackgroundResource(R.drawable.network_error);
			}else {
				msg_info_hint_.setBackgroundResource(R.drawable.network_error_en);
			}
		}
	}

	/**
	 * executePendingTransactions applies the commit queued by show() first, so isAdded is true
	 * even for a dialog shown moments earlier and the dismiss is not skipped.
	 */
	protected void dismissFragmentDialog() {
		if(!isRefresh){
			getSupportFragmentManager().executePendingTransactions();
			if (fd.isAdded()) {
				fd.dismiss();
			}
		}
	}

	protected void parseData(GetMyMessageResponse result) {
		totalSize = result.mm.totalSize;
		// A total of "0" hides the list and shows the no-data image; any other total shows the
		// list and hides the image.
		if(totalSize.equals("0")){
			msg_info_hint_.setVisibility(View.VISIBLE);
			if(curLanguage){
				msg_info_hint_.setBackgroundResource(R.drawable.no_data);
			}else {
				msg_info_hint_.setBackgroundResource(R.drawable.no_data_en);
			}
			message_xlv.setVisibility(View.INVISIBLE);
		}else{
			message_xlv.setVisibility(View.VISIBLE);
			msg_info_hint_.setVisibility(View.INVISIBLE);
		}
		if (mListMsg == null) {
			mListMsg = new ArrayList<MyMessage.MessageList>();
		}
		// A first page or refresh replaces the contents; a load-more page is added after the rows
		// already shown.
		if (!isUpdata) {
			mListMsg.clear();
			mListMsg.addAll(result.mm.msgList);
		} else {
			mListMsg.addAll(result.mm.msgList);
		}
		fillData(mListMsg);

	}

	private MyBaseAdapter adapter;

	public void fillData(List<MyMessage.MessageList> mListMsg) {
		message_xlv.setPullLoadEnable(true);
		// The adapter is created once around mListMsg; later calls only notify it, because the
		// list it holds has already been changed in place.
		if (adapter == null) {
			adapter = new MyBaseAdapter(mListMsg);
			message_xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_back_ll:
			finish();
			break;
		case R.id.other_back_title:
			finish();
			break;
		}
	}
	@Override
	public void onRefresh() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = DateUtil.yyyy_MM_dd_HHmmss.format(curDate);
		message_xlv.setRefreshTime(time);
		restartData();
		// isRefresh is set after restartData and before initData so this request skips the dialog;
		// stopRefresh runs at once instead of waiting for the response.
		isRefresh = true;
		initData(start, pageSize);
		message_xlv.stopRefresh();

	}

	private void restartData() {
		index = 1;
		start = "1";
		isUpdata = false;
		message_xlv.setPullLoadEnable(true);
	}

	/**
	 * With no total known yet, the first page is requested again. Otherwise, for example with
	 * pageSize 10 and totalSize 25, index 1 and 2 pass the test (10 and 20 are not over 25), so
	 * pages 2 and 3 are appended. At index 3, 30 > 25 disables further loading.
	 */
	@Override
	public void onLoadMore() {
		if (totalSize == null) {
			initData(start, pageSize);
		} else if (index * Integer.parseInt(pageSize) > Integer.parseInt(totalSize)) {
			message_xlv.setPullLoadEnable(false);
			message_xlv.stopLoadMore();
		} else {
			index++;
			isUpdata = true;
			initData(String.valueOf(index), pageSize);
		}
	}

	/**
	 * Reads the activity's message list by reference, so getCount always reflects the latest clear
	 * or append made in parseData.
	 */
	class MyBaseAdapter extends BaseAdapter {
		private List<MyMessage.MessageList> mListMsg = null;
		public MyBaseAdapter(List<MyMessage.MessageList> mListMsg) {
			this.mListMsg = mListMsg;
		}

		@Override
		public int getCount() {
			return mListMsg.size();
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
			ViewHolder holder = null;
			// Rows are recycled: the views are looked up once per inflated row and kept in a
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyMessageActivity.this, R.layout.item_mine_message, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image_msg_dot);
				holder.msg_time = (TextView) convertView.findViewById(R.id.message_time);
				holder.msg_comtent = (TextView) convertView.findViewById(R.id.msg_comtent_);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			holder.msg_time.setText(mListMsg.get(position).noticeTime);
			holder.msg_comtent.setText(mListMsg.get(position).content);
			// The dot is hidden only when isRead is exactly "1"; a null or any other value shows
			// it as unread.
			if (mListMsg.get(position).isRead != null && mListMsg.get(position).isRead.equals("1")) {
				holder.image.setVisibility(View.INVISIBLE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			TextView msg_time, msg_comtent;
		}
	}
}
