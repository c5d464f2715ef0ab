/*
 * Wraps the caller's adapter in FooterAdapter, which appends blank cells and one row per footer;
 * the grid's own row flow then puts each footer, inside a FullWidthLayout, in the first cell of
 * its row. The wrapper forwards the inner adapter's change and invalidation notices. canPullDown
 * and canPullUp report whether the grid is empty or scrolled to its top or bottom edge.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.peldebex.mobile.platform.widget.pullgridview.Pullable;

import java.util.ArrayList;

/**
 * GridView with full-width footer rows after the cells. setAdapter wraps the adapter: the last
 * row of cells is padded with empty cells, then each footer takes a row whose first cell spans the
 * grid's width. Footer rows are not clickable items.
 */
public class GridViewWithHeaderAndFooter extends GridView implements Pullable {

	private final ArrayList<View> mFooters = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View view) {
		// Footers are read whenever the wrapper counts or builds rows, but adding one sends no
		// change notice, so add footers before setAdapter.
		mFooters.add(view);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// adapter must be non-null, since the wrapper registers an observer on it.
		super.setAdapter(new FooterAdapter(adapter));
	}

	@Override
	public boolean canPullDown() {
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean canPullUp() {
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	/** First cell of a footer row: measures its footer to the grid's inner width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridView grid = GridViewWithHeaderAndFooter.this;
			// Ignores the column-width spec, so the footer spans the whole row across the
			// invisible cells after it.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		FooterAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// getNumColumns can be AUTO_FIT, a negative value, before layout, so it is clamped to
			// 1 to keep the divisions valid.
			return Math.max(getNumColumns(), 1);
		}

		/** Cells count padded to whole rows. */
		private int cells() {
			int n = mAdapter.getCount();
			// Rounds up to whole rows, e.g. 7 items in 3 columns give (7+2)/3*3 = 9; with one
			// footer getCount is 12, positions 7 and 8 are padding, 9 holds the footer and 10 and
			// 11 are blank.
			return (n + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			return cells() + mFooters.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each position, which keeps padding
			// and footer cells from being clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < mAdapter.getCount() && mAdapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < mAdapter.getCount()) {
				return mAdapter.getItemViewType(position);
			}
			int extra = position - cells();
			// Footer cells use IGNORE_ITEM_VIEW_TYPE, so their containers are never recycled;
			// blank cells share the first type past the wrapped ones.
			return extra >= 0 && extra % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < mAdapter.getCount()) {
				return mAdapter.getView(position, convertView, parent);
			}
			int extra = position - cells();
			if (extra < 0 || extra % columns() != 0) {
				View empty = convertView != null ? convertView : new View(parent.getContext());
				empty.setVisibility(INVISIBLE);
				return empty;
			}
			View footer = mFooters.get(extra / columns());
			// A view can have only one parent, so the footer is detached from the container built
			// on an earlier call.
			if (footer.getParent() instanceof ViewGroup) {
				((ViewGroup) footer.getParent()).removeView(footer);
			}
			FullWidthLayout container = new FullWidthLayout(parent.getContext());
			container.addView(footer);
			return container;
		}
	}
}
