/*
 * Converts one named entry of a request parameter into a method parameter's type. A missing entry
 * or a non-object parameter gives a default, and a present entry goes through the typed JSON
 * getter for that type.
 */
package com.evdevel.json;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

/**
 * 把请求参数中的一个值转换成方法参数的类型
 */
public class JsonCovert {

	/**
	 * @param type  参数类型
	 * @param param 请求参数
	 * @param name  值的名字
	 * @return 没有这个值时, 基本类型返回 0/false, 其他返回 null
	 */
	public static Object covert(Class<?> type, Object param, String name) throws Exception {
		// A param that is not a JSONObject counts as missing, just like an absent key.
		if (!(param instanceof JSONObject) || !((JSONObject) param).has(name)) {
			if (type == boolean.class) {
				return false;
			} else if (type == int.class) {
				return 0;
			} else if (type == long.class) {
				return 0L;
			} else if (type == double.class) {
				return 0D;
			} else if (type == float.class) {
				return 0F;
			}
			// Boxed types such as Integer and all other types get null, not 0.
			return null;
		}
		JSONObject json = (JSONObject) param;
		// Present values use the JSON getters, and any conversion error they raise goes to the
		// caller through throws Exception.
		if (type == int.class || type == Integer.class) {
			return json.getInt(name);
		} else if (type == long.class || type == Long.class) {
			return json.getLong(name);
		} else if (type == double.class || type == Double.class) {
			return json.getDouble(name);
		} else if (type == float.class || type == Float.class) {
			// There is no float getter, so the double is narrowed.
			return (float) json.getDouble(name);
		} else if (type == boolean.class || type == Boolean.class) {
			return json.getBoolean(name);
		} else if (type == String.class) {
			return json.getString(name);
		} else if (type == JSONObject.class) {
			return json.getJSONObject(name);
		} else if (type == JSONArray.class) {
			return json.getJSONArray(name);
		}
		// Any other type gets the raw value, unconverted.
		return json.get(name);
	}
}
