/*
 * Lets the user pick a day and a time slot for the store whose id arrives in the "StoreId" extra,
 * then hands the choice back through setResult. jumpMonth holds how many months ahead of today the
 * grid shows. Flings on the grid change it, and initData turns it into stepYear/newMonth and
 * queues a MainRequest.Calendar. CalendarHandleTask drops replies for a month already swiped away,
 * keeps only day-type items in newDate, and rebuilds the grid adapter. Tapping a chooseable day
 * calls createListView, which lists that day's slots from newDate. Tapping a free slot sets mTime,
 * mCalId and isChoose, which the confirm text needs before it can finish.
 */
package com.peldebex.mobile.platform.time;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.base.BaseActivity;
import com.peldebex.mobile.platform.details.Utility;
import com.peldebex.mobile.platform.main.request.MainRequest;
import com.peldebex.mobile.platform.time.adapter.CalendarAdapter;
import com.peldebex.mobile.platform.time.adapter.ListCalendarAdapter;
import com.peldebex.mobile.platform.time.bean.CalendarBean;
import com.peldebex.mobile.platform.time.bean.CalendarItemBean;
import com.peldebex.mobile.platform.utils.CalendarParserUtils;
import com.peldebex.mobile.platform.widget.PromptView;
import com.peldebex.mobile.platform.widget.UIToolBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeActivity extends BaseActivity implements GestureDetector.OnGestureListener {

	private TextView mCalendarTx, mChoose;
	private GridView mCalView;
	private CalendarAdapter mCalendar;
	/**
	 * Today's date, fixed once in the constructor. month runs 1-12 and day 1-31.
	 */
	private int year = 0, month = 0, day = 0;
	private ArrayList<CalendarItemBean> date;
	private ArrayList<CalendarItemBean> newDateItem;
	/**
	 * A backward fling is refused while both offsets are 0, and jumpYear is not changed in this
	 * class. So jumpMonth never drops below 0.
	 */
	private int jumpMonth = 0;
	private int jumpYear = 0;
	/**
	 * Month (1-12) and year of the month currently shown, recomputed by every initData call.
	 */
	private int newMonth, stepYear;
	private SimpleDateFormat mDate;
	private String currentDate;
	private ListView mTimeList;
	/**
	 * Becomes true only when a usable time slot is tapped. Day taps, flings and unusable slots set
	 * it back to false.
	 */
	private boolean isChoose = false;
	private String mCalId;

	private RequestManager.RequestController mqueue;
	private String mCurrentDay;
	private ListCalendarAdapter madapter;
	private UIToolBar mtoolbar;
	private String mTime;
	private String storeId;

	/**
	 * moldView is the highlighted time row and oldview the highlighted day cell. Each is kept so
	 * its styling can be reset when another is picked.
	 */
	private View moldView;
	private View oldview;
	private GestureDetector gestureDetector;
	private ArrayList<CalendarItemBean> newDate;
	private CalendarBean bean;
	private PromptView mPromptView;

	/**
	 * Runs before onCreate. The "yyyy-M-d" pattern writes no leading zeros, so split("-") gives
	 * year, month and day parts that parseInt reads as plain numbers.
	 */
	public TimeActivity() {
		Date date = new Date();
		mDate = new SimpleDateFormat("yyyy-M-d");
		currentDate = mDate.format(date);
		year = Integer.parseInt(currentDate.split("-")[0]);
		month = Integer.parseInt(currentDate.split("-")[1]);
		day = Integer.parseInt(currentDate.split("-")[2]);
		gestureDetector = new GestureDetector(this);
		bean = new CalendarBean();
		mqueue = RequestManager.queue().useBackgroundQueue();
		newDateItem = new ArrayList<CalendarItemBean>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);

		initview();
	}

	private void initview() {
		mCalendarTx = findViewById(R.id.calendar_true);
		mPromptView = findViewById(R.id.promptview);
		// Retry reloads the month on screen, because it uses the current jumpMonth rather than 0.
		mPromptView.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPromptView.showLoading();
				initData(jumpMonth);
			}
		});
		mCalView = findViewById(R.id.calendar_gridview);
		mTimeList = findViewById(R.id.calendar_listview);
		mChoose = findViewById(R.id.choose_time);
		storeId = getIntent().getStringExtra("StoreId");
		mtoolbar = findViewById(R.id.toolbar);

		mtoolbar.mCalmonth.setText(month + "月");
		mtoolbar.mCalWeek.setText(day + "号");
		mtoolbar.mCalYear.setText(year + "年");
		// Grid touches are fed to gestureDetector so onFling can page months. Its return value
		// decides whether the grid consumes the touch.
		mCalView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		mCalView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CalendarAdapter adapter = (CalendarAdapter) parent.getAdapter();
				TextView mChooseText = view.findViewById(R.id.tvtext);
				// Cells without the "Chooseable" tag ignore taps entirely.
				if (mChooseText.getTag().equals("Chooseable")) {
					mCurrentDay = adapter.mCurrentDay(position);
					// The previously selected cell is reset to pink with no background, so only
					// one day looks selected at a time.
					if (oldview != null) {
						((TextView) oldview.findViewById(R.id.tvtext)).setTextColor(getResources().getColor(R.color.pink));
						((TextView) oldview.findViewById(R.id.tvtext)).setBackground(null);
					}
					oldview = view;
					((TextView) view.findViewById(R.id.tvtext)).setTextColor(getResources().getColor(R.color.white));
					((TextView) view.findViewById(R.id.tvtext)).setBackground(getResources().getDrawable(R.drawable.calendar_item_ic));
					mChoose.setVisibility(View.VISIBLE);
					mTimeList.setVisibility(View.VISIBLE);
					createListView(mCurrentDay);
					// A new day clears any earlier slot choice, so confirming needs a slot picked
					// on this day.
					isChoose = false;
				}
			}
		});

		mtoolbar.showCalendar();

		mtoolbar.setTitle("");
		// With jumpMonth still 0 this loads the current month, and the loading view stays up until
		// the reply or an error arrives.
		initData(jumpMonth);
		mPromptView.showLoading();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * A horizontal travel of more than 120 px pages the calendar. A leftward fling moves forward
	 * one month; a rightward one moves back, except at the current month. It returns true only
	 * when the month changed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isFling = false;
		if (e1.getX() - e2.getX() > 120) { // 左滑 - 下一个月
			isFling = true;
			jumpMonth++;
			mTimeList.setVisibility(View.GONE);
			mChoose.setVisibility(View.GONE);
			initData(jumpMonth);
			// initData sets stepYear and newMonth before it sends the request, so the toolbar can
			// show the new month at once.
			mtoolbar.mCalYear.setText(stepYear + "年");
			mtoolbar.mCalmonth.setText(newMonth + "月");
			if (newMonth == month) {
				mtoolbar.mCalWeek.setText(day + "号");
			} else {
				mtoolbar.mCalWeek.setText("");
			}
			isChoose = false;
		} else if (e1.getX() - e2.getX() < -120) {

			if (jumpMonth == 0 && jumpYear == 0) {
				Toast.makeText(this, "预约的最早时间是当月哦,亲!!", Toast.LENGTH_SHORT).show();
			} else {
				isFling = true;
				jumpMonth--; // 上一个月

				mTimeList.setVisibility(View.GONE);
				mChoose.setVisibility(View.GONE);
				initData(jumpMonth);
				mtoolbar.mCalYear.setText(stepYear + "年");
				mtoolbar.mCalmonth.setText(newMonth + "月");
				if (newMonth == month) {
					mtoolbar.mCalWeek.setText(day + "号");
				} else {
					mtoolbar.mCalWeek.setText("");
				}

				isChoose = false;

			}
		}
		return isFling;
	}

	/**
	 * The parameter shadows the field of the same name; callers pass the field. Worked cases: with
	 * month 11 and jump 1, newMonth 12 hits the %12 branch, giving stepYear = year + 1 - 1 = year
	 * and month 12. With jump 2, newMonth 13 gives stepYear year + 1 and month 1.
	 */
	private void initData(int jumpMonth) {
		newMonth = month + jumpMonth;

		if (newMonth % 12 == 0) {
			stepYear = (year + (newMonth / 12)) - 1;
			newMonth = 12;
		} else {
			stepYear = (year + (newMonth / 12));
			newMonth = (newMonth % 12);
		}
		// The callback keeps the offset it was sent for, so its reply can be matched against
		// jumpMonth when it arrives.
		mqueue.addRequest(new MainRequest.Calendar(storeId, stepYear + "-" + newMonth), new CalendarHandleTask(jumpMonth));

	}

	/**
	 * Resets the last selected time row to its normal icon and colour, then highlights the tapped
	 * row and remembers it.
	 */
	public void changeColor(View view) {

		if (moldView != null) {

			((ImageView) moldView.findViewById(R.id.calendar_listitem_img)).setBackground(getResources().getDrawable(
					R.drawable.ic_order_selected_normal));
			((TextView) moldView.findViewById(R.id.calendar_listitem)).setTextColor(getResources().getColor(R.color.time_color));
		}
		moldView = view;
		((ImageView) view.findViewById(R.id.calendar_listitem_img)).setBackground(getResources().getDrawable(R.drawable.ic_order_selected_pressed));
		((TextView) view.findViewById(R.id.calendar_listitem)).setTextColor(getResources().getColor(R.color.pink));
	}

	private class CalendarHandleTask extends RequestCallback<String, CalendarBean> {
		private int jump;

		public CalendarHandleTask(int jump) {
			this.jump = jump;
		}

		/**
		 * Turns the raw response string into the CalendarBean that onPostExecute receives.
		 */
		@Override
		public CalendarBean doInBackground(String response) {
			return CalendarParserUtils.ParserCalendar(response);
		}

		@Override
		public void onPostExecute(CalendarBean result) {
			// A reply for a month swiped away from is dropped, as is its error; the month shown now
			// has its own.
			if (jump != jumpMonth) {
				return;
			}
			mPromptView.showContent();
			mCalendarTx.setVisibility(View.VISIBLE);
			// The listener is reinstalled on every accepted reply. It reads stepYear, newMonth,
			// mCurrentDay and mTime at click time, so the date it returns is built from the month
			// on screen with no zero padding.
			mCalendarTx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isChoose) {
						Intent intent = new Intent();
						intent.putExtra("selectTime", stepYear + "-" + newMonth + "-" + mCurrentDay + " " + mTime);
						intent.putExtra("selectDate", stepYear + "-" + newMonth + "-" + mCurrentDay);
						intent.putExtra("selectCalId", mCalId);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(TimeActivity.this, "请选择日期和时间!", Toast.LENGTH_SHORT).show();
					}

				}
			});

			date = result.getDate();

			newDate = new ArrayList<CalendarItemBean>();

			// Only entries whose type equals CalendarItemBean.day are kept. createListView
			// searches this filtered list.
			for (int i = 0; i < date.size(); i++) {                 //判断type类型为2的数据封装进新数据源展示
				if (date.get(i).getType().equals(CalendarItemBean.day)) {
					CalendarItemBean bean = date.get(i);
					newDate.add(bean);
				}

			}

			bean.setDate(newDate);
			// After the check above, jumpMonth equals jump, so the adapter is built for the month
			// this reply belongs to.
			mCalendar = new CalendarAdapter(TimeActivity.this, jumpMonth, jumpYear, year, month, day, bean.getDate());
			mCalView.setAdapter(mCalendar);
			HeightMeasure.setGridViewHeight(mCalView);
		}

		@Override
		public void onError(VolleyError error) {
			super.onError(error);
			// Errors for stale requests are ignored, so a retry prompt only appears for the month
			// on screen.
			if (jump == jumpMonth) {
				mPromptView.showRetry();
			}
		}
	}

	/**
	 * Shows the run of newDate entries whose key's third "-" part matches the chosen day. Keys
	 * must use two-digit days and be grouped by day, because the loop stops after the first run.
	 * Example: currentDay "5" becomes "05". If keys at i=3, 4 and 5 end in 05 and i=6 ends in 06,
	 * then i=3 and i=4 are added because their next key matches. At i=5 the next key differs, so
	 * the entry is added and the three slots are shown.
	 */
	private void createListView(final String currentDay) {

		mtoolbar.mCalWeek.setText(currentDay + "号");

		String mDay = currentDay;
		// currentDay must parse as an int. Only days 1-9 get a leading zero.
		if (Integer.parseInt(currentDay) < 10) {
			mDay = "0" + Integer.parseInt(currentDay);
		}

		// Clearing stops slots from a previously chosen day from staying in the shared list given
		// to the adapter.
		newDateItem.clear();
		for (int i = 0; i < newDate.size(); i++) {           //动态创建ListView

			String mCurrentDay = newDate.get(i).getKey().split("-")[2];
			if (mDay.equals(mCurrentDay)) {
				// The last entry is handled first because the i + 1 lookups below would run past
				// the end of the list.
				if (i == newDate.size() - 1) {
					CalendarItemBean itemBean = newDate.get(i);
					newDateItem.add(newDateItem.size(), itemBean);
					madapter = new ListCalendarAdapter(this, newDateItem, mDay);
					mTimeList.setAdapter(madapter);
					Utility.setListViewHeightBasedOnChildren(mTimeList);

					mTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							madapter = (ListCalendarAdapter) parent.getAdapter();
							final CalendarItemBean item = (CalendarItemBean) madapter.getItem(position);
							// Only slots whose use is "1" can be chosen. Any other value shows a
							// toast and clears the choice.
							if (item.getUse().equals("1")) {             //判断“use”的值是否可用值为“1”
								mTime = item.getText();
								mCalId = item.getId();
								isChoose = true;
								changeColor(view);
							} else {
								Toast.makeText(TimeActivity.this, "此时间施工师傅在此施工哦，请换个时间吧,亲!", Toast.LENGTH_SHORT).show();
								isChoose = false;
							}

						}
					});

					return;

				} else if (mCurrentDay.equals(newDate.get(i + 1).getKey().split("-")[2])) {       //判断currentDay执行当前这天的数据源
					CalendarItemBean itemBean = newDate.get(i);
					newDateItem.add(itemBean);

				}
				// The next key belongs to another day, so the run for the chosen day ends here and
				// the list is shown.
				if (!mCurrentDay.equals(newDate.get(i + 1).getKey().split("-")[2])) {
					CalendarItemBean itemBean = newDate.get(i);
					newDateItem.add(newDateItem.size(), itemBean);
					madapter = new ListCalendarAdapter(this, newDateItem, mDay);
					mTimeList.setAdapter(madapter);
					Utility.setListViewHeightBasedOnChildren(mTimeList);

					mTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							madapter = (ListCalendarAdapter) parent.getAdapter();
							final CalendarItemBean item = (CalendarItemBean) madapter.getItem(position);
							if (item.getUse().equals("1")) {
								mTime = item.getText();
								mCalId = item.getId();
								isChoose = true;
								changeColor(view);
							} else {
								Toast.makeText(TimeActivity.this, "此时间施工师傅在此施工哦，请换个时间吧,亲!", Toast.LENGTH_SHORT).show();
								isChoose = false;
							}

						}
					});
					return;

				}

			}
		}
	}

}
