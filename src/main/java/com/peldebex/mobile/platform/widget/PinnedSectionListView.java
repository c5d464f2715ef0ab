/*
 * Draws a copy of the current section row over the top of the list after the normal children are
 * drawn. On each draw it walks back from the first visible position to the nearest pinned row. It
 * builds that row's view from the adapter and reuses it while the section stays the same. It
 * shifts the copy up as the next pinned row reaches it. setAdapter drops the cached view so rows
 * from a new adapter are rebuilt.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the first visible row drawn at its top. Rows whose view
 * type the adapter reports as pinned are section rows; the next section row pushes it up.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedPosition = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Positions are in the outer adapter's numbering, so header rows count, but the pinned test is
	 * asked of the wrapped adapter; negative view types, as HeaderViewListAdapter gives headers
	 * and footers, are never pinned.
	 */
	private boolean isPinned(int position) {
		ListAdapter adapter = getAdapter();
		ListAdapter inner = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		int type = adapter.getItemViewType(position);
		return inner instanceof PinnedSectionListAdapter && type >= 0
				&& ((PinnedSectionListAdapter) inner).isItemViewTypePinned(type);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (getAdapter() == null || getChildCount() == 0) {
			return;
		}
		int section = first;
		while (section >= 0 && !isPinned(section)) {
			section--;
		}
		// Nothing is drawn when no pinned row lies at or above the first visible one, or when the
		// first visible row is itself the section and still sits fully in place.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		if (section != mPinnedPosition || mPinnedView == null) {
			mPinnedView = getAdapter().getView(section, null, this);
			mPinnedPosition = section;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View next = getChildAt(i);
			if (isPinned(first + i)) {
				// Worked: a 40px pinned view with the next section row 30px below the top padding
				// gives offset -10, so the copy is pushed up 10px; offset never goes above 0.
				offset = Math.min(0, next.getTop() - getPaddingTop() - mPinnedView.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		drawChild(canvas, mPinnedView, getDrawingTime());
		canvas.restore();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mPinnedView = null;
		super.setAdapter(adapter);
	}
}
