/*
 * Draws one circle per page of an attached ViewPager and a filled circle over the current one.
 * setViewPager registers this view as the pager's page change listener and as an observer of its
 * adapter; page events update mCurrentPage and mPageOffset and redraw, while adapter changes
 * trigger a new measure. Events are passed on to mListener, so a client can still hear pager
 * events through this view. Without a pager or adapter the count is 0 and nothing is drawn.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.widget.pageindicator.PageIndicator;

/**
 * A row of circles, one per page, with the current page filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private boolean mCentered;
	/**
	 * When true the fill jumps to a page once it is selected; when false it slides with the scroll
	 * offset.
	 */
	private boolean mSnap;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
				res.getDimension(R.dimen.default_circle_indicator_radius));
		mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
				res.getColor(R.color.default_circle_indicator_page_color)));
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
				res.getColor(R.color.default_circle_indicator_fill_color)));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
				res.getColor(R.color.default_circle_indicator_stroke_color)));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
				res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
		a.recycle();
	}

	private int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Circles are 2r wide and spaced 3r apart centre to centre, leaving a gap of r; e.g. r 4,
		// 3 pages and an inner width of 100 put the centres at 38, 50 and 62, so the 32-pixel row
		// is centred on 50.
		float step = mRadius * 3;
		float y = getPaddingTop() + mRadius;
		float x0 = getPaddingLeft() + mRadius;
		if (mCentered) {
			x0 += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - (count * step - mRadius) / 2f;
		}
		// The outline radius is reduced by half the stroke width so the stroke's outer edge lies
		// on r.
		float strokeRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x0 + i * step, y, strokeRadius, mPaintPageFill);
			if (mPaintStroke.getStrokeWidth() > 0) {
				canvas.drawCircle(x0 + i * step, y, strokeRadius, mPaintStroke);
			}
		}
		// With an offset of 0.5 on page 1 the fill sits at 1.5 steps, halfway between the second
		// and third circles.
		float current = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(x0 + current * step, y, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Width matches the drawn row, count*2r plus r per gap, plus one pixel before truncation
		// to int; e.g. 3 pages of r 4 give 24+8+1 = 33 plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(count - 1, 0) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		// Only an adapter already set on the pager is observed, so set it first; each call adds a
		// further listener and observer, so call this once per pager.
		if (view.getAdapter() != null) {
			view.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Without snap, onPageScrolled already tracks the page, so only snap mode updates it here.
		if (mSnap) {
			mCurrentPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
