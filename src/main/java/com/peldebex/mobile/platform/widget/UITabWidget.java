package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.peldebex.mobile.carlorful.R;

/**
 * Bottom tab bar. Each tab is a RadioButton inflated from main_tab_widget_layout; exactly one is
 * checked, and checking one tells the listener its position.
 */
public class UITabWidget extends LinearLayout {

	public interface OnItemChangedListener {
		void onChanged(int position);
	}

	private OnItemChangedListener mListener;

	public UITabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnItemChangedListener(OnItemChangedListener listener) {
		mListener = listener;
	}

	public void addTabView(int iconRes, int titleRes, final int position) {
		RadioButton tab = (RadioButton) inflate(getContext(), R.layout.main_tab_widget_layout, null);
		tab.setText(titleRes);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(position, true);
			}
		});
		addView(tab, position, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Checking a tab unchecks the others and calls the listener.
	 */
	public void setChecked(int position, boolean checked) {
		for (int i = 0; i < getChildCount(); i++) {
			((RadioButton) getChildAt(i)).setChecked(checked && i == position);
		}
		if (checked && mListener != null) {
			mListener.onChanged(position);
		}
	}
}
