/*
 * Shows one placeholder row per BaseBean. It inflates test_list_item only when the list offers no
 * recycled view, and keeps a Holder as that view's tag. No item data is bound, so each row's look
 * comes from the layout alone.
 */
package com.wt.wtApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wt.wtApp.R;
import com.wt.wtApp.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class NullListAdapter extends BaseAdapter{
	
	private List<BaseBean> list = new ArrayList<BaseBean>();
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public NullListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	class Holder{
		private TextView tv_nike;
	}

	public void addList(List<BaseBean> newList,boolean isAdd) {
		if(isAdd){
			list.addAll(newList);
		} else {
			// Replacing keeps a reference to the caller's list rather than copying it.
			list = newList;
		}
	}
	
	public List<BaseBean> getAll() {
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
		Holder holder = null;
		// A non-null convertView is a recycled row that already carries its Holder tag, so
		// inflating is skipped.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.test_list_item, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		return convertView;
	}
}
