package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics' AnalyticsConfig: keeps nothing.
 */
public class AnalyticsConfig {
	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}
