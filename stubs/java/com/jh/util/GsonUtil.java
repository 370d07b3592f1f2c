// Stand-in for the platform's Gson helper: parseMessage returns null for input that does not parse.
package com.jh.util;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson GSON = new Gson();

	public static class JSONException extends RuntimeException {
		public JSONException(String message) {
			super(message);
		}
	}

	public static <T> T parseMessage(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String format(Object object) {
		return GSON.toJson(object);
	}
}
