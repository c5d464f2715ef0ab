package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * Drawer list with a titlebar_select_all header: a back row and a "select all" row.
 */
public class AddHeadListview extends ListView {

	public interface OnNewclickListener {
		void selectback();

		void onselectall();
	}

	/** Text of the "select all" row. */
	public TextView mstyleview;
	/** The "select all" row, highlighted while every style is shown. */
	public View mselectall;
	private OnNewclickListener mListener;

	public AddHeadListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = inflate(context, R.layout.titlebar_select_all, null);
		mstyleview = header.findViewById(R.id.titlebar_text_bar);
		mselectall = mstyleview;
		header.findViewById(R.id.titlebar_con_text).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.selectback();
				}
			}
		});
		mselectall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onselectall();
				}
			}
		});
		addHeaderView(header, null, false);
		// 抽屉没有行时也显示头部
		setAdapter(null);
	}

	public void setOnNewclickListener(OnNewclickListener listener) {
		mListener = listener;
	}
}
