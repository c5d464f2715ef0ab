/*
 * Lays out one month as a seven-column grid. The constructor resolves the target month from a base
 * date plus year and month offsets. It counts the blank cells before day 1 and stores the
 * available dates as unpadded year-month-day strings. getView then matches each cell's date
 * against that set, colors and tags the matches, and grays everything else.
 */
package com.peldebex.mobile.platform.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.time.bean.CalendarItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * 月历网格: 周日开头, 1号之前补空格. 有可预约时段的日期tag为"Chooseable"
 */
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private int showYear;
	/**
	 * The month is stored 1-based, matching the keys in chooseDays.
	 */
	private int showMonth;
	/**
	 * Number of blank cells before day 1: 0 when the month starts on a Sunday, 6 when it starts on
	 * a Saturday.
	 */
	private int dayOfWeek;
	private int daysOfMonth;
	/**
	 * Available dates as unpadded year-month-day strings.
	 */
	private HashSet<String> chooseDays = new HashSet<String>();

	public CalendarAdapter(Context context, int jumpMonth, int jumpYear, int year, int month, int day,
			ArrayList<CalendarItemBean> list) {
		this.context = context;
		Calendar calendar = Calendar.getInstance();
		// Clearing the calendar resets the time fields, so only the date set below matters.
		calendar.clear();
		// Offsets are added before normalization. Month 12 with jumpMonth 1 sets month index 12,
		// which the lenient Calendar rolls into January of the next year.
		calendar.set(year + jumpYear, month - 1 + jumpMonth, 1);
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// key 形如 "2016-03-08", 统一成不补零的 年-月-日
		for (CalendarItemBean item : list) {
			String[] key = item.getKey().split("-");
			// A key without three numeric parts makes the constructor throw.
			chooseDays.add(Integer.parseInt(key[0]) + "-" + Integer.parseInt(key[1]) + "-" + Integer.parseInt(key[2]));
		}
	}

	/**
	 * 该格子的日期(不补零), 空格返回""
	 */
	public String mCurrentDay(int position) {
		// With dayOfWeek 3, positions 0 to 2 are blank and position 3 is day 1.
		return position < dayOfWeek ? "" : String.valueOf(position - dayOfWeek + 1);
	}

	@Override
	public int getCount() {
		// The grid ends on the last day of the month; no blank cells are added after it.
		return dayOfWeek + daysOfMonth;
	}

	@Override
	public Object getItem(int position) {
		return mCurrentDay(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = convertView.findViewById(R.id.tvtext);
		String day = mCurrentDay(position);
		textView.setText(day);
		// The background is cleared on every bind so a recycled cell loses any background set on
		// it elsewhere.
		textView.setBackground(null);
		// A blank cell builds a key ending in '-', which never matches, so it is always gray with
		// an empty tag.
		if (chooseDays.contains(showYear + "-" + showMonth + "-" + day)) {
			textView.setTag("Chooseable");
			textView.setTextColor(context.getResources().getColor(R.color.pink));
		} else {
			textView.setTag("");
			textView.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}
}
