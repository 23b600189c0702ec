/*
 * Opens home through MainActivityTest, taps its more button and builds MoreActivity from the
 * started intent, checking it lists only the entries past the first five, that an entry opens
 * WebActivity with its url and title, and that the back arrow finishes; with too few entries home
 * toasts instead.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wt.wtApp.activity.MainActivity;
import com.wt.wtApp.activity.MoreActivity;
import com.wt.wtApp.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home's "more". */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startSchoolService();
	}

	@Test
	public void moreListsTheEntriesAfterTheFirstFiveAndOpensThem() throws Exception {
		MainActivity home = MainActivityTest.home("t001", "teacher");
		home.findViewById(R.id.main_activity_more_linear).performClick();
		// Robolectric records started activities without launching them, so the intent is taken
		// and built into a MoreActivity by hand.
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());

		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
		ListAdapter grid = ((GridView) activity.findViewById(R.id.city_grid_item_grid)).getAdapter();
		// The teacher's seven entries minus the first five leave two.
		assertEquals(2, grid.getCount());
		View library = grid.getView(0, null, null);
		assertEquals("图书馆", ((TextView) library.findViewById(R.id.more_view_item_text1)).getText().toString());
		library.findViewById(R.id.more_view_item_linear1).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		// WebActivity gets the page address under the key Url, with a capital U.
		assertEquals(TestSupport.BASE + "/library/index.html", web.getStringExtra("Url"));
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		// The web page's title repeats the entry's name.
		assertEquals("图书馆", ((TextView) page.findViewById(R.id.head_title)).getText().toString());

		activity.findViewById(R.id.head_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fewEntriesHaveNoMore() throws Exception {
		MainActivity home = MainActivityTest.home("p001", "parent");
		home.findViewById(R.id.main_activity_more_linear).performClick();
		// For the parent, home shows this toast instead of starting MoreActivity.
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

		// The student's four entries open more, which lists none: all four come before the sixth.
		home = MainActivityTest.home("s001", "student");
		home.findViewById(R.id.main_activity_more_linear).performClick();
		// getNextStartedActivity also removes the intent from the queue, so it is read once.
		MoreActivity activity = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		assertEquals(0, ((GridView) activity.findViewById(R.id.city_grid_item_grid)).getAdapter().getCount());
	}
}
