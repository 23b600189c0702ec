/*
 * Logs a user in through a two-stage lookup. The school tag first resolves a base URL, and that
 * URL plus the chosen role then yields school info whose loginurl1 is the login endpoint that
 * receives the credentials. Each stage runs on its own worker thread and reports to a Handler:
 * handler starts the login stage, and loginHandler stores the user and opens MainActivity. The
 * beans, role and entered strings are fields shared by these threads and callbacks. If a school
 * tag is already stored, the screen forwards straight to MainActivity.
 */
package com.wt.wtApp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wt.wtApp.R;
import com.wt.wtApp.app.ExitApplication;
import com.wt.wtApp.bean.BasicDataServiceBean;
import com.wt.wtApp.bean.Configs;
import com.wt.wtApp.bean.IndexDataBean;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.DialogShowUtil;
import com.wt.wtApp.util.JsonUtils;
import com.wt.wtApp.util.SyncHttp;
import com.wt.wtApp.util.SysPrintUtil;
import com.wt.wtApp.util.ToastUtil;
import com.wt.wtApp.util.UserInfoUtil;

/**
 * 
 *
 *登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private BasicDataServiceBean basicDataServiceBean;
	private IndexDataBean indexBean;
	private EditText schoolTagEdit,userNameEdit,pwdEdit;
	private RadioButton radioBtn1,radioBtn2,radioBtn3;
	private RadioGroup radioGroup;
	private TextView  loginBtn;
	/**
	 * schStr, nameStr and pwdStr hold the last submitted input, which loginHandler saves after a
	 * successful login.
	 */
	private String cookieStr = "",schStr = "",nameStr = "",pwdStr = "";
	private int count = 0;
	/**
	 * A FAIL or ERROR login result clears it, and a successful school lookup sets it back to true;
	 * loginHandler saves and navigates only while it is true.
	 */
	private boolean isSuccess = true;
	private String role = "teacher";
	/**
	 * True only when the parent role is selected; it is passed to MainActivity and saved as the
	 * string "true" or "false".
	 */
	private boolean flag = false;
	private DialogShowUtil dialog;

	public static void gotoLoginActivity(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		String schoolTag = UserInfoUtil.getUserInfo(context).schoolTag;
		// When a school tag is saved from an earlier login, MainActivity is started and the views
		// here are not set up.
		if(!schoolTag.equals("")){
			startActivity(new Intent(context, MainActivity.class));
		}else{
			initView();
		}
	}

	private void initView() {
		schoolTagEdit = (EditText) findViewById(R.id.login_activity_bs);
		userNameEdit = (EditText) findViewById(R.id.login_activity_userName);
		pwdEdit= (EditText) findViewById(R.id.login_activity_pwd);
		loginBtn = (TextView) findViewById(R.id.login_activity_login);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioBtn1 = (RadioButton) findViewById(R.id.radioBtn1);
		radioBtn2 = (RadioButton) findViewById(R.id.radioBtn2);
		radioBtn3 = (RadioButton) findViewById(R.id.radioBtn3);
		loginBtn.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// role stays teacher until another button is checked; it goes into the school info
				// query and must match the role in the login reply.
				switch (checkedId) {
				case R.id.radioBtn1:
					role = "teacher";
					flag = false;
					break;
				case R.id.radioBtn2:
					role = "student";
					flag = false;
					break;
				case R.id.radioBtn3:
					role = "parent";
					flag = true;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_activity_login:
			schStr = schoolTagEdit.getText().toString().trim();
			nameStr = userNameEdit.getText().toString().trim();
			pwdStr = pwdEdit.getText().toString().trim();
			// Fields are checked in the order school tag, user name, password; the first empty one
			// shows its prompt and no request is made.
			if(schStr.equals("")){
				ToastUtil.showToast(context, "请输入学校标识", Toast.LENGTH_SHORT);
			}else if(nameStr.equals("")){
				ToastUtil.showToast(context, "请输入用户名", Toast.LENGTH_SHORT);
			}else if(pwdStr.equals("")){
				ToastUtil.showToast(context, "请输入密码", Toast.LENGTH_SHORT);
			}else{
				dialog = new DialogShowUtil(context,"正在加载");
				dialog.dialogShow();
				getData(schStr);
			}
			break;

		default:
			break;
		}
		
	}
	private void getData(final String schoolTag ){
		new Thread(new Runnable() {
			String json; 
			@Override
			public void run() {
				Message msg = new Message(); 
				// Both beans are cleared first so that results of an earlier attempt are not
				// reused if this one fails.
				basicDataServiceBean = null;
				indexBean = null;
				try {
					String strUrl = "http://mobile.school-service.example/BasicDataService.asmx/GetUrl?schooltag="+schoolTag;
					json = SyncHttp.httpGet(strUrl,"");//获取到的数据为json格式

					// A reply without "{" is not parsed, so the bean stays null and the result is
					// FAIL.
					if(json.contains("{")){
						basicDataServiceBean = JsonUtils.getJsonList(json, BasicDataServiceBean.class);
					}
					if(basicDataServiceBean!=null){
						String strUrl1 = basicDataServiceBean.url+"/MySchoolInfo.asmx/GetSchoolInfo2?schooltag="+schoolTag+"&role="+role;
						json = SyncHttp.httpGet(strUrl1,"");//获取到的数据为json格式
						SysPrintUtil.pt("json==获取到的服务器数据为:", json);
						if(json.contains("{")){
							indexBean = JsonUtils.getJsonList(json, IndexDataBean.class);
						}
						// SUCCESS needs a non-empty loginurl1, and the bean reaches handler in
						// msg.obj.
						if(indexBean!=null&&!indexBean.loginurl1.equals("")){
							msg.obj = indexBean;
							msg.what = Configs.SUCCESS; 
						}else{
							msg.what = Configs.FAIL;
						} 
					}else{
						msg.what = Configs.FAIL;
					}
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
			switch (msg.what) { 
				case Configs.SUCCESS://请求成功
					// The progress dialog stays open on success; loginHandler dismisses it when
					// the login stage ends.
					IndexDataBean indexBean = (IndexDataBean) msg.obj;
					if(indexBean!=null){
						isSuccess = true;
						if(!indexBean.loginurl1.equals("")){
							getLoginData(indexBean.loginurl1,nameStr,pwdStr);
						}
					}

					break;
			
				case Configs.FAIL:
					if(dialog!=null){
						dialog.dialogDismiss();
					}
					ToastUtil.showToast(context, "未获取到该学校标识的数据", Toast.LENGTH_SHORT);
					break;
					
				case Configs.ERROR:
					if(dialog!=null){
						dialog.dialogDismiss();
					}
					netError();
					break;
			} 
		} 
	}; 
	
	private void getLoginData(final String loginUrl,final String uname,final String pwd){
		new Thread(new Runnable() {
			String json = ""; 
			@Override
			public void run() {
				Message msg = new Message(); 
				try {
					if(loginUrl!=null&&!loginUrl.equals("")){
						String strUrl = loginUrl+"/Login2?userName="+Uri.encode(uname)+"&passwd="+Uri.encode(pwd);
						json = SyncHttp.httpGet(strUrl,"");//获取到的数据为json格式
					}
					// If loginUrl is null or empty, json stays "" and is parsed as is.
					BasicDataServiceBean basicData = JsonUtils.getJsonList(json, BasicDataServiceBean.class);
					if(basicData!=null){
						cookieStr = basicData.cookies;
						if(indexBean!=null&&!"error".equals(basicData.state)){
							// Credentials that belong to a different role than the selected one
							// are refused with FAIL and a prompt to choose the right identity
							// type.
							if(basicData.role.equals(role)){//类型不对不让登陆
								msg.what = Configs.SUCCESS; 
							}else{
								msg.obj = "请选择正确的身份类型！";
								msg.what = Configs.FAIL;
							}
						}else{
							// When the state is "error", or indexBean has been cleared, the
							// server's msg becomes the toast text.
							msg.obj = basicData.msg;
							msg.what = Configs.FAIL;
						} 
					}
				} catch (Exception e) { 
					SysPrintUtil.pt("数据异常", e.toString());
					e.printStackTrace(); 
					msg.what = Configs.ERROR;  
				}
				loginHandler.sendMessage(msg); 
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() { 
		@SuppressWarnings("unchecked")
		@Override 
		public void handleMessage(Message msg) { 
			if(dialog!=null){
				dialog.dialogDismiss();
			}
			// In this stage msg.obj is either set to a String or left null.
			String message = (String)msg.obj;
			switch (msg.what) { 
			case Configs.SUCCESS://请求成功
				if(isSuccess){
					UserBean userBean = new UserBean();
					userBean.schoolTag = schStr;
					userBean.userName = nameStr;
					userBean.passWord = pwdStr;
					// url comes from the field set by the first stage in getData, not from the
					// message.
					userBean.url = basicDataServiceBean.url;
					userBean.role = role;
					userBean.flag = ""+flag;
					UserInfoUtil.rememberUserInfo(LoginActivity.this, userBean);
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					intent.putExtra("url", basicDataServiceBean.url);
					intent.putExtra("role", role);
					intent.putExtra("flag", ""+flag);
					startActivity(intent);
					// Finishing removes the login screen, so Back from MainActivity does not
					// return here.
					LoginActivity.this.finish();
				}
				break;
		
				case Configs.FAIL:
					isSuccess = false;
					// A FAIL without message text shows no toast.
					if(message!=null&&!message.equals("")){
						ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
					}
					break;
					
				case Configs.ERROR:
					isSuccess = false;
					netError();
					break;
			} 
		} 
	}; 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键直接退出应用
			ExitApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
