package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent: collects and sends nothing.
 */
public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
