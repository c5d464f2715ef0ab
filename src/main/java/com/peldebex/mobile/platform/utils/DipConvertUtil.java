/*
 * Pixel helpers: dp-to-px conversion and the status bar height read from the window's visible
 * frame.
 */
package com.peldebex.mobile.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public class DipConvertUtil {

	/** dp 转 px，四舍五入 */
	public static int dip2px(Context context, float dp) {
		// At density 1.5, 3dp gives 4.5 + 0.5 = 5.0, which truncates to 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 窗口可见区域的顶部即状态栏高度 */
	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}
}
