/*
 * Month calendar made of a weekday header and a fixed 6×7 grid of TextViews, built once in the
 * constructor. showCalendar fills the dates array with a yyyy-MM-dd string per cell and sets each
 * cell's number and colour. refreshCells then applies backgrounds and marks, looked up by those
 * strings. Because the maps are keyed by date and not by cell, backgrounds and marks survive month
 * changes and reappear whenever the date is shown. lastMonth and nextMonth step the month with
 * year wrap-around and notify the date listener.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：顶部一行星期，下面6行7列日期(含上月末和下月初的日期)。
 * 日期格式为yyyy-MM-dd；可给某天设背景、给日程日期加标记，点击某天回调行、列和日期。
 */
public class KCalendar extends LinearLayout {

	private static final int ROWS = 6;
	private static final int COLS = 7;
	/**
	 * The array is indexed by column, and column 0 is Sunday, matching the grid start chosen in
	 * showCalendar.
	 */
	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	private int calendarYear;
	private int calendarMonth;// 1-12
	private TextView[][] dayViews = new TextView[ROWS][COLS];
	/**
	 * Holds the date string for each cell. Click callbacks and the background and mark lookups
	 * read from here.
	 */
	private String[][] dates = new String[ROWS][COLS];
	private Map<String, Integer> dayBgColors = new HashMap<String, Integer>();// 日期 -> 背景资源
	private Map<String, Integer> marks = new HashMap<String, Integer>();// 日期 -> 标记资源
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Each cell is 40dp tall in pixels; the weekday row below uses three quarters of that.
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

		LinearLayout weekRow = new LinearLayout(context);
		for (String week : WEEKS) {
			TextView weekView = new TextView(context);
			weekView.setText(week);
			weekView.setGravity(Gravity.CENTER);
			weekView.setTextColor(0xFF888888);
			weekRow.addView(weekView, new LayoutParams(0, cellHeight * 3 / 4, 1));
		}
		addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowView = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				// Row and column are captured per cell, so a click reports the date that cell
				// holds at click time, not at build time.
				final int r = row;
				final int c = col;
				TextView dayView = new TextView(context);
				dayView.setGravity(Gravity.CENTER);
				dayView.setTextSize(15);
				dayView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
						}
					}
				});
				dayViews[row][col] = dayView;
				rowView.addView(dayView, new LayoutParams(0, cellHeight, 1));
			}
			addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		Calendar today = Calendar.getInstance();
		// The grid shows the current month first; Calendar.MONTH is 0-based, so 1 is added to get
		// 1-12.
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/**
	 * 显示某年某月(month为1-12)
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the time fields, so the date arithmetic below starts exactly at midnight
		// of the 1st.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// 第一格是本月1号所在那一周的周日
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				int y = calendar.get(Calendar.YEAR);
				int m = calendar.get(Calendar.MONTH) + 1;
				int d = calendar.get(Calendar.DAY_OF_MONTH);
				// These strings are the keys for dayBgColors and marks, so callers must use the
				// same zero-padded four-digit year, two-digit month and two-digit day form.
				dates[row][col] = String.format(Locale.CHINA, "%04d-%02d-%02d", y, m, d);
				dayViews[row][col].setText(String.valueOf(d));
				// 非本月的日期显示为灰色
				dayViews[row][col].setTextColor(m == month ? Color.BLACK : 0xFFBBBBBB);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		refreshCells();
	}

	/**
	 * 按背景和标记刷新每格
	 */
	private void refreshCells() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				TextView dayView = dayViews[row][col];
				// A cell with no entry gets a transparent background, so clearing a date's entry
				// also clears its previous background.
				Integer bg = dayBgColors.get(dates[row][col]);
				if (bg != null) {
					dayView.setBackgroundResource(bg);
				} else {
					dayView.setBackgroundColor(Color.TRANSPARENT);
				}
				// The mark is drawn as the bottom compound drawable, and 0 as the last argument
				// removes any earlier one.
				Integer mark = marks.get(dates[row][col]);
				// 标记画在日期下方，资源为0时用默认的小圆点
				dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						mark == null ? 0 : (mark == 0 ? R.drawable.calendar_mark : mark));
			}
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 设置某天(yyyy-MM-dd)的背景
	 */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		// A later call for the same date replaces its resource, and dates not on screen are stored
		// until they are shown.
		dayBgColors.put(date, drawableRes);
		refreshCells();
	}

	/**
	 * 清除所有日期的背景
	 */
	public void removeAllBgColor() {
		dayBgColors.clear();
		refreshCells();
	}

	/**
	 * 给这些日期(yyyy-MM-dd)加标记，id为标记图片资源，0为默认圆点
	 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			// Each date keeps only the most recent id passed for it.
			marks.put(date, id);
		}
		refreshCells();
	}

	public void lastMonth() {
		// January steps back to December of the previous year. The listener runs after
		// showCalendar, so it receives the new year and month.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}
}
