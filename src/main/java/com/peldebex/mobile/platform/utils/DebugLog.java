/*
 * Thin wrapper over android.util.Log that drops every message unless a global flag has been
 * switched on. The flag is static, so one call affects all callers.
 */
package com.peldebex.mobile.platform.utils;

import android.util.Log;

/** 日志开关，由 AppContext 按调试模式打开或关闭 */
public class DebugLog {
	private static final String TAG = "carlorful";
	/**
	 * Starts false, so nothing is logged until enableDebugLogging(true) is called.
	 */
	private static boolean mDebug;

	public static void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	public static void v(String msg) {
		// Unlike the other methods, v always logs under the fixed TAG.
		if (mDebug)
			Log.v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (mDebug)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (mDebug)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (mDebug)
			Log.w(tag, msg);
	}
}
