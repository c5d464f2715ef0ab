/*
 * A RelativeLayout subclass with only the XML-inflation constructor, adding no behaviour of its
 * own.
 */
package com.peldebex.mobile.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SettingView extends RelativeLayout {

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
