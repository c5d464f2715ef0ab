/*
 * Wraps a ScrollView as the refreshable view, built from the same XML attributes. A pull is
 * allowed only while the ScrollView is scrolled to its top.
 */
package com.peldebex.mobile.platform.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.peldebex.mobile.carlorful.R;

/**
 * Pull-to-refresh around a ScrollView; the child given in XML is the scrolled content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// With an id, Android can save and restore the ScrollView's scroll position.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPull() {
		// Any positive scroll offset refuses the pull.
		return getRefreshableView().getScrollY() == 0;
	}
}
