/*
 * Serializable data for a school home page: names, texts, colour and image URLs, five numbered
 * pairs of login URL and name, a message and the list of grid entries.
 */
package com.wt.wtApp.bean;

import java.io.Serializable;
import java.util.List;

public class IndexDataBean implements Serializable {// 学校首页数据

	public String schoolname = "";
	public String logo_url = "";
	public String banner_url = "";
	public String copyright = "";
	public String welcomeText = "";
	public String backgroundColor = "";
	public String topBanner_url = "";
	public String loginurl1 = "";
	public String loginurl1name = "";
	public String loginurl2 = "";
	public String loginurl2name = "";
	public String loginurl3 = "";
	public String loginurl3name = "";
	public String loginurl4 = "";
	public String loginurl4name = "";
	public String loginurl5 = "";
	public String loginurl5name = "";
	public String msg = "";
	/**
	 * Has no default, so it stays null until set, unlike the string fields.
	 */
	public List<ArrayBean> array;

}
