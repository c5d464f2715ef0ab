/*
 * Draws the image clipped to a rounded rectangle the size of the whole view. It then strokes the
 * same outline as a border one dp wide, but only when a non-zero border colour was given.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peldebex.mobile.carlorful.R;

/**
 * ImageView with rounded corners (attribute radio) and an optional border colour (mycolor).
 */
public class RadioImg extends ImageView {

	private final float mRadius;
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RadioImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioImg);
		// Both attributes default to 0, which means no rounding and a colour that skips the
		// border.
		mRadius = a.getDimension(R.styleable.RadioImg_radio, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.RadioImg_mycolor, 0));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// A stroke width equal to the display density is one density-independent pixel.
		mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		// The border is drawn after the restore, so the rounded clip does not apply to it.
		if (mBorderPaint.getColor() != 0) {
			canvas.drawPath(mPath, mBorderPaint);
		}
	}
}
