/*
 * Screen width and height as ints, both zero until set; LiveChildGridAdapter reads the width.
 */
package com.wt.wtApp.bean;

public class ScreenSize {
	public int screenW = 0;
	public int screenH = 0;
}
