/*
 * Drives an XListView directly with synthetic touch gestures and onScroll calls, recording the
 * listener's callbacks in order. This pins down when a pull refreshes and when reaching the end
 * loads more, and that each fires only once until stopped. setUp gives every test a fresh list on
 * a bare Activity.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import com.wt.wtApp.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pull-to-refresh and load-more rules that home's pull to refresh rests on. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Holds the listener's callbacks in the order they fire, so each assertion checks both count
	 * and order.
	 */
	private final List<String> calls = new ArrayList<>();
	private XListView list;

	@Before
	public void setUp() {
		// A bare Activity is enough as context; no attribute set is passed.
		list = new XListView(Robolectric.buildActivity(Activity.class).setup().get(), null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
	}

	/**
	 * One whole gesture: down at y 0, a move to y distance, then up at that point.
	 */
	private void pull(float distance) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, distance, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, distance, 0));
	}

	@Test
	public void onlyAFullPullRefreshesAndOnlyOnceUntilStopped() {
		// A 50-pixel pull is too short to refresh; the 400-pixel pulls below are long enough.
		pull(50);
		assertEquals(Arrays.asList(), calls);
		pull(400);
		// A second full pull while a refresh is still running must not start another.
		pull(400);
		assertEquals(Arrays.asList("refresh"), calls);
		// stopRefresh ends the running refresh, so the next full pull fires again.
		list.stopRefresh();
		pull(400);
		assertEquals(Arrays.asList("refresh", "refresh"), calls);
		list.stopRefresh();
		// With pull refresh disabled, even a full pull does nothing.
		list.setPullRefreshEnable(false);
		pull(400);
		assertEquals(2, calls.size());
	}

	@Test
	public void reachingTheEndLoadsMoreOnlyWhenEnabledAndOnceUntilStopped() {
		// Arguments are first visible, visible count and total: 0 + 3 reaches the end of 3, yet
		// nothing loads because load-more starts disabled.
		list.onScroll(list, 0, 3, 3);
		assertEquals(Arrays.asList(), calls);
		list.setPullLoadEnable(true);
		// 0 + 2 = 2 of 3 items leaves one below the screen, so the end is not reached.
		list.onScroll(list, 0, 2, 3);
		assertEquals(Arrays.asList(), calls);
		// 1 + 2 = 3 reaches the end; the repeated call while loading must not fire again.
		list.onScroll(list, 1, 2, 3);
		list.onScroll(list, 1, 2, 3);
		assertEquals(Arrays.asList("more"), calls);
		// stopLoadMore ends the running load, so reaching the end fires again.
		list.stopLoadMore();
		list.onScroll(list, 1, 2, 3);
		assertEquals(Arrays.asList("more", "more"), calls);
	}
}
