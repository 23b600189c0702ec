/*
 * Settings screen. It reads the entry list, banner path and style string from the intent, tints
 * the title and back icon with the colour from that string, and loads the banner. It then repeats
 * a login request on a background thread against every entry's login_url, using the stored
 * credentials. Its rows open password change, only when entries exist, or log out by saving an
 * empty UserBean and opening LoginActivity.
 */
package com.wt.wtApp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wt.wtApp.R;
import com.wt.wtApp.bean.ArrayBean;
import com.wt.wtApp.bean.Configs;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.GlideUtils;
import com.wt.wtApp.util.SyncHttp;
import com.wt.wtApp.util.SysPrintUtil;
import com.wt.wtApp.util.TextUtil;
import com.wt.wtApp.util.UserInfoUtil;

import java.io.Serializable;
import java.util.List;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout headLeft;
	private ImageView headLeftIcon;
	private TextView headTitle;
	private RelativeLayout changeRela;
	private RelativeLayout logoutRela;
	private UserBean userBean;
	/**
	 * Entries passed from MainActivity; null when the extra is absent.
	 */
	private List<ArrayBean> arrayList;
	private String img_host = "http://img.example/";
	private String topBanner_url = "";
	private String schoolname = "";
	private RelativeLayout headRela;
	private ImageView headRImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			arrayList = (List<ArrayBean>) getIntent().getSerializableExtra(
					"list");
			topBanner_url = getIntent().getStringExtra("topBanner_url");
			schoolname = getIntent().getStringExtra("schoolname");
		}
		userBean = UserInfoUtil.getUserInfo(context);
		headRImg = (ImageView) findViewById(R.id.head_img);
		headRela = (RelativeLayout) findViewById(R.id.head_rela);
		headLeft = (RelativeLayout) findViewById(R.id.head_left);
		headTitle = (TextView) findViewById(R.id.head_title);
		headLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
		headTitle.setText("设置");
		// schoolname is split on $ and its third field is parsed as a colour. For example,
		// "X$18$#1E88E5" tints the title and the back arrow with #1E88E5; fewer than three fields
		// or a bad colour throws.
		if (!TextUtils.isEmpty(schoolname)) {
			String[] ss = schoolname.split("\\$");
			int color = Color.parseColor(ss[2]);
			headTitle.setTextColor(color);
			Drawable myDrawable = getResources().getDrawable(R.drawable.back);
			// SRC_IN keeps the arrow's shape and replaces its pixels with the colour.
			myDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			headLeftIcon.setImageDrawable(myDrawable);
		}
		changeRela = (RelativeLayout) findViewById(R.id.set_activity_change);
		logoutRela = (RelativeLayout) findViewById(R.id.set_activity_logout);
		if (TextUtil.isEmpty(topBanner_url)) {
			headRImg.setBackgroundResource(R.color.white);
		} else {
			GlideUtils.loadImg(context, R.drawable.title,
					userBean.url + "/" + topBanner_url, headRImg);
		}
		headLeft.setOnClickListener(this);
		changeRela.setOnClickListener(this);
		logoutRela.setOnClickListener(this);
		// Credentials come from the stored user info; the requests run with whatever list arrived,
		// possibly none.
		getLoginData(arrayList, userBean.userName, userBean.passWord);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.set_activity_change:
			// Password change opens only when entries exist; otherwise the tap does nothing.
			if (arrayList != null && arrayList.size() > 0) {
				Intent intent = new Intent(context, ChangePwdActivity.class);
				intent.putExtra("list", (Serializable) arrayList);
				startActivity(intent);
			}
			break;
		case R.id.set_activity_logout:
			// Overwrites the saved user info with a blank bean, clearing the stored credentials
			// before the login screen opens; this activity is not finished here.
			UserBean bean = new UserBean();
			UserInfoUtil.rememberUserInfo(context, bean);
			startActivity(new Intent(context, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Receives getLoginData's message; every what value falls through to default, so nothing
	 * changes on screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * On one new thread, sends a GET per entry, in list order, to login_url + "/Login" with
	 * URI-encoded userName and passwd. Each response is only logged and overwrites json; an
	 * exception stops the loop and marks the message ERROR.
	 */
	private void getLoginData(final List<ArrayBean> array, final String userName, final String passwd) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					String json = "";
					if (array != null && array.size() > 0) {
						for (int i = 0; i < array.size(); i++) {
							json = SyncHttp
									.httpGet(array
											.get(i).login_url
											+ "/Login?userName="+Uri.encode(userName)+"&passwd="+Uri.encode(passwd), "");
							SysPrintUtil
							.pt("json==获取到的服务器数据为:", json);
						}
						
					}
				} catch (Exception e) {
					SysPrintUtil.pt("数据异常", e.toString());
					e.printStackTrace();
					msg.what = Configs.ERROR;
				}
				// One message is posted whether or not the loop ran.
				handler.sendMessage(msg);
			}
		}).start();
	}
}
