/*
 * Copies the display's pixel width and height from the context's resources into a new ScreenSize.
 */
package com.wt.wtApp.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.wt.wtApp.bean.ScreenSize;

public class ScreenSizeUtil {
	/** The display's width and height in pixels. */
	public static ScreenSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A fresh ScreenSize on each call, so callers may change it freely.
		ScreenSize size = new ScreenSize();
		size.screenW = metrics.widthPixels;
		size.screenH = metrics.heightPixels;
		return size;
	}
}
