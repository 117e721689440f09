/*
 * Lets the user pick one travel date for a product on a calendar and hands it back to the screen
 * that opened it. The caller passes a serialized product bean and a "yyyy-MM-dd" date. The full
 * date is kept in calendarDate and its "yyyy-MM" prefix in curDate. The activity fetches that
 * month's specification list for the product and feeds each entry's specificationCode to the
 * CalendarView. The arrow buttons move calendarDate to the first day of the previous or next
 * month, page the calendar and fetch that month again. Tapping a day, the title back controls and
 * the back key all finish with result code 2001, but only a tapped day comes with data.
 */
package com.brameria.beibeiyou.overseas.activity;

import android.content.Intent;
import android.view.KeyEvent;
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
import com.brameria.beibeiyou.home.dialog.loadingDialog;
import com.brameria.beibeiyou.overseas.bean.MerDetailBeanByPass;
import com.brameria.beibeiyou.overseas.bean.SPspecificationList;
import com.brameria.beibeiyou.overseas.response.GetMerSpecificationResponse;
import com.brameria.beibeiyou.overseas.view.CalendarView;
import com.brameria.beibeiyou.util.LogUtil;
import com.brameria.beibeiyou.util.NetUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// *****************************
// * 功能 ： 海外游 商品的 详情 中 》 日期选择 Activity 
// *****************************

public class DateSelectActivity extends BaseActivity {

	private LinearLayout title_back_ll;
	private TextView other_title_text;
	private ImageButton other_back_title;
	
	private ImageButton ibLeft;
	private ImageButton ibRight;
	private TextView centerTxt;
	private CalendarView calendar;

	/**
	 * Rebuilt by parseData with one specificationCode per specification, in response order, then
	 * passed to the calendar.
	 */
	private List<String> dateList = null;// 接受返回的 规格的 id ， >>> 根据 日期 中的 价格对应的 id获取
	public List<SPspecificationList> specificationList;

	private String id;
	private String cmId;
	/**
	 * Month in "yyyy-MM" form; it is sent with every specification request and shown in the
	 * calendar header.
	 */
	private String curDate;// 当前的 时间 显示
	/**
	 * Full "yyyy-MM-dd" date the calendar currently points at; both arrow branches parse it and
	 * write back the first day of the new month.
	 */
	private String calendarDate;// 控件上的 日期 时间

	private SimpleDateFormat format;

