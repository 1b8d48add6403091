/*
 * Builds a bottom dialog with five wheels once, in the constructor, and keeps one selected
 * Calendar that is always clamped between the parsed start and end times. show parses the initial
 * text, and setSelected clamps it and turns every wheel to match. Each wheel change rebuilds a
 * Calendar from all wheel positions and feeds it back through setSelected, with isSync keeping the
 * listener from reacting to those programmatic moves. Confirm formats the selection with the same
 * pattern used to parse the start, end and initial strings.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.OnWheelChangedListener;
import com.example.wheels.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择对话框：年、月、日、时、分五个滚轮，选择范围为startDate到endDate，
 * 时间的文字格式(如"yyyy-MM-dd"或"yyyy-MM-dd HH:mm")由构造方法给出，show和回调都用这个格式
 */
public class CustomDatePicker {

	/**
	 * 点击确定时回调选中的时间
	 */
	public interface ResultHandler {
		void handle(String time);
	}

	private Context context;
	private ResultHandler handler;
	private SimpleDateFormat sdf;
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();
	private Calendar selectedCalendar = Calendar.getInstance();
	private Dialog datePickerDialog;
	private WheelView year_pv, month_pv, day_pv, hour_pv, minute_pv;
	private boolean isSync = false;// 同步滚轮位置时不处理回调

	public CustomDatePicker(Context context, String title, ResultHandler resultHandler, String startDate,
			String endDate, String format) {
		this.context = context;
		this.handler = resultHandler;
		sdf = new SimpleDateFormat(format, Locale.CHINA);
		// Start or end text that cannot be parsed falls back to the current time through parse.
		startCalendar.setTime(parse(startDate));
		endCalendar.setTime(parse(endDate));
		initDialog(title);
	}

	private Date parse(String time) {
		try {
			return sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date();
		}
	}

	private void initDialog(String title) {
		datePickerDialog = new Dialog(context, R.style.dialog);
		datePickerDialog.setCancelable(true);
		datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		datePickerDialog.setContentView(R.layout.custom_date_picker);
		Window window = datePickerDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		((TextView) datePickerDialog.findViewById(R.id.tv_title)).setText(title);
		datePickerDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				datePickerDialog.dismiss();
			}
		});
		datePickerDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.handle(sdf.format(selectedCalendar.getTime()));
				datePickerDialog.dismiss();
			}
		});

		year_pv = (WheelView) datePickerDialog.findViewById(R.id.year_pv);
		month_pv = (WheelView) datePickerDialog.findViewById(R.id.month_pv);
		day_pv = (WheelView) datePickerDialog.findViewById(R.id.day_pv);
		hour_pv = (WheelView) datePickerDialog.findViewById(R.id.hour_pv);
		minute_pv = (WheelView) datePickerDialog.findViewById(R.id.minute_pv);
		int startYear = startCalendar.get(Calendar.YEAR);
		// The year wheel's index is an offset from the start year, so index i means startYear + i;
		// month indices 0 to 11 match Calendar.MONTH directly.
		year_pv.setAdapter(new ArrayWheelAdapter<String>(numbers(startYear, endCalendar.get(Calendar.YEAR), "年")));
		month_pv.setAdapter(new ArrayWheelAdapter<String>(numbers(1, 12, "月")));
		hour_pv.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 23, "时")));
		minute_pv.setAdapter(new ArrayWheelAdapter<String>(numbers(0, 59, "分")));
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (isSync) {
					return;
				}
				Calendar calendar = Calendar.getInstance();
				// clear drops seconds and milliseconds, and the day is set to 1 first so a lenient
				// Calendar cannot roll into the next month before the real day is applied.
				calendar.clear();
				calendar.set(startYear() + year_pv.getCurrentItem(), month_pv.getCurrentItem(), 1,
						hour_pv.getCurrentItem(), minute_pv.getCurrentItem());
				// 日不超过当月天数
				int day = Math.min(day_pv.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				// For example, moving from 31 January to February 2023 gives min(31, 28) = 28.
				calendar.set(Calendar.DAY_OF_MONTH, day);
				setSelected(calendar);
			}
		};
		year_pv.addChangingListener(listener);
		month_pv.addChangingListener(listener);
		day_pv.addChangingListener(listener);
		hour_pv.addChangingListener(listener);
		minute_pv.addChangingListener(listener);
	}

	private int startYear() {
		return startCalendar.get(Calendar.YEAR);
	}

	private static String[] numbers(int from, int to, String unit) {
		// A reversed range yields an empty array rather than a negative size. numbers(1, 12, "月")
		// gives "01月" to "12月", while four-digit years keep all their digits.
		String[] items = new String[Math.max(0, to - from + 1)];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format(Locale.CHINA, "%02d", from + i) + unit;
		}
		return items;
	}

	/**
	 * 选中时间限制在范围内，并把各滚轮转到该时间
	 */
	private void setSelected(Calendar calendar) {
		// Out-of-range times snap to a copy of the nearest bound, so the range calendars are never
		// the selected object and stay unchanged.
		if (calendar.before(startCalendar)) {
			calendar = (Calendar) startCalendar.clone();
		} else if (calendar.after(endCalendar)) {
			calendar = (Calendar) endCalendar.clone();
		}
		selectedCalendar = calendar;
		isSync = true;
		year_pv.setCurrentItem(calendar.get(Calendar.YEAR) - startYear());
		month_pv.setCurrentItem(calendar.get(Calendar.MONTH));
		// The day wheel is rebuilt on every selection because its length depends on the month,
		// e.g. 29 items for February 2024.
		day_pv.setAdapter(new ArrayWheelAdapter<String>(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
		day_pv.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		hour_pv.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minute_pv.setCurrentItem(calendar.get(Calendar.MINUTE));
		isSync = false;
	}

	/**
	 * 是否显示时和分
	 */
	public void showSpecificTime(boolean show) {
		hour_pv.setVisibility(show ? View.VISIBLE : View.GONE);
		minute_pv.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 只显示时和分，年月日不变
	 */
	public void showsSpecificTimeOnly() {
		// Hidden wheels keep their positions, so the date part of the selection stays whatever
		// show or the range clamp set.
		year_pv.setVisibility(View.GONE);
		month_pv.setVisibility(View.GONE);
		day_pv.setVisibility(View.GONE);
		hour_pv.setVisibility(View.VISIBLE);
		minute_pv.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否循环滚动
	 */
	public void setIsLoop(boolean isLoop) {
		year_pv.setCyclic(isLoop);
		month_pv.setCyclic(isLoop);
		day_pv.setCyclic(isLoop);
		hour_pv.setCyclic(isLoop);
		minute_pv.setCyclic(isLoop);
	}

	/**
	 * 以time(构造方法给出的格式)为初始时间弹出对话框
	 */
	public void show(String time) {
		// The dialog is reused, so each call resets the selection from time. Text the format
		// cannot parse opens at the current time, clamped to the range.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(time));
		setSelected(calendar);
		datePickerDialog.show();
	}
}
