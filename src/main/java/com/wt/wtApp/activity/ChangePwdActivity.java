/*
 * Changes the logged-in user's password. The input is checked on the main thread against the
 * stored user info. A worker thread then sends the old and new password to the change-password web
 * service and posts a result code to a Handler. The Handler dismisses the progress dialog and
 * reacts on the UI thread. A successful change overwrites the saved user info with a new UserBean
 * and opens LoginActivity.
 */
package com.wt.wtApp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wt.wtApp.R;
import com.wt.wtApp.bean.ArrayBean;
import com.wt.wtApp.bean.BasicDataServiceBean;
import com.wt.wtApp.bean.Configs;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.DialogShowUtil;
import com.wt.wtApp.util.JsonUtils;
import com.wt.wtApp.util.SyncHttp;
import com.wt.wtApp.util.SysPrintUtil;
import com.wt.wtApp.util.ToastUtil;
import com.wt.wtApp.util.UserInfoUtil;

import java.util.List;

/**
 * 
 *
 *修改密码界面
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
	private TextView  confirmBtn;
	private LinearLayout headLeft;
	/**
	 * Server message from the last request; the worker thread writes it before posting its
	 * message, so the handler reads it afterwards.
	 */
	private String  resultStr = "";
	private UserBean userBean;
	private DialogShowUtil dialog;
	private List<ArrayBean> arrayList;
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.change_pwd_activity);
		initView();
	} 
	private void initView() {
		if(getIntent()!=null){
			arrayList = (List<ArrayBean>) getIntent().getSerializableExtra("list");
		}
		// Stored credentials; the old-password check in onClick compares against passWord here,
		// not against the server.
		userBean = UserInfoUtil.getUserInfo(context);
		oldPwdEdit = (EditText) findViewById(R.id.login_activity_userName);
		newPwdEdit= (EditText) findViewById(R.id.login_activity_pwd);
		confirmPwdEdit= (EditText) findViewById(R.id.login_activity_pwd1);
		confirmBtn = (TextView) findViewById(R.id.login_activity_login);
		headLeft = (LinearLayout) findViewById(R.id.head_left);
		headLeft.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.login_activity_login:
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String newPwd= newPwdEdit.getText().toString().trim();
			String confirmPwd = confirmPwdEdit.getText().toString().trim();
			// Checks run in this order and stop at the first failure: empty old, new or
			// confirmation field, old password different from the stored one, then new and
			// confirmation different. The dialog is shown and the request started only if all of
			// them pass.
			if(oldPwd.equals("")){
				ToastUtil.showToast(context, "请输入原密码", Toast.LENGTH_SHORT);
			}else if(newPwd.equals("")){
				ToastUtil.showToast(context, "请输入新密码", Toast.LENGTH_SHORT);
			}else if(confirmPwd.equals("")){
				ToastUtil.showToast(context, "请再次输入新密码", Toast.LENGTH_SHORT);
			}else if(!oldPwd.equals(userBean.passWord)){
				ToastUtil.showToast(context, "原密码错误", Toast.LENGTH_SHORT);
			}else if(!newPwd.equals(confirmPwd)){
				ToastUtil.showToast(context, "两次输入的密码不相同", Toast.LENGTH_SHORT);
			}else{
				dialog = new DialogShowUtil(context,"正在修改，请稍后");
				dialog.dialogShow();
				updatePwd(oldPwd,newPwd);
			}
			break;

		default:
			break;
		}
		
	}
	
	private void updatePwd(final String oldPwd,final String newPwd){
		new Thread(new Runnable() {
			String json; 
			@Override
			public void run() {
				Message msg = new Message(); 
				try {
					// User name and both passwords are Uri-encoded so characters such as & or
					// spaces cannot break the query; schoolTag is inserted as is.
					String strUrl = "http://mobile.school-service.example/ChangePwdWebService.asmx/UpdatePwd?schooltag="+userBean.schoolTag+"&userName="+Uri.encode(userBean.userName)+"&oldPasswd="+Uri.encode(oldPwd)+"&newPasswd="+Uri.encode(newPwd);
					json = SyncHttp.httpGet(strUrl,"");//获取到的数据为json格式
					SysPrintUtil.pt("json==获取到的服务器数据为:", json);
					BasicDataServiceBean reply = JsonUtils.getJsonList(json, BasicDataServiceBean.class);
					resultStr = reply.msg;
					// Any state other than "error" counts as success; if the request fails or
					// reply is null, reading it throws and the result becomes ERROR below.
					msg.what = "error".equals(reply.state) ? Configs.FAIL : Configs.SUCCESS;
					
				} catch (Exception e) { 
					SysPrintUtil.pt("数据异常", e.toString());
					e.printStackTrace(); 
					msg.what = Configs.ERROR;  
				}
				handler.sendMessage(msg); 
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { 
		@SuppressWarnings("unchecked")
		@Override 
		public void handleMessage(Message msg) { 
			// The dialog is dismissed for every outcome, before the result is shown.
			if(dialog!=null){
				dialog.dialogDismiss();
			}
			switch (msg.what) { 
			case Configs.SUCCESS://请求成功
				ToastUtil.showToast(context, resultStr, Toast.LENGTH_SHORT);
				// A fresh UserBean replaces the saved user info, and then the login screen is
				// opened.
				UserBean userBean = new UserBean();
				UserInfoUtil.rememberUserInfo(context, userBean);
				startActivity(new Intent(context, LoginActivity.class));	
				break;
			case Configs.FAIL:
				// The server text kept in resultStr is not shown for a failure; a fixed message is
				// used instead.
				ToastUtil.showToast(context, "修改失败", Toast.LENGTH_SHORT);
				break;
				
			case Configs.ERROR:
				netError();
				break;
			} 
		} 
	}; 
}
