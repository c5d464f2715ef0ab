package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peldebex.mobile.platform.widget.pulltorefresh.LoadingLayout;

/**
 * A refreshable view with a header above it. Dragging down while the view is at its top pulls
 * the header out; letting go once it is fully out starts a refresh, which calls the listener and
 * keeps the header shown until onRefreshComplete(). Children given in XML go into the refreshable
 * view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** The header moves half as far as the finger. */
	private static final float FRICTION = 2f;

	private final T mRefreshableView;
	private final LoadingLayout mHeader;
	private final int mTouchSlop;
	private boolean mPullEnabled = true;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mDownY;
	private OnRefreshListener mListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its top, so a drag down pulls the header. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullEnabled = enabled;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeader.reset();
	}

	protected void onRefresh() {
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		lp.height = height;
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mPullEnabled || mRefreshing) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
			mBeingDragged = true;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPullEnabled || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				int distance = Math.max(0, (int) ((ev.getY() - mDownY) / FRICTION));
				setHeaderHeight(distance);
				if (distance >= mHeader.getContentSize()) {
					mHeader.releaseToRefresh();
				} else {
					mHeader.reset();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				if (mHeader.getLayoutParams().height >= mHeader.getContentSize()) {
					mRefreshing = true;
					setHeaderHeight(mHeader.getContentSize());
					mHeader.refreshing();
					onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			return true;
		}
		return false;
	}
}
