/*
 * Reflection helpers that turn a JSONObject into a new object of a given class, plus two
 * TextButton shortcuts. getObjectByMap makes the object with its no-argument constructor. For each
 * key it tries a public one-argument setter and then a field up the superclass chain, passing the
 * value through canCovert and covert. Any reflection or conversion exception is rethrown wrapped
 * in GdxRuntimeException.
 */
package com.evdevel.gdx.utils;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;

public class Tools {

	/**
	 * A new type object filled from json: each key goes to the setter of that name (set + key,
	 * case aside), else to the field of that name. Keys the type lacks, and values that do not fit,
	 * are skipped.
	 */
	public static <T> T getObjectByMap(JSONObject json, Class<T> type) {
		try {
			T object = type.newInstance();
			Iterator<?> keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = json.get(key);
				Method setter = getSetter(type, key);
				if (setter != null) {
					// Once a setter matches the key, the field is never tried, even when the value
					// cannot be converted for that setter.
					if (canCovert(value, setter.getParameterTypes()[0])) {
						setter.invoke(object, covert(value, setter.getParameterTypes()[0]));
					}
					continue;
				}
				Field field = getField(type, key);
				if (field != null && canCovert(value, field.getType())) {
					field.setAccessible(true);
					field.set(object, covert(value, field.getType()));
				}
			}
			return object;
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	private static Method getSetter(Class<?> type, String key) {
		for (Method method : type.getMethods()) {
			// Case is ignored, so "nickName" or "NICKNAME" finds setNickname. The first public
			// one-parameter match wins, inherited methods included.
			if (method.getName().equalsIgnoreCase("set" + key) && method.getParameterTypes().length == 1) {
				return method;
			}
		}
		return null;
	}

	private static Field getField(Class<?> type, String key) {
		// Walks up the superclasses, so private fields declared in a parent are found too; the
		// nearest declaration wins.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(key);
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	private static boolean canCovert(Object value, Class<?> type) {
		// Any primitive, number, String or boolean target is accepted whatever the value, leaving
		// the work to covert. Other targets need an instance of that type or JSON null.
		return type == String.class || type == boolean.class || type == Boolean.class || type.isPrimitive()
				|| Number.class.isAssignableFrom(type) || value == JSONObject.NULL || type.isInstance(value);
	}

	/**
	 * value as the type a setter or field takes.
	 */
	private static Object covert(Object value, Class<?> type) {
		if (value == null || value == JSONObject.NULL) {
			// Null becomes 0 or false for primitives, which cannot hold null; null for an int
			// gives 0, and for a boolean, 0 then becomes false.
			return type.isPrimitive() ? covert(0, type) : null;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			// Numbers are true when non-zero. Other values are parsed as text, so only "true" in
			// any case gives true.
			return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.valueOf(value.toString());
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			// Dao gives "" for a null column, which counts as 0.
			String text = value.toString();
			// Text is parsed as a double and then cast, so "12.7" into an int gives 12. Text that
			// is not a number throws, and the whole mapping fails.
			double d = value instanceof Number ? ((Number) value).doubleValue() : text.length() == 0 ? 0 : Double.parseDouble(text);
			if (type == int.class || type == Integer.class) {
				return (int) d;
			} else if (type == long.class || type == Long.class) {
				return (long) d;
			} else if (type == float.class || type == Float.class) {
				return (float) d;
			} else if (type == double.class || type == Double.class) {
				return d;
			}
		}
		// Any other target type gets the value unchanged.
		return value;
	}

	public static TextButton createTextButton(String text, Skin skin) {
		return new TextButton(text, skin);
	}

	public static TextButton createTextButton(String text, Skin skin, String style) {
		return new TextButton(text, skin, style);
	}
}
