/*
 * Signs in a remembered user through TestSupport, builds MainActivity with Robolectric and waits
 * until its progress view is gone, then checks what the screen shows for each role, the banner
 * timer, what failures report, a fetch on pull down and the first back press. home and grid are
 * shared with MoreActivityTest.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wt.wtApp.activity.MainActivity;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.UserInfoUtil;
import com.wt.wtApp.view.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its data, pull to refresh and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startSchoolService();
	}

	/** Home for a remembered user, once the school's data has arrived. */
	static MainActivity home(String userName, String role) throws InterruptedException {
		// Returns only the activity; tests that need lifecycle steps use homeController.
		return homeController(userName, role).get();
	}

	private static ActivityController<MainActivity> homeController(String userName, String role)
			throws InterruptedException {
		// Every home user has the same password; only name and role differ.
		TestSupport.signedIn(RuntimeEnvironment.getApplication(), userName, TestSupport.PASSWORD, role);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// A GONE progress view marks the end of loading, and the wait polls so the fetch's answer
		// has time to arrive.
		TestSupport.waitUntil(() -> controller.get().findViewById(R.id.progress_linear).getVisibility() == View.GONE);
		return controller;
	}

	static ListAdapter grid(MainActivity activity) {
		return ((GridView) activity.findViewById(R.id.live_child_head_view_grid)).getAdapter();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheSchoolsDataForTheRole() throws Exception {
		MainActivity activity = home("t001", "teacher");
		TextView title = activity.findViewById(R.id.head_title);
		assertEquals("实验学校", title.getText().toString());
		// getCurrentTextColor returns an ARGB int, so the expected colour is parsed to the same
		// form.
		assertEquals(Color.parseColor("#1565C0"), title.getCurrentTextColor());
		assertEquals("欢迎使用实验学校门户", text(activity.getWindow().getDecorView(), R.id.hy));
		TextView copyright = activity.findViewById(R.id.main_activity_bq);
		assertEquals("实验学校 版权所有", copyright.getText().toString());
		assertEquals(Typeface.defaultFromStyle(Typeface.BOLD), copyright.getTypeface());
		ListAdapter grid = grid(activity);
		// Seven entries for the teacher; the first and last labels fix the order.
		assertEquals(7, grid.getCount());
		assertEquals("办公", text(grid.getView(0, null, null), R.id.item_text));
		assertEquals("校园新闻", text(grid.getView(6, null, null), R.id.item_text));
		ViewGroup dots = activity.findViewById(R.id.forum_viewpager_viewGroup);
		// One dot per banner page, as the single-banner case below also shows.
		assertEquals(3, dots.getChildCount());

		// The banner advances every 3 s, and the current banner's dot is point_01.
		ViewPager banner = activity.findViewById(R.id.main_activity_banner_view_pager);
		// Polls until the 3 s timer has moved the pager from page 0 to page 1.
		TestSupport.waitUntil(() -> banner.getCurrentItem() == 1);
		// The dot for page 0 has turned back to point_02.
		assertEquals(R.drawable.point_02, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.point_01, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void leavingHomeStopsTheBanner() throws Exception {
		ActivityController<MainActivity> controller = homeController("t001", "teacher");
		// Runs the full teardown before the timer's first step is due.
		controller.pause().stop().destroy();
		Thread.sleep(3500); // past the banner timer's first 3 s step
		// Runs whatever the timer posted to the main looper; nothing may move the pager, so it
		// stays at page 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewPager) controller.get().findViewById(R.id.main_activity_banner_view_pager)).getCurrentItem());
	}

	@Test
	public void homeWithoutImagesFallsBack() throws Exception {
		// The student's home has no top banner or logo, and a single banner.
		MainActivity activity = home("s001", "student");
		// The missing logo is hidden, and the header falls back to the white colour resource.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.head_logo).getVisibility());
		assertEquals(R.color.white, shadowOf(activity.findViewById(R.id.head_img).getBackground()).getCreatedFromResId());
		ViewPager banner = activity.findViewById(R.id.main_activity_banner_view_pager);
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.forum_viewpager_viewGroup)).getChildCount());
	}

	@Test
	public void emptyAnswerSaysNoData() throws Exception {
		// The stand-in has no home data for this role and answers {}.
		home("t001", "visitor");
		// No wait: home already saw the progress view gone, so the toast is in place.
		assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAnswerIsANetworkOrDataError() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		UserBean user = TestSupport.signedIn(app, "t001", TestSupport.PASSWORD, "teacher");
		// The url can't be reached while the network still reports connected, so the fetch fails
		// with the data error.
		user.url = "http://unreachable.example";
		UserInfoUtil.rememberUserInfo(app, user);
		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(online.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());

		// With no active network info, the second activity shows the network error instead of the
		// data error.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Reset so the wait below stops only on the second activity's toast.
		ShadowToast.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		// The first activity only supplies the string resource; its toast is not the one read
		// here.
		assertEquals(online.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingTheListDownFetchesAgain() throws Exception {
		MainActivity activity = home("t001", "teacher");
		// Counts the requests made so far, so the wait below looks only for the one the pull
		// causes.
		int fetched = TestSupport.requestCount("/GetSchoolInfo2");
		XListView list = activity.findViewById(R.id.forum_list_fragment_listView);
		long t = SystemClock.uptimeMillis();
		// Only the y values matter: XListView works on raw y, and all three events share time t.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A 390-pixel drag makes the header (int) (390 / 1.8) = 216 pixels, past 60 dp at any
		// density up to 3.6, so the release starts a refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		// The refresh fetches /GetSchoolInfo2 once more.
		TestSupport.waitUntil(() -> TestSupport.requestCount("/GetSchoolInfo2") == fetched + 1);
	}

	@Test
	public void firstBackOnlyWarns() throws Exception {
		MainActivity activity = home("t001", "teacher");
		// onKeyDown reports the back press as handled.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(activity.getString(R.string.sign_out), ShadowToast.getTextOfLatestToast());
		// One back press only shows the sign-out toast and leaves home open.
		assertFalse(activity.isFinishing());
	}
}
