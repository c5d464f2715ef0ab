/*
 * Shows toasts through one static context and keeps at most one toast alive: each call cancels the
 * previous toast before showing the new one. init must run first, since every show method builds
 * its toast from that context.
 */
package com.peldebex.mobile.platform.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast mToast = null;

	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	public static void showLongMsg(CharSequence str) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
		mToast.show();
	}

	public static void showShortMsg(CharSequence str) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showLongMsg(int resId) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
		mToast.show();
	}

	public static void showShortMsg(int resId) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
