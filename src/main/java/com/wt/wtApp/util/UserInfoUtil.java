/*
 * Maps the six UserBean fields to string keys from Configs in the preferences opened by AppSp.
 */
package com.wt.wtApp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wt.wtApp.bean.Configs;
import com.wt.wtApp.bean.UserBean;

/** Keeps the signed-in user in the app's settings store; an empty UserBean forgets the user. */
public class UserInfoUtil {
	/**
	 * AppSp.init must have run first, or sp is null. A key never stored reads as an empty string,
	 * so a signed-out user gives a bean of empty fields. The context argument is not used.
	 */
	public static UserBean getUserInfo(Context context) {
		SharedPreferences sp = AppSp.getSp();
		UserBean bean = new UserBean();
		bean.schoolTag = sp.getString(Configs.SCHOOLLOGO, "");
		bean.userName = sp.getString(Configs.USERNAME, "");
		bean.passWord = sp.getString(Configs.PASSWORD, "");
		bean.url = sp.getString(Configs.URL, "");
		bean.role = sp.getString(Configs.ROLE, "");
		bean.flag = sp.getString(Configs.FLAG, "");
		return bean;
	}

	public static void rememberUserInfo(Context context, UserBean userBean) {
		// apply updates the in-memory store at once and writes to disk later, so a getUserInfo
		// right after sees the new values; a null field removes its key, which then reads back as
		// empty.
		AppSp.getSp().edit()
				.putString(Configs.SCHOOLLOGO, userBean.schoolTag)
				.putString(Configs.USERNAME, userBean.userName)
				.putString(Configs.PASSWORD, userBean.passWord)
				.putString(Configs.URL, userBean.url)
				.putString(Configs.ROLE, userBean.role)
				.putString(Configs.FLAG, userBean.flag)
				.apply();
	}
}
