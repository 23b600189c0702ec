/*
 * Holder of six user-related string fields, each an empty string by default.
 */
package com.wt.wtApp.bean;

public class UserBean {
	public String schoolTag = "";
	public String userName = "";
	public String passWord = "";
	public String url = "";
	public String role = "";
	public String flag = "";
}
