/*
 * Application subclass that keeps a static reference to itself and calls AppSp.init() on startup.
 * Activities are recorded through weak references, so exit can finish every one still alive and
 * then end the process.
 */
package com.wt.wtApp.app;

import android.app.Activity;
import android.app.Application;

import com.wt.wtApp.util.AppSp;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ExitApplication extends Application{
	private static ExitApplication instance;
	private LinkedList<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>(); //容纳Activity的容器 
	 
	@Override
	public void onCreate() {
		super.onCreate();
        instance = this;
        AppSp.init();
    }
	
    public static ExitApplication getInstance() {
        return instance;
    }

	public void addActivity(Activity activity)          // 增加Activity到容器中  
	{  
		// A weak reference does not keep a destroyed activity from being collected; entries are
		// never removed, so cleared ones are skipped in exit.
		activityList.add(new WeakReference<Activity>(activity));  
	}  
 
	public void exit() {                    // 遍历所有Activity并finish  
		System.out.println("---------activityList----------size--:"+activityList.size()); 
		for (WeakReference<Activity> activity:activityList) {  
			if (activity.get() != null) {
				activity.get().finish();
			}
		}  
		// Ends the whole process right after the finish requests, with status 0.
		System.exit(0);  
	} 

}
