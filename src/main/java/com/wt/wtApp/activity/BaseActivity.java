/*
 * Shared base for the app's screens: on creation it stores itself as the common context and
 * registers with ExitApplication, and it offers helpers for error toasts and text styling.
 */
package com.wt.wtApp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.wt.wtApp.R;
import com.wt.wtApp.app.ExitApplication;
import com.wt.wtApp.util.NetworkCheckUtil;
import com.wt.wtApp.util.ToastUtil;

public class BaseActivity extends Activity {
	public Context context;
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// Subclasses and their Handler callbacks use this field wherever a Context is needed.
		context=this;
		ExitApplication.getInstance().addActivity(this);
	} 
	public void netError(){
    	// Connectivity is checked when the error is reported, so a failed request shows
    	// network_error while offline and data_error otherwise.
    	if(!NetworkCheckUtil.isNetworkConnected(context)){
			ToastUtil.showToast(context, getResources().getString( R.string.network_error), Toast.LENGTH_SHORT);
		}else{
			ToastUtil.showToast(context,getResources().getString( R.string.data_error), Toast.LENGTH_SHORT);
		}
    }
	/** 设置TextView的样式
	 * @param s : 样式内容 ：{"text", "22", "#ffffff"},
	 * @param textView 
	 * 
	 */
	public void setTextStyle(String[] s,TextView textView){
		textView.setText(s[0]);
		// s needs at least three entries; a non-numeric size throws NumberFormatException here,
		// and Color.parseColor rejects unknown colour strings.
		textView.setTextSize(Integer.valueOf(s[1]));
		textView.setTextColor(Color.parseColor(s[2]));
	}
	
}
