/*
 * Advances the pager on a self-reposting Runnable: startAutoScroll and stopAutoScroll set the flag
 * and schedule or cancel it, touches pause it, and onDetachedFromWindow cancels it.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that moves to the next page (wrapping to the first) every few seconds while auto
 * scroll is on. A touch pauses it until the finger lifts.
 */
public class AutoViewPager extends ViewPager {

	private static final int INTERVAL = 4000;
	private boolean mAutoScroll;

	/**
	 * Reposts itself every INTERVAL ms even when it cannot move; e.g. with 3 pages, page 2 goes to
	 * (2+1)%3 = 0.
	 */
	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		removeCallbacks(mScrollTask);
		postDelayed(mScrollTask, INTERVAL);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		removeCallbacks(mScrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAutoScroll) {
			// Every touch event cancels the pending step and only a lift or cancel schedules a new
			// one, so the next step comes a full INTERVAL after the finger leaves.
			removeCallbacks(mScrollTask);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				postDelayed(mScrollTask, INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mScrollTask);
		super.onDetachedFromWindow();
	}
}
