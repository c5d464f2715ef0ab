package com.zcw.togglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.peldebex.mobile.carlorful.R;

/**
 * Stand-in for zcw's ToggleButton: a switch drawn as a rounded track with a round spot; a click
 * flips it and tells the OnToggleChanged listener.
 */
public class ToggleButton extends View {
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int onColor, offColor, offBorderColor, spotColor;
	private final float borderWidth;
	private boolean toggleOn;
	private OnToggleChanged listener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
		onColor = a.getColor(R.styleable.ToggleButton_onColor, 0xff4ebb7f);
		offColor = a.getColor(R.styleable.ToggleButton_offColor, 0xffffffff);
		offBorderColor = a.getColor(R.styleable.ToggleButton_offBorderColor, 0xffdadbda);
		spotColor = a.getColor(R.styleable.ToggleButton_spotColor, 0xffffffff);
		borderWidth = a.getDimension(R.styleable.ToggleButton_borderWidth, 2 * getResources().getDisplayMetrics().density);
		a.recycle();
		setOnClickListener(v -> {
			toggleOn = !toggleOn;
			// Redraws at once in the new state, while zcw's ToggleButton animates the spot across.
			invalidate();
			if (listener != null) listener.onToggle(toggleOn);
		});
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(toggleOn ? onColor : offBorderColor);
		canvas.drawRoundRect(rect, r, r, paint);
		if (!toggleOn) {
			rect.inset(borderWidth, borderWidth);
			paint.setColor(offColor);
			canvas.drawRoundRect(rect, r - borderWidth, r - borderWidth, paint);
		}
		paint.setColor(spotColor);
		canvas.drawCircle(toggleOn ? getWidth() - r : r, r, r - borderWidth, paint);
	}
}
