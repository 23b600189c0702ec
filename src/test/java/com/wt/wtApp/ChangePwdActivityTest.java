/*
 * Drives ChangePwdActivity under Robolectric with old password, new password and repeat, checking
 * the toast each kind of bad input gives, that a refused change keeps the remembered user, and
 * that an accepted one signs out and takes effect on the school service.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.wt.wtApp.activity.ChangePwdActivity;
import com.wt.wtApp.activity.LoginActivity;
import com.wt.wtApp.util.SyncHttp;
import com.wt.wtApp.util.UserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change password. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startSchoolService();
	}

	/**
	 * Each call builds a new activity, fills the three fields in that order and submits.
	 */
	private static ChangePwdActivity change(String old, String first, String second) {
		ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_activity_userName)).setText(old);
		((EditText) activity.findViewById(R.id.login_activity_pwd)).setText(first);
		((EditText) activity.findViewById(R.id.login_activity_pwd1)).setText(second);
		activity.findViewById(R.id.login_activity_login).performClick();
		return activity;
	}

	@Test
	public void mistakesAreToldApart() throws Exception {
		TestSupport.signedIn(RuntimeEnvironment.getApplication(), "t001", TestSupport.PASSWORD, "teacher");
		// These three toasts are read with no wait after the click, so they come from checks made
		// on the spot.
		change(TestSupport.PASSWORD, "", "abc");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		// The old password entered differs from the remembered one.
		change("654321", "abc", "abc");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		change(TestSupport.PASSWORD, "abc", "abd");
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());

		// The service holds another password than the remembered one and refuses: the user stays signed in.
		TestSupport.signedIn(RuntimeEnvironment.getApplication(), "t001", "654321", "teacher");
		ChangePwdActivity refused = change("654321", "abc", "abc");
		// The refusal comes only after the service answers, so the test polls for its toast.
		TestSupport.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(refused).getNextStartedActivity());
		// The school tag is still stored, so the remembered user was kept.
		assertEquals("demo", UserInfoUtil.getUserInfo(refused).schoolTag);
	}

	@Test
	public void rightChangeIsStoredAndSignsOut() throws Exception {
		// t002 is kept for this test, so that no other one sees its new password.
		TestSupport.signedIn(RuntimeEnvironment.getApplication(), "t002", "111111", "teacher");
		ChangePwdActivity activity = change("111111", "22&22#22", "22&22#22");
		// LoginActivity starts only after the service answers, so the test polls for it.
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// An empty school tag shows the remembered user was wiped.
		assertEquals("", UserInfoUtil.getUserInfo(activity).schoolTag);
		// Signing in with the new password proves the service stored it; & and # are sent as %26
		// and %23 so they stay inside the parameter value.
		assertTrue(SyncHttp.httpGet(TestSupport.BASE + "/sso/Login2?userName=t002&passwd=22%2622%2322", "").contains("\"ok\""));
	}
}
