/*
 * Shows the later school entries in a grid. It takes the entry list, banner path and school name
 * from the starting intent, drops the leading entries, and hands the rest to MoreGridAdapter
 * together with the screen height; the back header finishes the screen.
 */
package com.wt.wtApp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.wt.wtApp.R;
import com.wt.wtApp.adapter.MoreGridAdapter;
import com.wt.wtApp.bean.ArrayBean;
import com.wt.wtApp.bean.ScreenSize;
import com.wt.wtApp.util.ScreenSizeUtil;

import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private GridView gridView;
	private RelativeLayout headRela;
	private RelativeLayout headLeft;
	private ScreenSize screenSize = null;
	private String topBanner_url = "";
	private String schoolname = "";
	private LayoutInflater mInflater;
	/**
	 * Entries forwarded in the intent; trimmed in place before display.
	 */
	private List<ArrayBean> arrayList;
	private String img_host = "http://img.example/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			arrayList = (List<ArrayBean>) getIntent().getSerializableExtra("list");
			// Removes up to five items from the front and stops once the list is empty: 7 entries
			// leave 2, and 4 entries leave none.
			for (int i = 0; i < 5 && arrayList != null && !arrayList.isEmpty(); i++) {
				arrayList.remove(0);
			}
			topBanner_url = getIntent().getStringExtra("topBanner_url");
			schoolname = getIntent().getStringExtra("schoolname");
		}
		screenSize = ScreenSizeUtil.getScreenSize(context);
		mInflater = LayoutInflater.from(context);
		headRela = (RelativeLayout) findViewById(R.id.head_rela);
		headLeft = (RelativeLayout) findViewById(R.id.head_left);
		headLeft.setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.city_grid_item_grid);
		// Without a list extra the grid gets no adapter and stays empty.
		if(arrayList!=null){
			MoreGridAdapter adapter = new MoreGridAdapter(context,topBanner_url,schoolname,screenSize.screenH);
			gridView.setAdapter(adapter);
			adapter.addList(arrayList, false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		default:
			break;
		}
	}

}
