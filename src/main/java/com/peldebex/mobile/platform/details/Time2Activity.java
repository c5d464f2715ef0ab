package com.peldebex.mobile.platform.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 上门服务时间: 选明天起 30 天内的一天和时刻(9:00-18:30，每半小时)。
 * 上门服务没有门店档期，只返回 selectTime("yyyy-M-d HH:mm")，订单据此提交 order_use_time。
 */
public class Time2Activity extends BaseActivity implements AdapterView.OnItemClickListener, NumberPicker.OnValueChangeListener, View.OnClickListener {

	private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static final String[] MINS = {"00", "30"};

	private ArrayList<Calendar> mDays = new ArrayList<Calendar>();
	private NumberPicker mHour, mMins;
	private TextView mShow;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time2_layout);
		((UIToolBar) findViewById(R.id.toolbar)).setTitle("上门时间");

		for (int i = 1; i <= 30; i++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, i);
			mDays.add(day);
		}
		ListView dayView = findViewById(R.id.day);
		dayView.setAdapter(new DayAdapter());
		dayView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dayView.setItemChecked(0, true);
		dayView.setOnItemClickListener(this);

		mHour = findViewById(R.id.hour);
		mHour.setMinValue(9);
		mHour.setMaxValue(18);
		mHour.setOnValueChangedListener(this);
		mMins = findViewById(R.id.mins);
		mMins.setMinValue(0);
		mMins.setMaxValue(MINS.length - 1);
		mMins.setDisplayedValues(MINS);
		mMins.setOnValueChangedListener(this);

		mShow = findViewById(R.id.show);
		findViewById(R.id.btn).setOnClickListener(this);
		mShow.setText(getTime());
	}

	/**
	 * 日期不补零，与 TimeActivity 相同。
	 */
	private String getTime() {
		Calendar day = mDays.get(mDay);
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH)
				+ " " + String.format("%02d", mHour.getValue()) + ":" + MINS[mMins.getValue()];
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mDay = position;
		mShow.setText(getTime());
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		mShow.setText(getTime());
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("selectTime", getTime());
		setResult(RESULT_OK, intent);
		finish();
	}

	private class DayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDays.size();
		}

		@Override
		public Calendar getItem(int position) {
			return mDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(Time2Activity.this, R.layout.time2_day, null);
			}
			Calendar day = getItem(position);
			((TextView) convertView.findViewById(R.id.time2_monthday)).setText((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日");
			((TextView) convertView.findViewById(R.id.time2_weekday)).setText(WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1]);
			return convertView;
		}
	}
}
