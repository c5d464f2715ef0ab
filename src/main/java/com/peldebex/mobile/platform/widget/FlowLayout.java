/*
 * Measures every child at its natural size, then runs layoutRows twice: in onMeasure to size the
 * rows without placing anything, and in onLayout to place the children. Both passes use the same
 * wrap rule, so the rows that are placed match the rows that were measured when the widths agree.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new row when one does not fit. Each child takes
 * its natural size (callers build layout params from sizes measured before layout), plus its
 * margins.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit the maximum is unbounded and every child stays in one row; otherwise
		// each child may be at most the inner width.
		int maxWidth = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingLeft() - getPaddingRight();
		int childSpec = MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), mode == MeasureSpec.UNSPECIFIED ? mode : MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int[] size = layoutRows(maxWidth, false);
		// An exact width is kept as given; under any other mode the widest row plus padding is
		// used.
		setMeasuredDimension(mode == MeasureSpec.EXACTLY ? width : size[0] + getPaddingLeft() + getPaddingRight(),
				resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutRows(r - l - getPaddingLeft() - getPaddingRight(), true);
	}

	/** Places (or only sizes) the rows; returns the used width and height. */
	private int[] layoutRows(int maxWidth, boolean place) {
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A row breaks only after it holds at least one child, so a child wider than maxWidth
			// gets a row of its own; e.g. a maximum of 100 with widths 60, 50 and 30 leaves 60
			// alone, puts 50 and 30 on row two, and gives a used width of 80.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			if (place) {
				int left = getPaddingLeft() + x + lp.leftMargin;
				int top = getPaddingTop() + y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
			usedWidth = Math.max(usedWidth, x);
		}
		return new int[] { usedWidth, y + rowHeight };
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Rejecting other params makes the group convert them through generateLayoutParams, so the
		// cast in layoutRows holds.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
}
