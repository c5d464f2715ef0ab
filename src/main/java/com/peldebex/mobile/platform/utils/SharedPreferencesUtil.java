/*
 * Reads and writes keyed strings in one private preferences file, so keys from every caller share
 * one namespace.
 */
package com.peldebex.mobile.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 简单的字符串存取，全部放在同一个配置文件中 */
public class SharedPreferencesUtil {
	private static final String PREFS_NAME = "carlorful_data";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringData(Context context, String key, String value) {
		// commit writes to disk on the calling thread, and its success flag is not passed back to
		// callers.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}
}
