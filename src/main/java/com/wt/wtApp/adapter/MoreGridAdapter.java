/*
 * Shows ArrayBean entries as label rows, each a quarter of the height given at construction.
 * Tapping a row opens WebActivity with the item's links plus the banner and school name passed to
 * the constructor. getView inflates a new row on every call instead of reusing convertView, and
 * shows only the part of the name before the first '$'. addList either replaces the list with the
 * caller's own list object or appends to the current one.
 */
package com.wt.wtApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wt.wtApp.R;
import com.wt.wtApp.activity.WebActivity;
import com.wt.wtApp.bean.ArrayBean;
import com.wt.wtApp.bean.Configs;

import java.util.ArrayList;
import java.util.List;

public class MoreGridAdapter extends BaseAdapter{
	
	private List<ArrayBean> list = new ArrayList<ArrayBean>();
	private Context context;
	private LayoutInflater inflater;
	private String topBanner_url = "";
	private String schoolname = "";
	private String img_host = Configs.IMG_HOST;
	private int screenHeight ;
	public MoreGridAdapter(Context context,String topBanner_url, String schoolname, int screenHeight) {
		super();
		this.topBanner_url = topBanner_url;
		this.schoolname = schoolname;
		this.context = context;
		this.screenHeight = screenHeight;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addList(List<ArrayBean> newList,boolean isAdd) {
		if(isAdd){
			list.addAll(newList);
		} else {
			// From here the adapter shares the caller's list object, so later appends change that
			// list too.
			list = newList;
		}
	}
	
	public List<ArrayBean> getAll() {
		return list;
	}
	
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.more_view_item, null);
		LinearLayout linear1 = (LinearLayout) convertView.findViewById(R.id.more_view_item_linear1);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.more_view_item_img1);
		TextView text1 = (TextView) convertView.findViewById(R.id.more_view_item_text1);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear1.getLayoutParams();
		// Each row takes a quarter of screenHeight, truncated: 1922 gives 480.
		layoutParams.height = screenHeight / 4;
		linear1.setLayoutParams(layoutParams);
		
		if (list != null && list.size() > 0) {
			final ArrayBean bean = list.get(position);
			// Only the text before the first '$' is shown: "Library$14$#333333" shows "Library",
			// and a name with no '$' is shown whole.
			text1.setText(bean.name.split("\\$")[0]);
			linear1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(context, WebActivity.class);
					i.putExtra("loginUrl",bean.login_url);
					i.putExtra("Url", bean.url);
					i.putExtra("topBanner_url", topBanner_url);
					// The full name, size and colour parts included, goes through as the page
					// title.
					i.putExtra("titleName", bean.name);
					i.putExtra("schoolname", schoolname);
					context.startActivity(i);
				}
			});
		}
		return convertView;
	}
}
