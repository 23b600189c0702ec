/*
 * Serializable grid entry; the adapters read its '$'-separated name, its two URLs and its small
 * image path.
 */
package com.wt.wtApp.bean;

import java.io.Serializable;

public class ArrayBean implements Serializable{
	public String name = "";
	public String url = "";
	public String login_url = "";
	public String m_p_url = "";
	public String img_url = "";
	public String small_img_url = "";
	public String sort_id = "";
}
