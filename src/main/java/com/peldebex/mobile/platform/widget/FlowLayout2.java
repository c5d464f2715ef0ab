package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of the city picker; it wraps its labels like FlowLayout.
 */
public class FlowLayout2 extends FlowLayout {

	public FlowLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
