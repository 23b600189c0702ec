package com.wt.wtApp.util;

import com.google.gson.Gson;

public class JsonUtils {
	/** The JSON text as an object of the given class; null for an empty text. */
	public static <T> T getJsonList(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
