/*
 * Checks the settings screen under Robolectric, reached the way home's right header button opens
 * it. settings() builds the screen from the intent home records, then waits until all six
 * subsystem sign-ins have reached the school service, so no sign-in is still running when the next
 * test starts. The tests then check the title, the change-password entry and the log-out entry.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.wt.wtApp.activity.ChangePwdActivity;
import com.wt.wtApp.activity.LoginActivity;
import com.wt.wtApp.activity.MainActivity;
import com.wt.wtApp.activity.SetActivity;
import com.wt.wtApp.util.UserInfoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
	/**
	 * Starts the school-service process before any test; startSchoolService returns at once if it
	 * is already running, so every test class can call it.
	 */
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startSchoolService();
	}

	/**
	 * Settings as home's right button opens them, once they have signed in to each subsystem: the six entries with
	 * a login url (the seventh has none), each answered ok. Waiting here leaves no sign-in running into another test.
	 */
	static SetActivity settings() throws InterruptedException {
		// The count is taken before opening, because earlier tests' sign-ins stay in the request
		// log; the wait compares against this baseline.
		int logins = TestSupport.requestCount("/Login");
		MainActivity home = MainActivityTest.home("t001", "teacher");
		// The click only records the start intent in home's shadow, so the next line builds
		// SetActivity from that recorded intent.
		home.findViewById(R.id.head_right).performClick();
		SetActivity activity = Robolectric.buildActivity(SetActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// The sign-ins run on their own threads; waitUntil idles the main looper between checks so
		// their callbacks run, and fails after 15 seconds.
		TestSupport.waitUntil(() -> TestSupport.requestCount("/Login") == logins + 6);
		return activity;
	}

	@Test
	public void settingsSignInToEachSubsystemAndColourTheTitle() throws Exception {
		SetActivity activity = settings();
		// The log count reaches six only when each of the six sign-ins has logged an answer
		// containing "ok" under the tag wtApp.
		TestSupport.waitUntil(
				() -> ShadowLog.getLogsForTag("wtApp").stream().filter(log -> log.msg.contains("\"ok\"")).count() == 6);
		TextView title = activity.findViewById(R.id.head_title);
		assertEquals("设置", title.getText().toString());
		// getCurrentTextColor returns an ARGB int, so the expected colour is parsed into the same
		// form.
		assertEquals(Color.parseColor("#1565C0"), title.getCurrentTextColor());
	}

	@Test
	public void changePasswordOpensItsScreen() throws Exception {
		SetActivity activity = settings();
		activity.findViewById(R.id.set_activity_change).performClick();
		// Nothing is launched; getNextStartedActivity returns the intent the click recorded.
		assertEquals(ChangePwdActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutForgetsTheUserAndOpensSignIn() throws Exception {
		SetActivity activity = settings();
		activity.findViewById(R.id.set_activity_logout).performClick();
		// After log-out, the remembered user's schoolTag reads back as an empty string.
		assertEquals("", UserInfoUtil.getUserInfo(activity).schoolTag);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
