/*
 * Draws one month as a weekday header over a 6×7 grid of day cells. Only days whose yyyy-MM-dd
 * string appears in the list given to setList are enabled. month always holds the first day of the
 * shown month at midnight. setCalendarData, clickLeftMonth, clickRightMonth and setList change
 * state and then call refresh, which rebuilds every cell's text, tag, colour and enabled flag. A
 * tap on an enabled cell updates the single or range selection and reports it to the listener.
 */
package com.brameria.beibeiyou.overseas.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 月历: 星期行 + 6行x7列的日期格. setList 给出有价格的日期(yyyy-MM-dd), 只有这些日期可点选.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private final Calendar month = Calendar.getInstance();
	private final List<LinearLayout> rows = new ArrayList<LinearLayout>();
	private final List<TextView> cells = new ArrayList<TextView>();
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private List<String> list = new ArrayList<String>();
	private boolean selectMore;
	private Date selectedStart, selectedEnd;
	private OnItemClickListener listener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		LinearLayout head = new LinearLayout(context);
		// getShortWeekdays is indexed by Calendar constants, SUNDAY (1) to SATURDAY (7), so the
		// header starts on Sunday, matching the grid.
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			head.addView(newCell(context, weekdays[i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(head);
		// Forty-two cells cover any month: at most six leading blanks plus 31 days makes 37.
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView cell = newCell(context, "");
				cell.setOnClickListener(this);
				cells.add(cell);
				row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			rows.add(row);
			addView(row);
		}
		setCalendarData(null);
	}

	private TextView newCell(Context context, String text) {
		TextView tv = new TextView(context);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	/**
	 * context is unused; this behaves exactly like setCalendarData.
	 */
	public void init(Context context, Date date) {
		setCalendarData(date);
	}

	/** 显示 date 所在的月份, date 为 null 时显示本月 */
	public void setCalendarData(Date date) {
		month.setTime(date != null ? date : new Date());
		// Pinning the first day at midnight has two effects. refresh can read the first weekday
		// straight from month, and every cell tag is a midnight Date, so before() compares whole
		// days.
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		refresh();
	}

	private void refresh() {
		Calendar day = (Calendar) month.clone();
		// Leading blanks before day 1. For a month starting on a Wednesday, offset is 3, so cells
		// 0 to 2 are blank and cell 3 shows 1.
		int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < cells.size(); i++) {
			TextView cell = cells.get(i);
			int d = i - offset + 1;
			if (d < 1 || d > days) {
				cell.setText("");
				cell.setTag(null);
				cell.setEnabled(false);
				continue;
			}
			day.set(Calendar.DAY_OF_MONTH, d);
			// This is an exact string match, so list entries must use the same zero-padded
			// yyyy-MM-dd form.
			boolean priced = list.contains(dayFormat.format(day.getTime()));
			cell.setText(String.valueOf(d));
			// getTime returns a new Date each call, so each cell keeps its own day even though day
			// is reused.
			cell.setTag(day.getTime());
			cell.setEnabled(priced);
			cell.setTextColor(priced ? Color.rgb(0xF5, 0x52, 0x40) : Color.LTGRAY);
			cell.setTypeface(priced ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		}
		// The sixth row shows only when the days spill past 35 cells. Offset 5 with 31 days needs
		// 36 cells; offset 3 with 31 days fits in five rows.
		rows.get(5).setVisibility(offset + days > 35 ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		Date down = (Date) v.getTag();
		// Blank cells carry a null tag and unpriced days are disabled, so neither changes the
		// selection.
		if (down == null || !v.isEnabled()) {
			return;
		}
		// 多选时第二次点在起始日之后的日期为结束日, 否则重新开始
		if (selectMore && selectedStart != null && selectedEnd == null && !down.before(selectedStart)) {
			selectedEnd = down;
		} else {
			// In range mode, taps on the 5th, 8th and 3rd give (5, null), (5, 8), then (3, null).
			// In single mode, a tap on the 5th gives (5, 5).
			selectedStart = down;
			selectedEnd = selectMore ? null : down;
		}
		if (listener != null) {
			listener.OnItemClick(selectedStart, selectedEnd, down);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	/** 有价格的日期 (规格的 specificationCode, yyyy-MM-dd) */
	public void setList(List<String> list) {
		this.list = list;
		refresh();
	}

	public String getYearAndmonth() {
		// A new formatter is made each call, giving the shown month as yyyy-MM.
		return new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
	}

	public void clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		refresh();
	}

	public void clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		refresh();
	}
}
