/*
 * Opens a subsystem's web screen as a tap on the teacher's home grid does. Since no page runs, the
 * tests call the WebView's client callbacks directly through Robolectric shadows. They cover
 * sign-in and cookie hand-off, back navigation, document download with cancel, pop-up windows, the
 * file chooser with its camera permission, the microphone permission, JavaScript alerts and
 * browser downloads. Requests go to the school-service process; waitUntil idles the main looper
 * while they finish on other threads. storage() runs before each test and resets the download
 * folder and the FileProvider cache.
 */
package com.wt.wtApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.wt.wtApp.activity.MainActivity;
import com.wt.wtApp.activity.WebActivity;
import com.wt.wtApp.bean.Configs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A subsystem's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	/**
	 * Cookies are looked up under the host alone, not under the longer BASE path.
	 */
	private static final String HOST = "http://mobile.school-service.example";
	/**
	 * DOC_LINK is a DownLoad.aspx link that the documents test expects to be downloaded and
	 * opened; DOC_PDF is a direct link to the same document.
	 */
	private static final String DOC_LINK = TestSupport.BASE + "/docs/DownLoad.aspx?fileName=handbook";
	private static final String DOC_PDF = TestSupport.BASE + "/docs/handbook.pdf";
	/**
	 * Positions in the teacher's home grid: OA and DOCS sign in before loading, while NEWS loads
	 * without a sign-in, as its test checks through the Login2 count.
	 */
	private static final int OA = 0;
	private static final int DOCS = 4;
	private static final int NEWS = 6;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startSchoolService();
	}

	@Before
	public void storage() throws Exception {
		// Robolectric gives each test a new external storage folder, while Configs.ZIP_FILE_PATH and the
		// FileProvider's roots are each fixed at first use: point both at one folder again, with no document in it.
		File pdfs = new File(Configs.ZIP_FILE_PATH);
		// ZIP_FILE_PATH is a folder two levels below the storage root, so the root is reset to
		// that folder's grandparent and files land where the fixed path points.
		ShadowEnvironment.setExternalStorageDirectory(pdfs.getParentFile().getParentFile().toPath());
		ShadowEnvironment.setExternalStoragePublicDirectory(pdfs.getParentFile().getParentFile().toPath());
		// FileProvider keeps its resolved roots in the static sCache; clearing it makes them be
		// rebuilt against the storage root just set.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// Deleting the document makes every test start without it, so the first open must download
		// it.
		new File(pdfs, "handbook.pdf").delete();
		// Robolectric's MimeTypeMap starts empty; without this mapping, no type would be found for
		// .pdf and the application/pdf check would fail.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
	}

	/**
	 * Uses the demo account's real password, so the sign-in succeeds.
	 */
	private static ActivityController<WebActivity> open(int entry) throws InterruptedException {
		return open(entry, TestSupport.PASSWORD);
	}

	/** WebActivity as a tap on that entry of the teacher's home grid opens it, the user remembered with password. */
	private static ActivityController<WebActivity> open(int entry, String password) throws InterruptedException {
		// home() runs before the user is remembered again, so the password stored next replaces
		// whatever home() left.
		MainActivity home = MainActivityTest.home("t001", "teacher");
		TestSupport.signedIn(home, "t001", password, "teacher");
		// getView builds a fresh item view for that grid position; clicking its layout records the
		// start intent in home's shadow.
		MainActivityTest.grid(home).getView(entry, null, null).findViewById(R.id.linear).performClick();
		// The controller is returned instead of the activity, so a test can drive the later
		// lifecycle steps itself.
		return Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	private static WebView web(Activity activity) {
		return activity.findViewById(R.id.web_activity_webView);
	}

	private static String loadedUrl(Activity activity) {
		// Stays null until the screen calls loadUrl, which for sign-in entries happens only after
		// the sign-in answer arrives.
		return shadowOf(web(activity)).getLastLoadedUrl();
	}

	private static WebChromeClient chrome(Activity activity) {
		return shadowOf(web(activity)).getWebChromeClient();
	}

	private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
		// peek leaves the intent in place until the download's callback has posted it; get then
		// removes it.
		TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpensDocument(Intent view) throws Exception {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// A byte-for-byte comparison with the served file, so an empty or cut-off saved file
		// fails.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/school-service/docs/handbook.pdf")),
				Files.readAllBytes(Paths.get(Configs.ZIP_FILE_PATH + "handbook.pdf")));
	}

	private static void back(Activity activity) {
		// Calls onKeyDown directly, testing the activity's own back handling without key dispatch.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void entryWithLoginUrlSignsInThereAndHandsTheCookiesToThePage() throws Exception {
		ActivityController<WebActivity> controller = open(OA);
		WebActivity activity = controller.get();
		TestSupport.waitUntil(() -> loadedUrl(activity) != null);
		assertEquals(TestSupport.BASE + "/oa/index.html", loadedUrl(activity));
		// The session cookie from the native sign-in must reach the WebView's CookieManager before
		// the page is used.
		assertTrue(CookieManager.getInstance().getCookie(HOST).contains("JSESSIONID="));
		assertEquals("办公", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
		assertEquals(Color.parseColor("#1565C0"), ((TextView) activity.findViewById(R.id.back_to_home)).getCurrentTextColor());

		// The right header button must finish the screen.
		activity.findViewById(R.id.head_right).performClick();
		assertTrue(activity.isFinishing());
		// After the rest of the lifecycle has run, no cookie may remain for the host.
		controller.pause().stop().destroy();
		assertNull(CookieManager.getInstance().getCookie(HOST));
	}

	@Test
	public void failedSignInStillLoadsThePageWithoutCookies() throws Exception {
		// A wrong password makes the sign-in fail; the page must load anyway.
		WebActivity activity = open(OA, "wrong").get();
		TestSupport.waitUntil(() -> loadedUrl(activity) != null);
		assertEquals(TestSupport.BASE + "/oa/index.html", loadedUrl(activity));
		assertNull(CookieManager.getInstance().getCookie(HOST));
	}

	@Test
	public void entryWithoutLoginUrlLoadsAtOnceAndBackWalksTheHistory() throws Exception {
		// Baseline of Login2 requests; comparing against it later proves this entry signed in
		// nowhere.
		int logins = TestSupport.requestCount("/Login2");
		WebActivity activity = open(NEWS).get();
		// No wait is needed here: with no sign-in, the url is loaded during setup itself.
		assertEquals(TestSupport.BASE + "/news/index.html", loadedUrl(activity));
		// A target=_blank link comes as newtab:url and stays in the view.
		shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), "newtab:" + DOC_PDF);
		// The newtab: prefix is removed and the plain url loads in the same view.
		assertEquals(DOC_PDF, loadedUrl(activity));
		assertEquals(logins, TestSupport.requestCount("/Login2"));

		// With history present, back calls goBack once and keeps the screen open; without it, back
		// finishes the screen.
		shadowOf(web(activity)).setCanGoBack(true);
		back(activity);
		assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web(activity)).setCanGoBack(false);
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void documentLinkSignsInDownloadsAndOpensItAndCancelStopsADownload() throws Exception {
		WebActivity activity = open(DOCS).get();
		TestSupport.waitUntil(() -> loadedUrl(activity) != null);
		WebViewClient client = shadowOf(web(activity)).getWebViewClient();
		client.shouldOverrideUrlLoading(web(activity), DOC_LINK);
		assertOpensDocument(waitForStartedActivity(activity));
		// Once the document opens, the progress text must show zeros again and the progress panel
		// must be hidden.
		assertEquals("0.00M/0.00M", ((TextView) activity.findViewById(R.id.pop_pogress_view_pro)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.pop_pogress_view_id).getVisibility());

		// Baseline of DownLoad.aspx requests, so the wait below sees the cancelled download reach
		// the service.
		int downloads = TestSupport.requestCount("/DownLoad.aspx");
		client.shouldOverrideUrlLoading(web(activity), TestSupport.BASE + "/docs/DownLoad.aspx?fileName=handbook&type=1");
		// Cancel is clicked right after the download starts, before any answer can come back.
		activity.findViewById(R.id.pop_pogress_view_cancel).performClick();
		TestSupport.waitUntil(() -> TestSupport.requestCount("/DownLoad.aspx") == downloads + 1);
		// HttpUtils posts a download's outcome to the main looper, where a cancel made earlier
		// still wins; the pause lets that post arrive and the idle runs it, so no viewer starts.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, activity.findViewById(R.id.pop_pogress_view_id).getVisibility());
	}

	@Test
	public void popUpWindowOpensAPdfLinkAndBackClosesIt() throws Exception {
		// The documents entry signs in; the pop-up's download goes with the page's session.
		WebActivity activity = open(DOCS).get();
		TestSupport.waitUntil(() -> loadedUrl(activity) != null);
		View child = activity.findViewById(R.id.child_layout);
		// The message carries a WebViewTransport, as a WebView would pass to onCreateWindow, and
		// targets a main-looper handler.
		Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, web(activity).new WebViewTransport());
		// Arguments mean not a dialog and opened by a user gesture; true means the screen created
		// the window itself.
		assertTrue(chrome(activity).onCreateWindow(web(activity), false, true, message));
		assertEquals(View.VISIBLE, child.getVisibility());
		// The pop-up view is taken as the first child of mainBrowserLayout.
		BridgeWebView popUp = (BridgeWebView) ((ViewGroup) activity.findViewById(R.id.mainBrowserLayout)).getChildAt(0);
		back(activity);
		// Advances the main looper by one second and runs whatever falls due, before the pop-up's
		// visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Back must close the pop-up, leaving the screen open.
		assertEquals(View.INVISIBLE, child.getVisibility());
		assertFalse(activity.isFinishing());

		// A .pdf link in the pop-up downloads the document and opens it; once it is there, it opens at once.
		WebViewClient client = shadowOf(popUp).getWebViewClient();
		// Uses the WebResourceRequest overload of shouldOverrideUrlLoading, not the one that takes
		// a String.
		client.shouldOverrideUrlLoading(popUp, request(DOC_PDF));
		assertOpensDocument(waitForStartedActivity(activity));
		// Taken after the first download; an equal count after the second open proves the saved
		// file was reused without a new fetch.
		int fetched = TestSupport.requestCount("/handbook.pdf");
		client.shouldOverrideUrlLoading(popUp, request(DOC_PDF));
		// No wait here: with the file already saved, the viewer starts synchronously.
		assertOpensDocument(shadowOf(activity).getNextStartedActivity());
		assertEquals(fetched, TestSupport.requestCount("/handbook.pdf"));
	}

	/**
	 * A main-frame GET with a user gesture, no redirect and no headers; only the url differs
	 * between calls.
	 */
	private static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			@Override
			public Uri getUrl() {
				return Uri.parse(url);
			}

			@Override
			public boolean isForMainFrame() {
				return true;
			}

			@Override
			public boolean isRedirect() {
				return false;
			}

			@Override
			public boolean hasGesture() {
				return true;
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public Map<String, String> getRequestHeaders() {
				return new HashMap<>();
			}
		};
	}

	@Test
	public void fileChooserAsksForTheCameraThenHandsThePickOrNothingBack() throws Exception {
		WebActivity activity = open(NEWS).get();
		// Collects each value handed back to the page; a cancelled pick adds null.
		List<Uri[]> picked = new ArrayList<>();
		ValueCallback<Uri[]> callback = picked::add;
		WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
			@Override
			public int getMode() {
				return MODE_OPEN;
			}

			@Override
			public String[] getAcceptTypes() {
				return new String[] {"*/*"};
			}

			@Override
			public boolean isCaptureEnabled() {
				return false;
			}

			@Override
			public CharSequence getTitle() {
				return null;
			}

			@Override
			public String getFilenameHint() {
				return null;
			}

			@Override
			public Intent createIntent() {
				return null;
			}
		};
		// Without camera permission, the chooser is not shown: the call returns false and asks for
		// CAMERA.
		assertFalse(chrome(activity).onShowFileChooser(web(activity), callback, params));
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		// Refused once, the camera is asked for again at the next upload.
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// A true rationale flag is how a refusal appears; the next upload must then make a new
		// request.
		packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		assertFalse(chrome(activity).onShowFileChooser(web(activity), callback, params));
		assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
		packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);

		// A camera app takes photos and videos.
		for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
			// Registers one camera app for both the photo and video capture actions, so both
			// intents resolve.
			ResolveInfo camera = new ResolveInfo();
			camera.activityInfo = new ActivityInfo();
			camera.activityInfo.packageName = "camera";
			camera.activityInfo.name = "camera.Capture";
			packages.addResolveInfoForIntent(new Intent(action), camera);
		}
		// Creates the picture and movie folders that capture files are written under.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).mkdirs();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// With the permission granted, the call returns true and starts a chooser for a result.
		assertTrue(chrome(activity).onShowFileChooser(web(activity), callback, params));
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/1");
		// A result carrying a data uri means a picked file, and that uri is handed back unchanged.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertArrayEquals(new Uri[] {photo}, picked.get(0));

		// A photo taken with the camera comes back as the photo's file.
		chrome(activity).onShowFileChooser(web(activity), callback, params);
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		// A result with no data means a camera capture; the page gets the photo file the screen
		// created, ending in .jpg.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
		assertTrue(picked.get(1)[0].getPath().endsWith(".jpg"));

		chrome(activity).onShowFileChooser(web(activity), callback, params);
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled chooser hands null back to the page.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNull(picked.get(2));
	}

	@Test
	public void microphoneRequestIsGrantedOnceRecordAudioIsAllowed() throws Exception {
		WebActivity activity = open(NEWS).get();
		List<String[]> granted = new ArrayList<>();
		// Records the resources passed to grant; deny does nothing.
		PermissionRequest request = new PermissionRequest() {
			@Override
			public Uri getOrigin() {
				return Uri.parse(HOST);
			}

			@Override
			public String[] getResources() {
				return new String[] {PermissionRequest.RESOURCE_AUDIO_CAPTURE};
			}

			@Override
			public void grant(String[] resources) {
				granted.add(resources);
			}

			@Override
			public void deny() {
			}
		};
		// The page's audio request is not granted at once; the screen first asks the system for
		// RECORD_AUDIO.
		chrome(activity).onPermissionRequest(request);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
		assertTrue(granted.isEmpty());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Delivering the granted result with the same request code makes the screen grant the
		// page's audio capture resource.
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(new String[] {PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted.get(0));
	}

	@Test
	public void alertShowsADialogAndABrowserDownloadGoesToAViewer() throws Exception {
		WebActivity activity = open(NEWS).get();
		boolean[] confirmed = {false};
		// The flag becomes true once the result is completed, whichever of confirm or cancel
		// completes it.
		JsResult result = new JsResult(r -> confirmed[0] = true);
		// True means the screen shows the alert itself instead of leaving it to the WebView.
		assertTrue(chrome(activity).onJsAlert(web(activity), DOC_PDF, "已保存", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("已保存", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the button's queued click handling, which completes the JsResult.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);

		// A browser download hands the url to a viewer with ACTION_VIEW instead of saving it in
		// the app.
		shadowOf(web(activity)).getDownloadListener().onDownloadStart(DOC_PDF, "", "", "application/pdf", 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(DOC_PDF, view.getDataString());
	}
}
