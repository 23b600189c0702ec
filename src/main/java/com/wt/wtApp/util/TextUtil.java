package com.wt.wtApp.util;

public class TextUtil {
	/** Null or empty. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** A usable value: not null and not only blanks. */
	public static boolean isValidate(String s) {
		return s != null && s.trim().length() > 0;
	}
}
