package com.wt.wtApp.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class AppUtils {
	/** dp to pixels by the display density; no context is needed. */
	public static float toPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}
}
