/*
 * Holder of six string fields, each an empty string by default.
 */
package com.wt.wtApp.bean;

public class BasicDataServiceBean {
	public String state = "";
	public String schooltag = "";
	public String url = "";
	public String cookies = "";
	public String msg = "";
	public String role = "";
}
