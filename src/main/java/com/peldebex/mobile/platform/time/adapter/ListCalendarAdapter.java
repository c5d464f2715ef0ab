/*
 * Supplies list rows for calendar entries: each row is inflated from calendar_listitem once and
 * then reused. Its label is set from the entry's text, and the entry's use flag picks which marker
 * is visible, the text one or the image one.
 */
package com.peldebex.mobile.platform.time.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.time.bean.CalendarItemBean;

import java.util.ArrayList;

public class ListCalendarAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference; getCount and getItem read it on every call.
	 */
	private ArrayList<CalendarItemBean> newDateItem;
	private Context context;
	private String currDay;

	public ListCalendarAdapter(Context context,
			ArrayList<CalendarItemBean> newDate, String currDay) {
		this.currDay = currDay;
		this.newDateItem = newDate;
		this.context = context;
	}

	@Override
	public int getCount() {
		return newDateItem.size();
	}

	@Override
	public Object getItem(int position) {
		return newDateItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. A reused view keeps its old
			// visibility, so both markers are set again on every call below.
			convertView = View.inflate(context, R.layout.calendar_listitem, null);
		}
		CalendarItemBean itemBean = (CalendarItemBean) getItem(position);
		TextView mCalendarView = convertView.findViewById(R.id.calendar_listitem);
		mCalendarView.setText(itemBean.getText());
		
		TextView mText = convertView.findViewById(R.id.calendar_listitem_txt);
		ImageView mImg = convertView.findViewById(R.id.calendar_listitem_img);
		// A use value of exactly "2" shows the text marker and hides the image; any other value
		// does the opposite.
		if(itemBean.getUse().equals("2")){
			mText.setVisibility(View.VISIBLE);
			mImg.setVisibility(View.GONE);
		}else{
			mText.setVisibility(View.GONE);
			mImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
