/*
 * Turns the base widget's argument-free refresh hook into a listener call that passes the pulled
 * view. With no listener set, a refresh reaches no one.
 */
package com.peldebex.mobile.platform.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh whose listener is told which view was pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends com.peldebex.mobile.platform.widget.PullToRefreshBase<T> {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshBase<?> refreshView);
	}

	private OnRefreshListener mListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onRefresh() {
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}
}
