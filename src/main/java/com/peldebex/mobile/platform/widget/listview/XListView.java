/*
 * Adds a header whose inner view grows in height with a downward drag, and a footer whose bottom
 * margin grows with an upward drag, both scaled down by OFFSET_RATIO. On release, a header at
 * least as tall as its content's layout height starts a refresh, and a footer margin of at least
 * that same size starts a load. mPullRefreshing and mPullLoading block repeat calls until
 * stopRefresh or stopLoadMore clears them. Load-more stays off until setPullLoadEnable(true).
 */
package com.peldebex.mobile.platform.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * ListView with pull-down refresh (xlistview_header) and load-more (xlistview_footer). Dragging
 * down at the top past the header's height and letting go calls onRefresh(); dragging up at the
 * bottom, or tapping the footer, calls onLoadMore() while load-more is enabled. The owner ends
 * them with stopRefresh() and stopLoadMore().
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header and footer move less than the finger. */
	private static final float OFFSET_RATIO = 1.8f;

	public XListViewFooter mFooterView;
	private final View mHeaderContainer;
	private final View mHeaderArrow;
	private final View mHeaderProgress;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final int mHeaderHeight;
	private final int mLoadMoreDelta;
	private IXListViewListener mListener;
	private float mLastY = -1;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mEnablePullLoad;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = inflate(context, R.layout.xlistview_header, null);
		// Starts at zero height so the header is hidden; dragging changes this height directly.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// The height fixed in the header layout XML serves as the refresh threshold and, through
		// mLoadMoreDelta, as the load-more threshold too.
		mHeaderHeight = mHeaderContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		mLoadMoreDelta = mHeaderHeight;
		addHeaderView(header, null, false);

		mFooterView = new XListViewFooter(context, null);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// Load-more starts disabled with the footer content hidden.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling drops any unfinished load and puts the footer back from an end text to the
			// normal hint.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Collapsing after the flag is cleared also resets the arrow, spinner and hint to
			// their idle look.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
		// Worked: with a 60px header content, heights of 60 and above show the flipped arrow and
		// the ready hint, lower heights the normal hint; while refreshing, the spinner and loading
		// hint show instead.
		boolean ready = lp.height >= mHeaderHeight;
		mHeaderArrow.setVisibility(mPullRefreshing ? INVISIBLE : VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgress.setVisibility(mPullRefreshing ? VISIBLE : GONE);
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void startLoadMore() {
		// Ignored while disabled, while a load runs, or after the footer shows an end text.
		if (!mEnablePullLoad || mPullLoading || mFooterView.mState == XListViewFooter.STATE_END) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded last position counts as zero distance.
			float delta = ev.getY() - (mLastY == -1 ? ev.getY() : mLastY);
			mLastY = ev.getY();
			// Worked: a 36px finger move down at position 0 adds 20px to the header (36 / 1.8, cut
			// to an int).
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || delta > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (delta / OFFSET_RATIO));
				// Keeps the list at its top while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || delta < 0)) {
				// Subtracting delta makes an upward drag, where delta is negative, grow the
				// margin.
				int margin = mFooterView.getBottomMargin() - (int) (delta / OFFSET_RATIO);
				mFooterView.setBottomMargin(margin);
				if (!mPullLoading && mFooterView.mState != XListViewFooter.STATE_END) {
					mFooterView.setState(margin >= mLoadMoreDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing) {
				// Releasing with the header at full height starts a refresh and holds it at
				// exactly that height until stopRefresh; a shorter drag snaps back to zero.
				if (getHeaderHeight() >= mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterView.getBottomMargin() >= mLoadMoreDelta) {
				startLoadMore();
			}
			// The footer margin always snaps back; only the header stays open during its work.
			mFooterView.setBottomMargin(0);
			break;
		}
		// Always passes the event on so normal list scrolling still happens.
		return super.onTouchEvent(ev);
	}
}
