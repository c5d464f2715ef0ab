package com.peldebex.mobile.platform.contants;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件：用户信息按 User 的字段名逐项保存，另存时间戳等值
 */
public class SharedPreferencesHelper {
	private static final String PREFS_NAME = "carlorful_config";
	private SharedPreferences mPrefs;

	private SharedPreferencesHelper(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 系统已缓存 SharedPreferences，这里不再持有静态实例（避免留住旧的 Application） */
	public static SharedPreferencesHelper getInstance(Context context) {
		return new SharedPreferencesHelper(context);
	}

	/** 没有保存过 user_id 时返回 null */
	public User getUser() {
		if (TextUtils.isEmpty(mPrefs.getString("user_id", null))) {
			return null;
		}
		User user = new User();
		try {
			for (Field field : userFields()) {
				field.set(user, mPrefs.getString(field.getName(), null));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return user;
	}

	public void storeUser(User user) {
		SharedPreferences.Editor editor = mPrefs.edit();
		try {
			for (Field field : userFields()) {
				editor.putString(field.getName(), (String) field.get(user));
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		editor.commit();
	}

	/** User 的 String 实例字段，字段名即保存的键 */
	private static List<Field> userFields() {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : User.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	public void clearAll() {
		mPrefs.edit().clear().commit();
	}

	public long getLongValue(String key) {
		return mPrefs.getLong(key, 0);
	}

	public void putLongValue(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	public void putStringValue(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}
}
