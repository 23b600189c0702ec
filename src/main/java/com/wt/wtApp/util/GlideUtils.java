/*
 * Loads an image url into an ImageView with Glide, with or without a placeholder resource;
 * displayImage is a second entry point to the plain load.
 */
package com.wt.wtApp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {
	/** Shows placeholderRes while the url loads, and if it fails. */
	public static void loadImg(Context context, int placeholderRes, String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
	}

	public static void loadImg(Context context, String url, ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}

	/**
	 * Same result as the three-argument loadImg.
	 */
	public static void displayImage(Context context, String url, ImageView imageView) {
		loadImg(context, url, imageView);
	}
}
