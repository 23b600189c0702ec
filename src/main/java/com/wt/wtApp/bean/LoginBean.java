/*
 * Pairs a URL with a name; the no-argument constructor leaves both as empty strings.
 */
package com.wt.wtApp.bean;

public class LoginBean  {
	public String url = "";
	public String name = "";
	
	public LoginBean(){}
	
	public LoginBean(String url, String name){
		this.url = url;
		this.name = name;
	}
}
