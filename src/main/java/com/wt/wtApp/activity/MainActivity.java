/*
 * Shows a school's home screen. On creation and on each pull-to-refresh it fetches the school's
 * index data on a background thread, and a main-thread handler then applies the title, welcome
 * text, footer, colours, header and logo images, banner carousel and grid. The parsed result is
 * kept in indexBean, which the click handlers later read to forward the entry list, banner path
 * and name to SetActivity or MoreActivity. The banner carousel auto-advances through a
 * single-thread scheduler that posts to vpHandle; that scheduler is replaced on each reload and
 * shut down in onDestroy. A back press needs a second press within five seconds to exit.
 */
package com.wt.wtApp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wt.wtApp.R;
import com.wt.wtApp.adapter.LiveChildGridAdapter;
import com.wt.wtApp.adapter.NullListAdapter;
import com.wt.wtApp.adapter.ViewPagerAdapters;
import com.wt.wtApp.app.ExitApplication;
import com.wt.wtApp.bean.Configs;
import com.wt.wtApp.bean.IndexDataBean;
import com.wt.wtApp.bean.ScreenSize;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.GlideUtils;
import com.wt.wtApp.util.JsonUtils;
import com.wt.wtApp.util.ScreenSizeUtil;
import com.wt.wtApp.util.SyncHttp;
import com.wt.wtApp.util.SysPrintUtil;
import com.wt.wtApp.util.TextUtil;
import com.wt.wtApp.util.ToastUtil;
import com.wt.wtApp.util.UserInfoUtil;
import com.wt.wtApp.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private ViewPager viewPager;
	private RelativeLayout mainRela, headRela;
	private LinearLayout linearBg;
	private RelativeLayout headRight;
	private ImageView headImg;
	private TextView headTitle;
	private ImageView headLogo;
	private LinearLayout progressLinear;
	private XListView listView;
	private View headView;
	private RelativeLayout indexRela;
	private LinearLayout moreLinear;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout moreLin;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private LinearLayout linear;
	private IndexDataBean indexBean;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView hy;
	/**
	 * Five-slot groupings built at the end of initView; imgs and texts pair index_img1..5 with
	 * index_text1..5 by position.
	 */
	private ImageView[] imgs = null;
	private TextView[] texts = null;
	private View[] views = null;
	private LiveChildGridAdapter gridAdapter;
	private TextView bqText;
	private ImageView mImageView;// 滚动图片
	/**
	 * One dot indicator per banner URL, rebuilt by setViewPager; the dot at the selected index
	 * gets point_01 and the rest get point_02.
	 */
	private ImageView[] mImageViews;// 滚动布局图片
	/**
	 * Raw page position last reported by onPageSelected, not reduced to a dot index.
	 */
	private int currentItem; // 当前图片的索引号
	// 定义一个ScheduledExecutorService
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout viewPagerLinear;
	private LayoutInflater mInflater;
	private ScreenSize screenSize;
	/**
	 * Stored login info; its url is the server base prefixed to every request and image path, and
	 * its schoolTag and role go into the data query.
	 */
	private UserBean userBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		initView();
	}

	/**
	 * Binds the views, then starts the first load. The inflated banner_item layout becomes the
	 * list's header, so the banner and grid scroll with the pull-to-refresh list.
	 */
	private void initView() {
		mInflater = LayoutInflater.from(context);
		screenSize = ScreenSizeUtil.getScreenSize(context);
		userBean = UserInfoUtil.getUserInfo(context);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRight = (RelativeLayout) findViewById(R.id.head_right);
		headLogo = (ImageView) findViewById(R.id.head_logo);

		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.forum_list_fragment_listView);
		// Pull-to-refresh calls onRefresh; load-more is disabled, so onLoadMore has nothing to do.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		headView = LayoutInflater.from(context).inflate(
				R.layout.banner_item, null);

		viewPagerLinear = (LinearLayout) headView.findViewById(R.id.main_activity_banner_view_linear);
		 
		viewPager = (ViewPager)headView.findViewById(R.id.main_activity_banner_view_pager);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPagerLinear
				.getLayoutParams();
		// Banner height is a third of the screen width, e.g. a 1080 px wide screen gives a 360 px
		// tall banner.
		params.height = screenSize.screenW / 3;
		viewPagerLinear.setLayoutParams(params);
		
		GridView view = (GridView) headView
				.findViewById(R.id.live_child_head_view_grid);
		gridAdapter = new LiveChildGridAdapter(context);
		view.setAdapter(gridAdapter);

		NullListAdapter nullListAdapter = new NullListAdapter(context);
		// On older Android releases ListView throws if a header is added after setAdapter, so the
		// header is added first.
		listView.addHeaderView(headView);
		listView.setAdapter(nullListAdapter);
		mainRela = (RelativeLayout) findViewById(R.id.main_activity_rela);
		linearBg = (LinearLayout) findViewById(R.id.linear);
		headRela = (RelativeLayout) findViewById(R.id.head_rela);
		headImg = (ImageView) findViewById(R.id.head_img);
		indexRela = (RelativeLayout) findViewById(R.id.main_activity_index);
		moreLinear = (LinearLayout) findViewById(R.id.main_activity_more);
		linear1 = (LinearLayout) findViewById(R.id.main_activity_linear1);
		linear2 = (LinearLayout) findViewById(R.id.main_activity_linear2);
		linear3 = (LinearLayout) findViewById(R.id.main_activity_linear3);
		moreLin = (LinearLayout) findViewById(R.id.main_activity_more_linear);

		img1 = (ImageView) findViewById(R.id.index_img1);
		img2 = (ImageView) findViewById(R.id.index_img2);
		img3 = (ImageView) findViewById(R.id.index_img3);
		img4 = (ImageView) findViewById(R.id.index_img4);
		img5 = (ImageView) findViewById(R.id.index_img5);

		hy = (TextView) findViewById(R.id.hy);
		text1 = (TextView) findViewById(R.id.index_text1);
		text2 = (TextView) findViewById(R.id.index_text2);
		text3 = (TextView) findViewById(R.id.index_text3);
		text4 = (TextView) findViewById(R.id.index_text4);
		text5 = (TextView) findViewById(R.id.index_text5);
		bqText = (TextView) findViewById(R.id.main_activity_bq);
		imgs = new ImageView[] { img1, img2, img3, img4, img5 };
		texts = new TextView[] { text1, text2, text3, text4, text5 };
		views = new View[] { indexRela, moreLinear, linear1, linear2, linear3 };
		headRight.setOnClickListener(this);
		moreLin.setOnClickListener(this);
		// getData runs off the main thread; all view updates happen later in handler. userBean
		// must be non-null here.
		getData(userBean.schoolTag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.head_right:
			// Forwards the parsed entries only after a load that yielded at least one entry;
			// otherwise SetActivity opens without extras.
			if (indexBean != null && indexBean.array != null
					&& indexBean.array.size() > 0) {
				Intent intent = new Intent(context, SetActivity.class);
				intent.putExtra("list", (Serializable) indexBean.array);
				intent.putExtra("topBanner_url", indexBean.topBanner_url);
				intent.putExtra("schoolname", indexBean.schoolname);
				startActivity(intent);
			} else {
				startActivity(new Intent(context, SetActivity.class));
			}
			break;
		case R.id.main_activity_index:
			startActivity(new Intent(context, WebActivity.class));
			break;
		case R.id.main_activity_linear1:
			startActivity(new Intent(context, WebActivity.class));
			break;
		case R.id.main_activity_linear2:
			startActivity(new Intent(context, WebActivity.class));
			break;
		case R.id.main_activity_linear3:
			startActivity(new Intent(context, WebActivity.class));
			break;
		case R.id.main_activity_more_linear:
			// The more screen needs over three entries: 4 entries open MoreActivity, while 3 show
			// a toast.
			if (indexBean != null && indexBean.array != null
					&& indexBean.array.size() > 3) {
				Intent intent = new Intent(context, MoreActivity.class);
				intent.putExtra("list", (Serializable) indexBean.array);
				intent.putExtra("topBanner_url", indexBean.topBanner_url);
				intent.putExtra("schoolname", indexBean.schoolname);
				startActivity(intent);
			} else {
				ToastUtil.showToast(context, "暂无更多数据", Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reloads the same school; the result replaces indexBean and rebuilds the banner, dots and
		// grid.
		getData(userBean.schoolTag);
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Runs on the main thread and receives getData's single message. The spinner is hidden and the
	 * refresh and load-more indicators are stopped first, whatever the outcome, so the list never
	 * stays in its refreshing state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			switch (msg.what) {
			case Configs.SUCCESS:
				IndexDataBean bean = (IndexDataBean) msg.obj;
				// schoolname is a $-separated style string passed to setTextStyle for the title.
				String[] names = bean.schoolname.split("\\$");
				setTextStyle(names, headTitle);
				hy.setText(bean.welcomeText);

				String[] groundColors = bean.copyright.split("\\$");
				setTextStyleAndBackground(groundColors, bqText);
				// backgroundColor must be in a Color.parseColor format such as #FF8800; any other
				// value throws here on the main thread.
				linearBg.setBackgroundColor(Color.parseColor(bean.backgroundColor));
				if (TextUtil.isEmpty(bean.topBanner_url)) {
					headImg.setBackgroundResource(R.color.white);
				} else {
					GlideUtils.loadImg(context, R.drawable.title,
							userBean.url+"/" + bean.topBanner_url, headImg);
				}

				List<String> bannerList = new ArrayList<String>();
				// banner_url may hold several relative paths separated by commas, and each becomes
				// userBean.url + "/" + path. For example, "a.jpg,b.jpg" gives two full URLs;
				// without a comma the whole value is one path.
				if(bean.banner_url.contains(",")){
					String banner_urls[] = bean.banner_url.split(",");
					for(int i=0;i<banner_urls.length;i++){
						bannerList.add(userBean.url + "/" + banner_urls[i]);
					}
				}else{
					bannerList.add(userBean.url + "/" + bean.banner_url);
				}

				// Rebuilds the pages, dots and auto-advance timer from the new list.
				setViewPager(headView, bannerList);

				if (TextUtil.isEmpty(bean.logo_url)) {
					headLogo.setVisibility(View.INVISIBLE);
				} else {
					headLogo.setVisibility(View.VISIBLE);
					GlideUtils.loadImg(context, R.drawable.white_img,
							userBean.url+"/" + bean.logo_url, headLogo);
				}
				// Besides the entries, the grid adapter receives the banner, name, colour, logo
				// and server base; the grid redraws after notifyDataSetChanged.
				gridAdapter.addList(bean.array, false, bean.topBanner_url,
						bean.schoolname, bean.backgroundColor, bean.logo_url,
						userBean.url);
				gridAdapter.notifyDataSetChanged();
				
				break;
			// FAIL means the server answered with an empty school name.
			case Configs.FAIL:
				ToastUtil.showToast(context, "未获取到数据", Toast.LENGTH_SHORT);
				break;
			// ERROR covers any exception raised during the request or parsing.
			case Configs.ERROR:
				netError();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fetches GetSchoolInfo2 for the given tag and the stored role on a new thread and parses it
	 * into IndexDataBean. It posts one message to handler: SUCCESS with the bean, FAIL when
	 * schoolname is empty, or ERROR on any exception.
	 */
	private void getData(final String schoolTag) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					String json = SyncHttp
							.httpGet(userBean.url
									+ "/MySchoolInfo.asmx/GetSchoolInfo2?schooltag="
									+ schoolTag + "&role="+userBean.role, "");
					SysPrintUtil.pt("json==获取到的服务器数据为2:", json);
					// indexBean is assigned here on the worker thread, even when the result ends
					// as FAIL, so onClick sees the latest parse.
					indexBean = JsonUtils.getJsonList(json,
							IndexDataBean.class);
					// A null bean or null schoolname throws here and ends in the ERROR branch.
					if (!indexBean.schoolname.equals("")) {
						msg.obj = indexBean;
						msg.what = Configs.SUCCESS;
					} else {
						msg.what = Configs.FAIL;
					}
				} catch (Exception e) {
					SysPrintUtil.pt("数据异常", e.toString());
					e.printStackTrace();
					msg.what = Configs.ERROR;
				}
				// Sent on every path, so the UI always leaves its loading state.
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Applies a five-field style array to view: [0] text, [1] integer size (sp, the TextView
	 * default), [2] text colour, [3] "1" for bold and anything else for normal, and [4] background
	 * colour. For example, {"Hi","14","#333333","1","#FFFFFF"} gives bold size-14 dark text on
	 * white. Fewer than five fields throws ArrayIndexOutOfBoundsException, and a non-integer size
	 * throws NumberFormatException.
	 */
	public void setTextStyleAndBackground(String[] strs, TextView view) {
		view.setText(strs[0]);
		view.setTextSize(Integer.valueOf(strs[1]));
		view.setTextColor(Color.parseColor(strs[2]));
		if ("1".equals(strs[3])) {
			view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		view.setBackgroundColor(Color.parseColor(strs[4]));
	}

	/**
	 * Builds one pager page and one dot per URL, installs a new adapter and page listener, and
	 * restarts the auto-advance timer when there is more than one page.
	 */
	public void setViewPager(View view, final List<String> list) {
		 final ArrayList<View> mPageViews = new ArrayList<View>();
		LinearLayout mGroup = (LinearLayout) view
				.findViewById(R.id.forum_viewpager_viewGroup);
		// An empty list only inflates a placeholder page; the adapter, dots and timer are set up
		// only in the other branch.
		if (list != null && list.size() == 0) {
			View viewPager_item = mInflater.inflate(R.layout.view_pager_item,
					null);
			mPageViews.add(viewPager_item);
		} else {

			for (int i = 0; i < list.size(); i++) {
				View viewPager_item = mInflater.inflate(R.layout.view_pager_item,
						null);
				ImageView image = (ImageView) viewPager_item
						.findViewById(R.id.view_pager_item_image);
				// Entries that fail TextUtil.isValidate are displayed with an empty URL rather
				// than skipped, so the page count still matches the list.
				if (TextUtil.isValidate(list.get(i))) {
					GlideUtils.displayImage(context, list.get(i), image);
				} else {
					GlideUtils.displayImage(context, "", image);
				}
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				mPageViews.add(viewPager_item);
			}

			// With exactly two banners the pages are added a second time, giving four pages (A, B,
			// A, B) for two dots. One banner, or three or more, keeps one page per URL.
			if(list.size()<3 && list.size()>1){
				for (int i = 0; i < list.size(); i++) {
					View viewPager_item = mInflater.inflate(R.layout.view_pager_item,
							null);
					ImageView image = (ImageView) viewPager_item
							.findViewById(R.id.view_pager_item_image);
					
					if (TextUtil.isValidate(list.get(i))) {
						GlideUtils.displayImage(context, list.get(i), image);
					} else {
						GlideUtils.displayImage(context, "", image);
					}
					
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});
					mPageViews.add(viewPager_item);
				}
			}
			
			// Dots are sized by list rather than by mPageViews, so duplicated pages share dots.
			mImageViews = new ImageView[list.size()];
			// Old dots are cleared so that a refresh does not append a second row.
			mGroup.removeAllViews();

			// 动态将点加入ViewGroup
			for (int i = 0; i < mImageViews.length; i++) {

				mImageView = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(5, 0, 5, 0);
				mImageView.setLayoutParams(layoutParams);
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The first dot starts highlighted to match setCurrentItem(0) below.
				if (i == 0) {
					mImageView
							.setBackgroundResource(R.drawable.point_01);

				} else {
					mImageView
							.setBackgroundResource(R.drawable.point_02);
				}
				mImageViews[i] = mImageView;
				mGroup.addView(mImageViews[i]);
			}
			viewPager.setAdapter(new ViewPagerAdapters(
					mPageViews,MainActivity.this));
			viewPager.setCurrentItem(0);

			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {
							// Maps the page position to a dot by modulo: by page count when there
							// are more than three banners (equal to the list size there),
							// otherwise by list size. With two banners, page 3 gives 3 % 2 = 1 and
							// highlights the second dot.
							currentItem = position;
							
							for (int i = 0; i < mImageViews.length; i++) {
								if (list.size()>3) {
									if (i == position
											% mPageViews.size()) {
										mImageViews[i]
												.setBackgroundResource(R.drawable.point_01);

									} else {
										mImageViews[i]
												.setBackgroundResource(R.drawable.point_02);
									}
								} else {
									if (i == position % list.size()) {
										mImageViews[i]
												.setBackgroundResource(R.drawable.point_01);

									} else {
										mImageViews[i]
												.setBackgroundResource(R.drawable.point_02);
									}
								}
							}
						}
					});

			// Auto-advance is scheduled only for more than one page. Any earlier scheduler is shut
			// down first so repeated refreshes do not stack timers.
			if (viewPager.getAdapter().getCount() > 1) {
				if (scheduledExecutorService != null) {
					scheduledExecutorService.shutdown();
					scheduledExecutorService = null;
				}
				// 当Activity显示出来后，每三秒钟切换一次图片显示
				scheduledExecutorService = Executors
						.newScheduledThreadPool(1);
				// The timer thread only posts a message; vpHandle moves the pager on the main
				// thread, where view changes must happen. Both the first delay and the period are
				// Configs.VIEWPAGER_TIME seconds.
				scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
					public void run() {
						vpHandle.sendMessage(new Message());

					}
				}, Configs.VIEWPAGER_TIME, Configs.VIEWPAGER_TIME, TimeUnit.SECONDS);
			}
		}
	}
	
	/**
	 * Each message moves the banner one page forward from the current one.
	 */
	Handler vpHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner timer so it no longer posts after the activity is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}
	
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long firstClick;

	/**
	 * Back: more than 5000 ms since the recorded press shows the sign_out hint and restarts the
	 * window, while a press within the window calls ExitApplication's exit. For example, presses
	 * at 10000 and 13000 ms exit, but at 10000 and 16000 ms the second press only shows the hint
	 * again. Returning true consumes the key; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentClick = System.currentTimeMillis();
			if (currentClick - firstClick > 5000) {
				ToastUtil.showToast(this,
						getResources().getString(R.string.sign_out),
						Toast.LENGTH_SHORT);
				firstClick = currentClick;
			} else {
				ExitApplication.getInstance().exit();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
