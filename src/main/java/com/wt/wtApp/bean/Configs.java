/*
 * Shared constants: a folder path on external storage, an image host, result codes 100 to 103, key
 * names and a ViewPager timing value.
 */
package com.wt.wtApp.bean;

import android.os.Environment;

public class Configs {
	/**
	 * Built once at class load from the external storage root plus "/wtApp/pdf/".
	 */
	public static final String ZIP_FILE_PATH = Environment.getExternalStorageDirectory()+ "/wtApp/pdf/";
	public static final String IMG_HOST = "http://mobile.example/";
	
	public static final int SUCCESS = 100;
	public static final int FAIL = 101;
	public static final int ERROR = 102;
	public static final int FAIL1 = 103;

	public static final String SETTING_INFO = "SETTING_INFO";
	public static final String SCHOOLLOGO = "SCHOOLLOGO";
	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String URL = "URL";
	public static final String ROLE = "ROLE";
	/**
	 * Unlike the other keys this one is not final, so any code can reassign it.
	 */
	public static String FLAG = "FLAG";
	public static final String REMPWD = "REMPWD";
	
	/** ViewPager Configs */
	public static final long VIEWPAGER_TIME =3;
}
