/*
 * Supplies square grid cells for ArrayBean entries, each showing an icon and a styled label, and
 * opens WebActivity when a cell is tapped. addList replaces or extends the items and also stores
 * page-wide values: banner, school name, colour, logo and icon prefix. getView and the click
 * handler read whichever values the latest addList call stored. getView inflates a fresh cell on
 * every call, sizes it from the screen width, and loads its icon from the prefix joined to the
 * item's small image path.
 */
package com.wt.wtApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wt.wtApp.R;
import com.wt.wtApp.activity.WebActivity;
import com.wt.wtApp.bean.ArrayBean;
import com.wt.wtApp.bean.ScreenSize;
import com.wt.wtApp.util.AppUtils;
import com.wt.wtApp.util.GlideUtils;
import com.wt.wtApp.util.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveChildGridAdapter extends BaseAdapter{
	
	private List<ArrayBean> list = new ArrayList<ArrayBean>();
	private Context context = null;
	private LayoutInflater inflater = null;
	private int pos = 0;
	private String liveId = "";
	private String status = "1";
	private String topBanner_url = "";
	private String schoolname = "";
	private String backgroundColor = "";
	private String logo_url = "";
	private String gridIconUrlPrefix = "";
	/**
	 * Read once in the constructor; every cell's width is computed from this snapshot.
	 */
	private final ScreenSize screenSize ;
	
	public LiveChildGridAdapter(Context context) {
		super();
		this.context = context;
		screenSize = ScreenSizeUtil.getScreenSize(context);
		inflater = LayoutInflater.from(context);
	}
	
	class Holder{
		public ImageView img;
		public TextView nameText;
		public LinearLayout linear;
	}

	public void addList(List<ArrayBean> newList,boolean isAdd,String topBanner_url, String schoolname, String backgroundColor, String logo_url, String gridIconUrlPrefix) {
		if(isAdd){
			list.addAll(newList);
		} else {
			// The adapter now holds the caller's own list object, so a later append with isAdd
			// true also grows that caller's list.
			list = newList;
		}
		this.topBanner_url = topBanner_url;
		this.schoolname = schoolname;
		this.backgroundColor = backgroundColor;
		this.logo_url = logo_url;
		this.gridIconUrlPrefix = gridIconUrlPrefix;
	}
	
	public List<ArrayBean> getAll() {
		return list;
	}
	
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.live_child_grid_item, null);
		holder.linear =  (LinearLayout) convertView.findViewById(R.id.linear);
		holder.img = (ImageView) convertView.findViewById(R.id.item_img);
		holder.nameText = (TextView) convertView.findViewById(R.id.item_text);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linear.getLayoutParams();
		// Four cells share the screen width less a margin: if toPx(50f) gave 150 on a 1080-wide
		// screen, each cell is (1080 - 150) / 4 = 232 px.
		params.width = (int) ((screenSize.screenW - AppUtils.toPx(50f))/4f);
		// Equal height keeps every cell square.
		params.height = params.width;
		
		convertView.setTag(holder);
		if (list != null && list.size() > 0) {
			final ArrayBean bean = list.get(position);
			// With the default empty prefix the path becomes "/" followed by small_img_url.
			GlideUtils.loadImg(context, gridIconUrlPrefix +"/"+ bean.small_img_url, holder.img);
			// The name carries text, size and colour separated by '$'; for example
			// "Library$14$#333333" shows "Library" at size 14 in #333333.
			String []nameStr = bean.name.split("\\$");
			setTextStyle(nameStr, holder.nameText);
			holder.linear.setTag(position);
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent i = new Intent(context, WebActivity.class);
					i.putExtra("loginUrl",bean.login_url);
					i.putExtra("Url", bean.url);
					i.putExtra("topBanner_url", topBanner_url);
					// The title passes the whole unsplit name, including its size and colour
					// parts.
					i.putExtra("titleName", bean.name);
					i.putExtra("schoolname", schoolname);
					i.putExtra("backgroundColor", backgroundColor);
					i.putExtra("logo_url", logo_url);
					context.startActivity(i);
				}
			});
		}
		return convertView;
	}
	
	private PopupWindow popupWindow;
	private View tempView;
	
	/**
	 * 设置每个Grid Item中显示文字的样式
	 * @param nameStr 待显示文字的数据
	 * @param tv 文字显示控件
	 */
	private void setTextStyle(String[] nameStr,TextView tv){
		//0为显示的名字，1为字号，2为字的颜色
		tv.setText(nameStr[0]);
		// A non-numeric size throws NumberFormatException, and a name with fewer than three parts
		// throws ArrayIndexOutOfBoundsException at index 1 or 2.
		tv.setTextSize(Integer.valueOf(nameStr[1]));
		tv.setTextColor(Color.parseColor(nameStr[2]));
	}

	public int dp2px(int dpValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
	// 0.5 = 28.
	return (int) (dpValue * scale + 0.5f);
	}
}
