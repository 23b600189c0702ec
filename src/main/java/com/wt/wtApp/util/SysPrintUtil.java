package com.wt.wtApp.util;

import android.util.Log;

public class SysPrintUtil {
	private static final String TAG = "wtApp";

	/** Logs the pair: tag is a label for msg, not a log tag. */
	public static void pt(String tag, String msg) {
		Log.d(TAG, tag + " " + msg);
	}
}
