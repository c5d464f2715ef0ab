/*
 * Sizes a calendar GridView to its full content height so it does not scroll inside an outer
 * container.
 */
package com.peldebex.mobile.platform.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class HeightMeasure {

	/**
	 * 日历一行7天, 按行数设置GridView的高度
	 */
	public static void setGridViewHeight(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		int totalHeight = 0;
		// The first cell of each row is sampled at i = 0, 7, 14 and so on. For 31 cells that is i
		// = 0, 7, 14, 21, 28, giving five rows. Spacing and padding are not added.
		for (int i = 0; i < listAdapter.getCount(); i += 7) {
			View listItem = listAdapter.getView(i, null, gridView);
			// MeasureSpec 0 means UNSPECIFIED, so each cell reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
