package com.wt.wtApp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wt.wtApp.app.ExitApplication;
import com.wt.wtApp.bean.Configs;

/** The app's settings store, opened once at start by ExitApplication. */
public class AppSp {
	private static SharedPreferences sp;

	public static void init() {
		sp = ExitApplication.getInstance().getSharedPreferences(Configs.SETTING_INFO, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getSp() {
		return sp;
	}
}
