/*
 * Pages through a fixed list of views in an endless loop. With more than one view it reports
 * Integer.MAX_VALUE pages and maps each position onto the list by position modulo size.
 * instantiateItem detaches the chosen view from any previous parent before adding it, because a
 * View can have only one parent. destroyItem leaves pages attached, and no state is saved.
 */
package com.wt.wtApp.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapters extends PagerAdapter {
	LayoutInflater factory;
	private List<View> views; 
	private Activity activity;// 声明一个共享变量，初始化PagerAdapter时赋值

	public ViewPagerAdapters(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	
	/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		if (views.size() == 1) {
			return views.size();
		}
		// The huge count lets swiping continue almost indefinitely; with 3 views, position 7 shows
		// view 7 % 3 = 1.
		return Integer.MAX_VALUE;
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return (view == object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	/**
	 * 初始化position位置的界面
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (views.size() == 0) {
			return null;
		}
		
		if (views.size() == 1) {
			container.addView(views.get(position), 0);
		}
		
		
		 // A view that is already attached elsewhere must be removed from that parent first, or
		 // addView throws IllegalStateException.
		 if (views.get(position % views.size()).getParent() == null) {
			 container.addView(views.get(position % views.size()), 0);
		 } else {
			 ((ViewGroup)views.get(position%views.size()).getParent()).removeView(views.get(position%views.size()));
			 container.addView(views.get(position % views.size()), 0);
		 }
		 
		return views.get(position % views.size());

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
