/*
 * Tracks how far the head is pulled down (mPullDownY) and the foot pulled up (mPullUpY), and
 * onLayout places the three children from the difference. dispatchTouchEvent sees every event
 * before the content, halves the finger distance and asks the Pullable content whether pulling is
 * allowed. mState goes from INIT to a release state, then to refreshing or loading, then DONE,
 * then back to INIT. A finish call shows the result, and after RESULT_DELAY ms it resets both
 * offsets and returns to INIT.
 */
package com.peldebex.mobile.platform.widget.pullgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * Holds one Pullable view between a refresh head (refresh_head) and a load-more foot (load_more).
 * Dragging the content down at its top shows the head, dragging it up at its bottom shows the
 * foot; letting go past the head's (foot's) height starts a refresh (load), which stays until
 * refreshFinish (loadmoreFinish) is called. The head and foot are added unless the XML has them.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** Result of refreshFinish / loadmoreFinish; any other value is a failure. */
	public static final int SUCCEED = 0;

	/**
	 * One state value serves both head and foot, so only one of a refresh or a load runs at a
	 * time.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;
	/** Time the result of a refresh or load stays shown. */
	private static final int RESULT_DELAY = 1000;

	private int mState = INIT;
	private OnRefreshListener mListener;
	private float mLastY;
	private float mPullDownY;
	private float mPullUpY;

	private View mHeadView;
	private View mContentView;
	private View mFootView;
	private View mPullIcon;
	private View mRefreshingIcon;
	private View mRefreshStateImg;
	private TextView mRefreshStateText;
	private View mPullUpIcon;
	private View mLoadingIcon;
	private View mLoadStateImg;
	private TextView mLoadStateText;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// When no child has the id head_view, the head goes in at index 0 and the foot at the end,
		// so the single child from XML ends up at index 1.
		if (findViewById(R.id.head_view) == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(inflater.inflate(R.layout.refresh_head, this, false), 0);
			addView(inflater.inflate(R.layout.load_more, this, false));
		}
		// Children are taken by index as head, content and foot; the content is cast to Pullable
		// on every touch.
		mHeadView = getChildAt(0);
		mContentView = getChildAt(1);
		mFootView = getChildAt(2);
		mPullIcon = findViewById(R.id.pull_icon);
		mRefreshingIcon = findViewById(R.id.refreshing_icon);
		mRefreshStateImg = findViewById(R.id.state_iv);
		mRefreshStateText = findViewById(R.id.state_tv);
		mPullUpIcon = findViewById(R.id.pullup_icon);
		mLoadingIcon = findViewById(R.id.loading_icon);
		mLoadStateImg = findViewById(R.id.loadstate_iv);
		mLoadStateText = findViewById(R.id.loadstate_tv);
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(int result) {
		finish(mRefreshingIcon, mRefreshStateImg, mRefreshStateText,
				result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail, result);
	}

	public void loadmoreFinish(int result) {
		finish(mLoadingIcon, mLoadStateImg, mLoadStateText,
				result == SUCCEED ? R.string.load_succeed : R.string.load_fail, result);
	}

	private void finish(View progress, View stateImg, TextView stateText, int text, int result) {
		progress.setVisibility(GONE);
		// The success image shows only for SUCCEED; a failure shows just the text.
		stateImg.setVisibility(result == SUCCEED ? VISIBLE : GONE);
		stateText.setText(text);
		// In DONE, drags still move the offsets but no longer change the state until the delayed
		// reset.
		mState = DONE;
		// After one second both offsets go to zero and layout is redone, which hides head and
		// foot.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullDownY = 0;
				mPullUpY = 0;
				changeState(INIT);
				requestLayout();
			}
		}, RESULT_DELAY);
	}

	/**
	 * Sets head and foot together: each shows its arrow, flipped when a release would act, or its
	 * spinner while working, plus the matching text.
	 */
	private void changeState(int state) {
		mState = state;
		mPullIcon.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		mPullIcon.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		mRefreshingIcon.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		mRefreshStateImg.setVisibility(GONE);
		mRefreshStateText.setText(state == REFRESHING ? R.string.refreshing
				: state == RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
		mPullUpIcon.setVisibility(state == LOADING ? GONE : VISIBLE);
		mPullUpIcon.setRotation(state == RELEASE_TO_LOAD ? 180 : 0);
		mLoadingIcon.setVisibility(state == LOADING ? VISIBLE : GONE);
		mLoadStateImg.setVisibility(GONE);
		mLoadStateText.setText(state == LOADING ? R.string.loading
				: state == RELEASE_TO_LOAD ? R.string.release_to_load : R.string.pullup_to_load);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Pullable pullable = (Pullable) mContentView;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger distance is halved, so a 100px move shifts the content 50px.
			float dy = (ev.getY() - mLastY) / 2;
			mLastY = ev.getY();
			// A pull already under way continues in either direction until its offset is back at
			// 0. A new pull down needs no foot pulled, no load running and content that can pull
			// down.
			if (mPullDownY > 0 || (dy > 0 && mPullUpY == 0 && mState != LOADING && pullable.canPullDown())) {
				mPullDownY = Math.max(0, mPullDownY + dy);
				if (mState == INIT || mState == RELEASE_TO_REFRESH) {
					// Worked: with an 80px head, an offset of 80 or more gives release-to-refresh,
					// and anything less gives the pull hint.
					changeState(mPullDownY >= mHeadView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (mPullUpY > 0 || (dy < 0 && mState != REFRESHING && pullable.canPullUp())) {
				mPullUpY = Math.max(0, mPullUpY - dy);
				if (mState == INIT || mState == RELEASE_TO_LOAD) {
					changeState(mPullUpY >= mFootView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
			}
			if (mPullDownY > 0 || mPullUpY > 0) {
				requestLayout();
				// The content gets no scroll or click while the head or foot is pulled.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past the threshold starts the refresh or load and calls the listener once.
			if (mState == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (mState == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			// While refreshing, loading or showing a result, the pulled side stays at its full
			// height; otherwise it snaps back to zero.
			mPullDownY = mState == REFRESHING || (mState == DONE && mPullDownY > 0) ? mHeadView.getMeasuredHeight() : 0;
			mPullUpY = mState == LOADING || (mState == DONE && mPullUpY > 0) ? mFootView.getMeasuredHeight() : 0;
			requestLayout();
			break;
		}
		// The event, possibly turned into a cancel, still reaches the children; returning true
		// keeps this layout getting the whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// Worked: a 50px pull down gives offset 50, so an 80px head spans -30 to 50, the content
		// starts at 50 and the foot sits right below the content.
		int offset = (int) (mPullDownY - mPullUpY);
		int contentHeight = mContentView.getMeasuredHeight();
		mHeadView.layout(0, offset - mHeadView.getMeasuredHeight(), width, offset);
		mContentView.layout(0, offset, width, offset + contentHeight);
		mFootView.layout(0, offset + contentHeight, width, offset + contentHeight + mFootView.getMeasuredHeight());
	}
}
