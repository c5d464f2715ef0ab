/*
 * Reads JSON into plain Java objects by matching each declared field name to a JSON key.
 * parserToObject creates the bean and fills its fields through toValue. toValue converts strings,
 * numbers and booleans, recurses into nested objects, and hands arrays to parserToList for generic
 * List fields. parserToList calls toValue again for each element. Reflection and number format
 * errors come back as JSONParserException. Fields with no usable value keep their defaults.
 */
package com.peldebex.mobile.platform.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具类：按字段名把 JSONObject 填充到 JavaBean（支持嵌套 Bean 与 List&lt;Bean/String&gt; 字段）
 */
public class JsonUtils {

	/** 不是合法的 JSON 对象时返回 null */
	public static JSONObject getJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		// optJSONObject returns null when the key is missing or holds another type.
		return json.optJSONObject(key);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json.optJSONArray(key);
	}

	/** 键不存在或值为 null 时返回 null */
	public static Object getObject(JSONObject json, String key) {
		Object value = json.opt(key);
		// JSON null arrives as the JSONObject.NULL sentinel. Mapping it to null makes a null value
		// look the same as a missing key.
		return value == JSONObject.NULL ? null : value;
	}

	public static String getString(JSONObject json, String key, String defValue) {
		Object value = getObject(json, key);
		// Non-string values use toString, so the number 12 gives "12".
		return value == null ? defValue : value.toString();
	}

	/** JSON 中没有的字段保留 Bean 的默认值 */
	public static <T> T parserToObject(Class<T> c, JSONObject json) throws JSONParserException {
		try {
			// A no-argument constructor is required, but it may be private because of
			// setAccessible. If it is missing, NoSuchMethodException is wrapped.
			Constructor<T> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			T bean = constructor.newInstance();
			// The walk goes up the superclass chain so inherited fields are filled too. A name
			// declared at two levels is read from the same key for both.
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field field : k.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					Object value = getObject(json, field.getName());
					// Static and final fields are never written. A null or missing value leaves
					// the field's default.
					if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || value == null) {
						continue;
					}
					value = toValue(field.getType(), field.getGenericType(), value);
					// A null conversion result means the value does not fit the type, so the field
					// is left untouched.
					if (value != null) {
						field.setAccessible(true);
						field.set(bean, value);
					}
				}
			}
			return bean;
		} catch (NoSuchMethodException e) {
			throw new JSONParserException(e);
		} catch (InstantiationException e) {
			throw new JSONParserException(e);
		} catch (IllegalAccessException e) {
			throw new JSONParserException(e);
		} catch (InvocationTargetException e) {
			throw new JSONParserException(e);
		} catch (NumberFormatException e) {
			// Thrown by toPrimitive, for example for "abc" in an int field. It fails the whole
			// object, not just that field.
			throw new JSONParserException(e);
		}
	}

	/**
	 * @param ignoreError true 时跳过解析失败的元素，false 时抛出异常
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> parserToList(Class<T> c, JSONArray array, boolean ignoreError)
			throws JSONParserException {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			Object item = array.opt(i);
			try {
				// JSON null elements become null entries. Other elements follow the field rules,
				// so String.class accepts any value.
				list.add(item == JSONObject.NULL ? null : (T) toValue(c, c, item));
			} catch (JSONParserException e) {
				// When errors are ignored, failing elements are dropped, so the list can be
				// shorter than the array.
				if (!ignoreError) {
					throw e;
				}
			}
		}
		return list;
	}

	/** 把 JSON 值转换成字段类型；类型对不上时返回 null（字段保持原值） */
	private static Object toValue(Class<?> type, Type genericType, Object value) throws JSONParserException {
		if (type == String.class) {
			// Any JSON value becomes a String, so an object yields its JSON text.
			return value.toString();
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
			return toPrimitive(type, value);
		}
		if (List.class.isAssignableFrom(type)) {
			// A raw List field or a value that is not an array yields null, leaving the field
			// unchanged.
			if (!(value instanceof JSONArray) || !(genericType instanceof ParameterizedType)) {
				return null;
			}
			Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			// Nested lists are parsed with ignoreError false, so one bad element fails the
			// enclosing object.
			return parserToList((Class<?>) item, (JSONArray) value, false);
		}
		if (value instanceof JSONObject) {
			// Nested objects recurse using the field's declared type.
			return parserToObject(type, (JSONObject) value);
		}
		// Otherwise the raw value is kept only if it already fits the type, for example a
		// JSONArray for a JSONArray field.
		return type.isInstance(value) ? value : null;
	}

	private static Object toPrimitive(Class<?> type, Object value) {
		if (type == boolean.class || type == Boolean.class) {
			// Only "true", ignoring case, gives true; "1" gives false.
			return Boolean.valueOf(value.toString());
		}
		// Text is trimmed and parsed as BigDecimal, so " 3.7 " is accepted. Narrowing truncates:
		// 3.7 in an int field becomes 3.
		Number number = value instanceof Number ? (Number) value : new BigDecimal(value.toString().trim());
		if (type == int.class || type == Integer.class) {
			return number.intValue();
		} else if (type == long.class || type == Long.class) {
			return number.longValue();
		} else if (type == float.class || type == Float.class) {
			return number.floatValue();
		} else if (type == double.class || type == Double.class) {
			return number.doubleValue();
		}
		// short, byte and char fields get null here once the value parses, so they keep their
		// default.
		return null;
	}
}
