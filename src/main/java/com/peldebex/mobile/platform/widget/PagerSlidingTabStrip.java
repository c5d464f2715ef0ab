/*
 * Builds one TextView tab per pager page in a LinearLayout held by the scroll view, and paints the
 * indicator, underline and dividers itself in onDraw. setViewPager registers a page change
 * listener: scrolling stores the page and offset that onDraw interpolates and keeps the active tab
 * in view, selection changes the text colours, and an idle pager snaps the scroll to the current
 * tab. Setters for per-tab styles reapply them to every tab through updateTabStyles, while setters
 * for drawn colours and heights only redraw.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldebex.mobile.carlorful.R;

/**
 * Scrollable row of tab titles (the pager's page titles) with an indicator bar under the current
 * tab that follows the pager while it scrolls. Tapping a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mPager;
	/**
	 * Page to the left of the current swipe and the swipe fraction, from onPageScrolled; together
	 * they place the indicator.
	 */
	private int mCurrentPosition;
	private float mCurrentOffset;
	/**
	 * Selected page, which decides which tab gets the selected text colour.
	 */
	private int mSelectedPosition;

	private int mIndicatorColor;
	private int mUnderlineColor;
	private int mDividerColor;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mDividerPadding;
	private int mTabPadding;
	private int mScrollOffset;
	private int mTabBackground;
	private boolean mShouldExpand;
	private boolean mTextAllCaps;
	private int mTextSize;
	private int mTextColor = 0xFF666666;
	/**
	 * Both colours start equal, so the selected tab looks different only after
	 * setSelectedTextColor.
	 */
	private int mSelectedTextColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets expanded tabs share the full width when their content is
		// narrower than the strip.
		setFillViewport(true);
		// Keeps onDraw enabled, as the strip paints its bars there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		mIndicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
		mUnderlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		mDividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
		mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(8));
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(2));
		mDividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dp(12));
		mTabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(24));
		mScrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, dp(52));
		mTabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		mShouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		mTextAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
		a.recycle();
		// 12sp in pixels; updateTabStyles applies it in pixel units so it is not scaled a second
		// time.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
	}

	private int dp(int value) {
		// The cast truncates, e.g. 2dp at density 1.5 gives 3 and 1dp at 1.5 gives 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Builds one tab per page of the pager's adapter, so the adapter must be set first. */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				View tab = mTabsContainer.getChildAt(position);
				if (tab != null) {
					// The scroll follows the swipe by the same fraction of the tab's width, e.g.
					// an offset of 0.5 on a 200-pixel tab adds 100.
					scrollToChild(position, (int) (positionOffset * tab.getWidth()));
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				mSelectedPosition = position;
				updateTabStyles();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// When the pager settles, the strip lines up on the final tab with no offset.
					scrollToChild(mPager.getCurrentItem(), 0);
				}
			}
		});
		mTabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting the page goes through the pager, whose listener then updates the
					// strip.
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab);
		}
		// Until a page event arrives, both positions come from the pager, so the first draw marks
		// its current page.
		mSelectedPosition = mCurrentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			// A resource id of 0 clears the background.
			tab.setBackgroundResource(mTabBackground);
			// expanded tabs share the width evenly, so they take no side padding
			int padding = mShouldExpand ? 0 : mTabPadding;
			tab.setPadding(padding, 0, padding, 0);
			// Weight 1 with zero width gives each expanded tab an equal share of the container.
			tab.setLayoutParams(mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
			tab.setAllCaps(mTextAllCaps);
		}
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		View tab = mTabsContainer.getChildAt(position);
		int x = tab.getLeft() + offset;
		if (position > 0 || offset > 0) {
			// Keeps the active tab mScrollOffset pixels from the left edge, except at the very
			// start where the strip scrolls to 0; e.g. a tab at 300 with offset 0 and an
			// mScrollOffset of 156 scrolls to 144.
			x -= mScrollOffset;
		}
		scrollTo(x, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		View current = mTabsContainer.getChildAt(mCurrentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		if (mCurrentOffset > 0 && mCurrentPosition < count - 1) {
			View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
			// The bar moves toward the next tab by the offset, e.g. from 0..100 toward 100..250 at
			// 0.4 it spans 40..160.
			left += mCurrentOffset * (next.getLeft() - left);
			right += mCurrentOffset * (next.getRight() - right);
		}
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
		mPaint.setColor(mUnderlineColor);
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
		mPaint.setColor(mDividerColor);
		for (int i = 0; i < count - 1; i++) {
			float x = mTabsContainer.getChildAt(i).getRight();
			// One-pixel dividers sit at each tab's right edge except the last, inset by
			// mDividerPadding at top and bottom.
			canvas.drawRect(x, mDividerPadding, x + 1, height - mDividerPadding, mPaint);
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
		invalidate();
	}

	public void setUnderlineHeight(int height) {
		mUnderlineHeight = height;
		invalidate();
	}

	public void setIndicatorHeight(int height) {
		mIndicatorHeight = height;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		mTextSize = textSizePx;
		updateTabStyles();
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	public void setSelectedTextColor(int color) {
		mSelectedTextColor = color;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		mTabBackground = resId;
		updateTabStyles();
	}
}
