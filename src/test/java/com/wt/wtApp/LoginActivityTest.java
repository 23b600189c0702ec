/*
 * Fills LoginActivity's school tag, user name and password, picks a role radio button and submits,
 * then reads the toast or the started activity. Empty fields, an unknown tag, a wrong password and
 * a wrong role each give their own message; a right sign-in stores the user, passes its data to
 * MainActivity and finishes.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.wt.wtApp.activity.LoginActivity;
import com.wt.wtApp.activity.MainActivity;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.UserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in against the school-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startSchoolService();
	}

	private static LoginActivity signIn(String tag, String name, String password, int roleButton) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_activity_bs)).setText(tag);
		((EditText) activity.findViewById(R.id.login_activity_userName)).setText(name);
		((EditText) activity.findViewById(R.id.login_activity_pwd)).setText(password);
		// The role is chosen before the login button is clicked, so it is set when the form is
		// read.
		activity.findViewById(roleButton).performClick();
		activity.findViewById(R.id.login_activity_login).performClick();
		return activity;
	}

	private static String toastAfter(LoginActivity activity) throws InterruptedException {
		// Some messages come only after a network answer, so this polls until any toast exists; an
		// older toast ends the wait at once, so callers reset ShadowToast between waiting checks.
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void emptyFieldsAreAskedFor() throws Exception {
		// No reset between these, so each toast must appear during its own click.
		assertEquals("请输入学校标识", toastAfter(signIn("", "t001", TestSupport.PASSWORD, R.id.radioBtn1)));
		assertEquals("请输入用户名", toastAfter(signIn("demo", "", TestSupport.PASSWORD, R.id.radioBtn1)));
		assertEquals("请输入密码", toastAfter(signIn("demo", "t001", "", R.id.radioBtn1)));
	}

	@Test
	public void unknownTagWrongPasswordAndWrongRoleAreReported() throws Exception {
		assertEquals("未获取到该学校标识的数据", toastAfter(signIn("nosuch", "t001", TestSupport.PASSWORD, R.id.radioBtn1)));
		// Clears the last toast so the next wait stops only on the new one.
		ShadowToast.reset();
		assertEquals("密码错误", toastAfter(signIn("demo", "t001", "wrong", R.id.radioBtn1)));
		ShadowToast.reset();
		// The password is right, but radioBtn2 is not the role of t001's account.
		assertEquals("请选择正确的身份类型！", toastAfter(signIn("demo", "t001", TestSupport.PASSWORD, R.id.radioBtn2)));
	}

	@Test
	public void rightSignInRemembersTheUserAndOpensHome() throws Exception {
		// p001 signs in with radioBtn3, which gives the parent role checked below.
		LoginActivity activity = signIn("demo", "p001", TestSupport.PASSWORD, R.id.radioBtn3);
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Home gets the school's base url, role and flag as string extras.
		assertEquals(TestSupport.BASE, home.getStringExtra("url"));
		assertEquals("parent", home.getStringExtra("role"));
		assertEquals("true", home.getStringExtra("flag"));
		UserBean user = UserInfoUtil.getUserInfo(activity);
		assertEquals("demo", user.schoolTag);
		assertEquals("p001", user.userName);
		assertEquals(TestSupport.PASSWORD, user.passWord);
		// The login screen finishes, leaving only home.
		assertTrue(activity.isFinishing());
	}
}