	Intent intent = null;
	private loadingDialog ld = new loadingDialog();
	private MerDetailBeanByPass comList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_dateselect);
	}

	@Override
	public void dealLogicBeforeInitView() {
		intent = getIntent();
		// The bean extra must be present, because its id becomes cmId, the product key for every
		// specification request.
		comList = (MerDetailBeanByPass) intent
				.getSerializableExtra("travel_mer_date_select_id_");
		curDate = intent.getStringExtra("travel_mer_date_select_date_");
        calendarDate = curDate;//调用 控件 的Activity 将 时间传递过来
		cmId = comList.id;
		// Keeps only the first seven characters, so "yyyy-MM-dd" becomes "yyyy-MM"; the date extra
		// therefore needs at least seven characters.
		curDate = curDate.substring(0, 7);
		LogUtil.show(curDate);
		LogUtil.show(calendarDate);

	}

	@Override
	public void initView() {
		ibLeft = (ImageButton) findViewById(R.id.calendarLeft);
		ibRight = (ImageButton) findViewById(R.id.calendarRight);
		centerTxt = (TextView) findViewById(R.id.calendarCenter);
		calendar = (CalendarView) findViewById(R.id.calendar);

		ibLeft.setOnClickListener(this);
		ibRight.setOnClickListener(this);

		format = new SimpleDateFormat("yyyy-MM-dd");
		// ** 根据 当前页面 的时间 ， 当前日期 跳转到 日期 控件
		calendar.setSelectMore(false); // 单选
		Date date = null;
		try {
			// If parsing fails, the stack trace is printed and date stays null, and that null goes
			// to both calendar calls below.
			date = format.parse(calendarDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// init is called before setCalendarData so the calendar is set up before its data is
		// loaded for the same date.
		calendar.init(this, date); // 初期化外观变化

		// 初始化日历数据
		calendar.setCalendarData(date);

		title_back_ll = (LinearLayout) findViewById(R.id.title_back_ll);
		other_back_title = (ImageButton) findViewById(R.id.other_back_title);
		other_title_text = (TextView) findViewById(R.id.other_title_text);

		other_title_text.setVisibility(View.VISIBLE);
		other_title_text.setText(getString(R.string.date_select));
		title_back_ll.setVisibility(View.VISIBLE);

		title_back_ll.setOnClickListener(this);
		other_back_title.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		// The first fetch uses the month taken from the caller's date; the first argument is null
		// in every call in this class.
		initData(null, cmId, curDate);
	}

	private void initData(String id, String cmId, String curTime) {
		LogUtil.show(cmId + "   " + curTime);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			// The loading dialog is shown before the request, and every branch of the callback
			// dismisses it.
			ld.show(getFragmentManager(), "DATE");
			Request request = RequestMaker.getInstance()
					.getTravelSpecification(id, cmId, curTime);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<GetMerSpecificationResponse>() {
						@Override
						public void onComplete(GetMerSpecificationResponse result,
								String resultString) {
							if (result != null) {
								// Only recode "000000" counts as success. Any other code shows the
								// "no date" toast and leaves the calendar's previous list as it
								// was.
								if ("000000".equals(result.recode)) {
									LogUtil.show("规格 详情 ------------------------------------------------------------- 链接成功 ! ");
									parseData(result);
									CloseDialog();
								} else {
									showToast(getString(R.string.temp_not_date));
									CloseDialog();
								}
							} else {
								showToast(getString(R.string.server_error));
								CloseDialog();
							}
						}
					});
		} else {
			showToast(getString(R.string.server_error));
			CloseDialog();
		}
	}

	// 关闭 动画
	protected void CloseDialog() {
		ld.dismiss();
	}

 
	/**
	 * Clears both lists instead of replacing them, so switching month swaps the data rather than
	 * adding to it. Expects result.cs and its specificationList to be set.
	 */
	protected void parseData(GetMerSpecificationResponse result) {
		if (specificationList == null) {
			specificationList = new ArrayList<SPspecificationList>();
			specificationList.clear();
		} else {
			specificationList.clear();
		}

		if (dateList == null) {
			dateList = new ArrayList<String>();
			dateList.clear();
		} else {
			dateList.clear();
		}

		specificationList.addAll(result.cs.specificationList);
		
		for(int i = 0 ; i < specificationList.size(); i++){
			dateList.add(specificationList.get(i).specificationCode);
		}

		fillData(specificationList, dateList);
	}

	// 填充数据
	private void fillData(List<SPspecificationList> specificationList,
			List<String> dateList) {
		centerTxt.setText(curDate);
		// 单选的 点击监听事件
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate,
					Date selectedEndDate, Date downDate) {
				calendar.isSelectMore();
				String selectDate = format.format(downDate);
				
				Intent intent = new Intent();
				intent.putExtra("SELECT_CLICK_DATE", selectDate);
				// 在Activity返回数据，在下个界面可以在onActivityResult接收到数据
				centerTxt.setText(calendar.getYearAndmonth());
				// Uses the same code 2001 as the back paths, so the caller can tell a picked date
				// from a cancel only by whether the intent carries SELECT_CLICK_DATE.
				setResult(2001, intent);
				finish();
			}
		});

		// 接收到的 日期 设置到 日历控件
		calendar.setList(dateList);

		for (int i = 0; i < dateList.size(); i++) {
			LogUtil.show(dateList.get(i));
		}
	}

	@Override
	public void onClickEvent(View v) {
		String str = calendarDate;
		String temp[] = str.split("-");

		String month, day, sMon;
		int year_c;
		int month_c;
		int day_c;
		switch (v.getId()) {
		case R.id.calendarLeft:
			// 默认 当前时间
			str = calendarDate;
			temp = str.split("-");

			year_c = Integer.parseInt(temp[0]);
			month_c = Integer.parseInt(temp[1]);
			day_c = Integer.parseInt(temp[2]);
			// Worked case: month 01 becomes 0, which wraps to 12 and takes the year down by one.
			month_c -= 1;
			if (month_c < 1) {
				month_c = 12;
				year_c -= 1;
			}

			// Pads single-digit months, so 3 becomes "03" and the date keeps the "yyyy-MM-dd"
			// form.
			if (month_c < 10) {
				month = "0" + month_c;
			} else {
				month = String.valueOf(month_c);
			}
			sMon = month;
			// From here on month holds the year string and sMon holds the padded month.
			month = String.valueOf(year_c);
			// The parsed day is dropped and the day is reset to "01", so after any arrow press
			// calendarDate is the first of the shown month.
			day = "01";
			str = month + "-" + sMon + "-" + day;

			calendarDate = str;
			LogUtil.show(month_c + "   iMon");
			LogUtil.show("calendarDate " + calendarDate);

			//回溯到上一个月 。
			curDate = month + "-" + sMon;
			
			// This branch pages the calendar before requesting the new month's data, while the
			// right branch does it the other way round.
			calendar.clickLeftMonth();

			//刷新价格
			initData(null, cmId, curDate);

			centerTxt.setText(curDate);

			break;
		case R.id.calendarRight:
			// 默认 当前时间 

			str = calendarDate;
			temp = str.split("-");

			year_c = Integer.parseInt(temp[0]);
			month_c = Integer.parseInt(temp[1]);
			day_c = Integer.parseInt(temp[2]);

			// Worked case: month 12 becomes 13, which wraps to 1 and takes the year up by one.
			month_c += 1;
			if (month_c > 12) {
				month_c = 1;
				year_c += 1;
			}

			if (month_c < 10) {
				month = "0" + month_c;
			} else {
				month = String.valueOf(month_c);
			}
			sMon = month;
			month = String.valueOf(year_c);
			day = "01";
			str = month + "-" + sMon + "-" + day;
			calendarDate = str;
			
			//前进到下一个月 。
			curDate = month + "-" + sMon;
			
			/*********************
			 * 刷新价格
			 */
			initData(null, cmId, curDate);
			
			calendar.clickRightMonth();
			centerTxt.setText(curDate);
			
			break;

		case R.id.title_back_ll:
			closePage();
			break;
		case R.id.other_back_title:
			closePage();
			break;
		}
	}

	// *******************************基本操作
	private void closePage() {
		// 传递没有数据 回去
		DateSelectActivity.this.setResult(2001, null);
		finish();
	}

	// 返回按钮监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels the same way as the title back controls and returns false; every
		// other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 传递没有数据 回去
			DateSelectActivity.this.setResult(2001, null);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
