/*
 * Supplies a plain ListView, built from this view's XML attributes and given the id
 * android.R.id.list, as the refreshable view, and reports it ready for pulling only when it is
 * scrolled to its very top.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The ListView takes this view's XML attributes.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// An empty list counts as ready; otherwise the first child must be position 0 with its top
		// not above the list's top padding.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}
}
