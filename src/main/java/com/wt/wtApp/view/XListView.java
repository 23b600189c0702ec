/*
 * Turns downward drags at the list's top into height on the header's content view; on release the
 * header is held at refreshHeight while onRefresh runs, or collapses. The refreshing and
 * loadingMore flags, cleared only by stopRefresh and stopLoadMore, keep each callback from firing
 * again, and onScroll drives the load-more side.
 */
package com.wt.wtApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wt.wtApp.R;

/**
 * A ListView whose first row is a pull-to-refresh header: pulling the list down from its top and letting go past
 * the header's full height calls onRefresh once, until stopRefresh. With pull load enabled, scrolling to the last
 * row calls onLoadMore once, until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** The pull distance is divided by this, so the header grows slower than the finger. */
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * Pull needed before a release starts a refresh; the constructor turns it into pixels by the
	 * display density.
	 */
	private static final int REFRESH_HEIGHT_DP = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final View headerContent;
	private final TextView headerHint;
	private final int refreshHeight;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Raw screen y of the last touch event, so each move adds only its own step.
	 */
	private float lastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		addHeaderView(header);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// Takes the move only at the first row when the header is open or the finger goes
			// down, so an upward drag shrinks an open header before the list scrolls.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// Example: from height 0, a 300-pixel drag gives (int) 166.67, so 166 pixels.
				setHeaderHeight((int) (height + deltaY / OFFSET_RATIO));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pulled = headerContent.getLayoutParams().height;
			// While refreshing, releases go to the list, since the header stays held open.
			if (!refreshing && pulled > 0) {
				// With no listener nothing can refresh, so the header collapses however far it was
				// pulled.
				if (pulled >= refreshHeight && listener != null) {
					refreshing = true;
					setHeaderHeight(refreshHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Upward drags can give a negative height; it is clamped to 0.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
		// stopRefresh clears refreshing before collapsing, so the hint returns to normal.
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: lp.height >= refreshHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// loadingMore stops the frequent scroll callbacks from calling onLoadMore again before
		// stopLoadMore.
		if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			listener.onLoadMore();
		}
	}
}
