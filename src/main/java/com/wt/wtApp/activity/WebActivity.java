/*
 * Shows a web page inside a WebView for a logged-in user. It reads the target URL and header
 * styling from the launching Intent, and can first log in on a background thread so the returned
 * cookies are copied into the WebView's CookieManager before loading. Injected JavaScript rewrites
 * links with target _blank so they stay in the same view, while pages that open a new window get a
 * BridgeWebView in an animated child layout run by MyWebChromeClient. PDF links in that child view
 * and DownLoad.aspx links in the main view are downloaded with xUtils HttpUtils into
 * Configs.ZIP_FILE_PATH, with progress shown in a seek bar, then opened. File inputs open a
 * chooser that mixes camera capture with content selection, and the result returns through
 * onActivityResult to the stored callback.
 */
package com.wt.wtApp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wt.wtApp.R;
import com.wt.wtApp.bean.BasicDataServiceBean;
import com.wt.wtApp.bean.Configs;
import com.wt.wtApp.bean.UserBean;
import com.wt.wtApp.util.DialogShowUtil;
import com.wt.wtApp.util.FileUtils;
import com.wt.wtApp.util.GlideUtils;
import com.wt.wtApp.util.JsonUtils;
import com.wt.wtApp.util.NetworkCheckUtil;
import com.wt.wtApp.util.SyncHttp;
import com.wt.wtApp.util.SysPrintUtil;
import com.wt.wtApp.util.TextUtil;
import com.wt.wtApp.util.ToastUtil;
import com.wt.wtApp.util.UserInfoUtil;
import com.youdao.kiddict.utils.FileUtilsNew;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Owns the main WebView, the header views and the progress overlay, and acts as the click listener
 * for the header buttons and the overlay's cancel image.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "WebActivity";
    private WebView webView;
    private String urlStr = "";
    private String loginUrl = "";
    private String cookieStr ="";
    private String topBanner_url="";
    private String img_host = "http://mobile.portal.example/";

    private ImageView headImg;
    private RelativeLayout headRela,headLeft,headRight;
    private TextView headTitle,backToHome;
    private DialogShowUtil dialog;
    private UserBean userBean;
    /**
     * Session cookies captured by httpLogin; it stays null until the first DownLoad.aspx link
     * triggers a login, and later download links reuse it without logging in again.
     */
    private CookieStore cookieStore;
    /**
     * Handle of the activity-level download in progress, kept so the overlay's cancel image can
     * stop it; MyWebChromeClient keeps its own separate handle.
     */
    private HttpHandler<File> downloadHandler;
    private LinearLayout proDialog;
    private ImageView cancelImg;
    private SeekBar seekBar;
    private TextView proText;
    private ImageView backIcon;
    private String titleName="";
    private String schoolname="";
    private String backgroundColor="";
    private String logo_url="";
    private PermissionRequest myRequest;

    /**
     * Callback form for a single Uri; nothing in the shown code assigns it, and the file chooser
     * path uses file_path instead.
     */
    private ValueCallback<Uri> file_data;
    /**
     * Callback supplied by WebView in onShowFileChooser and answered once in onActivityResult with
     * the chosen Uris, or null on cancel.
     */
    private ValueCallback<Uri[]> file_path;
    /**
     * Request code shared by startActivityForResult in the chooser and the matching check in
     * onActivityResult.
     */
    private final static int file_req_code = 1;
    private Uri cam_file_data = null;          // 用于拍照
    private boolean multiple_files = true;     // 允许多个文件
    private static String file_type = "image/*";   // 设置文件过滤类型

    /**
     * The layout must be set before initView, because initView looks up every header and overlay
     * view with findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        initView();
    }

    /**
     * Reads the Intent extras, styles the header, configures the WebView and its two clients, then
     * either loads urlStr at once or logs in first.
     */
    private void initView() {
        if (getIntent() != null) {
            urlStr = getIntent().getStringExtra("Url");
            loginUrl = getIntent().getStringExtra("loginUrl");
            topBanner_url = getIntent().getStringExtra("topBanner_url");
            titleName = getIntent().getStringExtra("titleName");
            schoolname = getIntent().getStringExtra("schoolname");
            backgroundColor = getIntent().getStringExtra("backgroundColor");
            logo_url = getIntent().getStringExtra("logo_url");
        }
        // userBean supplies the banner host plus the user name, password and flag that both login
        // paths send.
        userBean = UserInfoUtil.getUserInfo(context);

        headImg = (ImageView) findViewById(R.id.head_img);
        headRela = (RelativeLayout) findViewById(R.id.head_rela);
        headLeft = (RelativeLayout) findViewById(R.id.head_left);
        headRight = (RelativeLayout) findViewById(R.id.head_right);
        headTitle = (TextView) findViewById(R.id.head_title);
        backToHome = (TextView) findViewById(R.id.back_to_home);
        proDialog = (LinearLayout) findViewById(R.id.pop_pogress_view_id);
        cancelImg = (ImageView) findViewById(R.id.pop_pogress_view_cancel);
        seekBar = (SeekBar) findViewById(R.id.pop_pogress_view_bar);
        proText = (TextView) findViewById(R.id.pop_pogress_view_pro);
        backIcon = (ImageView) findViewById(R.id.navi_back);

        // schoolname is a "$"-separated string whose third field is a color. For example
        // "x$y$#3366FF" gives the color 0x3366FF, which then tints the back-to-home text and the
        // back icon.
        int color = Color.parseColor(schoolname.split("\\$")[2]);
        setTextStyle(schoolname.split("\\$"),headTitle);
        headTitle.setText(titleName.split("\\$")[0]);
        backToHome.setTextColor(color);
        // With no banner path the header image falls back to plain white; otherwise the banner is
        // loaded from the user's server URL joined with "/" and the path, with R.drawable.title as
        // placeholder.
        if(TextUtil.isEmpty(topBanner_url)){
            headImg.setBackgroundResource(R.color.white);
        }else {
            GlideUtils.loadImg(context,R.drawable.title,userBean.url+"/"+topBanner_url,headImg);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        backIcon.setImageDrawable(drawable);

        webView = (WebView) findViewById(R.id.web_activity_webView);
        // Downloads the WebView itself cannot handle are handed to whichever app handles
        // ACTION_VIEW for the URL; a toast appears when no such app exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                SysPrintUtil.pt("文件下载事件","");

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(context, "没有可以打开该链接的应用", Toast.LENGTH_SHORT);
                }
            }
        });
        // 设置是否启用触摸时的缩放
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true); // 设置是否启动缩放工具
        /**** 其他配置信息  ****/
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        // 设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 获取访问文件
        settings.setAllowFileAccess(true);
        // 设置使用地理位置
        settings.setGeolocationEnabled(true);
        // 设置是否支持多窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        // 启用新的Dom 存储
        settings.setDomStorageEnabled(true);

        // 以下三个方法去掉放大缩小按钮----方法一
        // 设置可以支持缩放,设置支持缩放,则WebView的缩放工具就可以使用
        settings.setSupportZoom(true);
        // 隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);

        // Chooses the default zoom from the screen density: high, extra-high and TV screens get
        // FAR, medium gets MEDIUM, low gets CLOSE. Any other density, such as 480 dpi, falls to
        // MEDIUM.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        Log.d("density", "densityDpi = " + densityDpi);
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if(densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }else if(densityDpi == DisplayMetrics.DENSITY_XHIGH){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else if(densityDpi == DisplayMetrics.DENSITY_TV){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else{
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // child_layout hosts pop-up windows and mainBrowserLayout is the container they are placed
        // in. The same client instance is later reused for every child BridgeWebView it creates.
        myWebChromeClient = new MyWebChromeClient(this,(ViewGroup)findViewById(R.id.child_layout),(ViewGroup)findViewById(R.id.mainBrowserLayout),headTitle);
        webView.setWebChromeClient(myWebChromeClient);
        webView.setWebViewClient(new MyWebViewClient());

        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        cancelImg.setOnClickListener(this);

        // An empty loginUrl loads the page directly. Otherwise a loading dialog stays up until the
        // login thread's message reaches handler, so cookies can be injected before the first
        // load.
        if(loginUrl.equals("")){
            webView.loadUrl(urlStr);
        }else{
            dialog = new DialogShowUtil(context,"正在加载");
            dialog.dialogShow();
            getLoginData(userBean.userName,userBean.passWord);
        }
    }
    /**
     * head_left acts like the back key: it closes an open child window first, then steps back in
     * history, and finishes the activity only when there is no history left.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.head_left:
                if (myWebChromeClient.isChildOpen()) {
                    myWebChromeClient.closeChild();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.head_right:
                finish();
                break;
            // Cancels only the activity's own download; the dialog is hidden whether or not a
            // download was running.
            case R.id.pop_pogress_view_cancel:
                if(downloadHandler != null && !downloadHandler.isCancelled()){
                    downloadHandler.cancel();
                }
                proDialog.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Delivers the chooser result to file_path. A cancel answers with null. An OK result uses the
     * data string when present, otherwise the ClipData items, and otherwise, when the intent
     * carries neither, the photo Uri prepared in onShowFileChooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;

        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == file_req_code) {
                file_path.onReceiveValue(null);
                return;
            }
        }

        // An OK result with no intent makes getClipData throw. The catch then leaves both values
        // null, so a camera capture that returns no data still falls through to cam_file_data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == file_req_code) {
                if (null == file_path) {
                    return;
                }

                ClipData clipData = null;
                String fileString = null;
                try {
                    clipData = intent.getClipData();
                    fileString = intent.getDataString();
                } catch (Exception e) {
                    clipData = null;
                }

                if (clipData == null && fileString == null && cam_file_data != null) {
                    results = new Uri[]{cam_file_data};
                } else {
                    // Multiple selection arrives as ClipData. For example, three picked images
                    // give a three-element array, one Uri per item.
                    if (clipData != null) {   // checking if multiple files selected or not
                        final int numSelectedFiles = clipData.getItemCount();
                        results = new Uri[numSelectedFiles];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }

                    // When both are present the single data string replaces the ClipData array, so
                    // only one Uri is returned.
                    if (fileString != null) {
                        results = new Uri[]{Uri.parse(fileString)};
                    }
                }
            }
        }

        // Any path that does not return early reaches here, so results may still be null when the
        // result code is neither OK nor CANCELED.
        file_path.onReceiveValue(results);
    }

    /**
     * Runs the login GET on a worker thread, because SyncHttp.httpGet is a blocking call, and
     * reports the outcome to handler as SUCCESS, FAIL or ERROR through Message.what.
     */
    private void getLoginData(final String userName, final String passwd){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                String json = "";
                try {
                    // User name and password are URI-encoded into the query, so characters such as
                    // "&" or spaces cannot split the parameters.
                    json = SyncHttp.httpGet(loginUrl + "/Login2?userName=" + Uri.encode(userName) + "&passwd=" + Uri.encode(passwd)+"&flag="+userBean.flag, "");
                    // 响应中含有Cookie，只记录长度
                    SysPrintUtil.pt("json==获取到的服务器数据为:", json == null ? "null" : json.length() + "");
                    BasicDataServiceBean basicBean = JsonUtils.getJsonList(json, BasicDataServiceBean.class);
                    if(basicBean != null){
                        cookieStr = basicBean.cookies;
                    }
                    SysPrintUtil.pt("json==获取到的服务器数据为1111:", cookieStr == null || cookieStr.isEmpty() ? "" : "***");
                    // Success needs a non-empty cookie string and a body without the server's
                    // "wrong password" or "too many failed logins today" messages. Any exception,
                    // including a parse failure, becomes ERROR.
                    if(!cookieStr.equals("") && !json.contains("密码错误") && !json.contains("您今天错误登录次数已经超过")){
                        message.what = Configs.SUCCESS;
                    }else{
                        message.what = Configs.FAIL;
                    }
                } catch (Exception e) {
                    SysPrintUtil.pt("数据异常", e.toString());
                    e.printStackTrace();
                    message.what = Configs.ERROR;
                }
                // The message is built on the worker thread but handled on the thread that owns
                // handler, where touching the WebView is allowed.
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Loads a fixed local index page whenever it receives any message; the message content is
     * ignored.
     */
    private Handler oHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            webView.loadUrl("file:///mnt/sdcard/wisdom/zip/client/pages/index.html");
        }
    };

    /**
     * When the device has no connection it shows the network error toast; otherwise it loads a
     * fixed fallback site.
     */
    public void netError1(){
        if (!NetworkCheckUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }else{
            webView.loadUrl("http://www.edu-resource.example");
        }
    }
    /**
     * Handles the login result: it always dismisses the dialog, then loads urlStr. Only on SUCCESS
     * are cookieStr's cookies written into CookieManager first.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(dialog != null){
                dialog.dialogDismiss();
            }
            switch (msg.what){
                case Configs.SUCCESS:
                    // synCookies must run before loadUrl so the first request already carries the
                    // session cookies.
                    synCookies(context,urlStr,cookieStr);
                    webView.loadUrl(urlStr);
                    break;
                case Configs.FAIL:
                    webView.loadUrl(urlStr);
                    break;
                case Configs.ERROR:
                    webView.loadUrl(urlStr);
                    break;
            }
        }
    };

    MyWebChromeClient myWebChromeClient;
    /**
     * Manages pop-up windows, file choosing, page permission requests and JavaScript alerts. Its
     * child window has its own progress overlay and download handle, looked up inside childLayout.
     */
    public class MyWebChromeClient extends WebChromeClient {

        private LinearLayout proDialog;
        // 下载进度
        private SeekBar seekBar;
        // 下载文件步骤
        private TextView proText;
        private ImageView cancelImg;

        /**
         * Separate from the activity's downloadHandler; it is set by this class's downFile, and
         * the child overlay's cancel image uses it.
         */
        private HttpHandler<File> downloadHandler;
        Activity myActivity;
        ViewGroup childLayout, browserLayout;

        public MyWebChromeClient(Activity activity, ViewGroup viewGroup, ViewGroup browserLayout,
                                 TextView title) {
            this.myActivity = activity;
            this.childLayout = viewGroup;
            this.browserLayout = browserLayout;

            proDialog = (LinearLayout) childLayout.findViewById(R.id.pop_pogress_view_id);
            seekBar = (SeekBar) childLayout.findViewById(R.id.pop_pogress_view_bar);
            proText = (TextView) childLayout.findViewById(R.id.pop_pogress_view_pro);
            cancelImg = (ImageView) childLayout.findViewById(R.id.pop_pogress_view_cancel);

            // Cancelling also slides the child window away; with no download started the click
            // does nothing.
            cancelImg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(downloadHandler != null){
                        downloadHandler.cancel();
                        closeChild();
                    }
                }
            });
        }

        // For Android 5.0+
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Stores the callback, works out from the accept types whether photo and/or video
            // capture applies, makes sure the camera permission is held, and then opens a chooser.
            // The chooser combines content selection with the capture intents that could be
            // prepared.
            file_path = filePathCallback;

            Intent takePictureIntent = null;
            Intent takeVideoIntent = null;

            boolean includeVideo = false;
            boolean includePhoto = false;

            /*这里是控制能不能调用相机或相册*/
            paramCheck:
            for (String acceptTypes : fileChooserParams.getAcceptTypes()) {
                String[] splitTypes = acceptTypes.split(", ?+");  // although it's an array, it still seems to be the whole value; split it out into chunks so that we can detect multiple values
                for (String acceptType : splitTypes) {
                    switch (acceptType) {
                        case "*/*":
                            includePhoto = true;
                            includeVideo = true;
                            break paramCheck;  // no need to continue
                        case "image/*":
                            includePhoto = true;
                            break;
                        case "video/*":
                            includeVideo = true;
                            break;
                    }
                }
            }

            if (fileChooserParams.getAcceptTypes().length == 0)   //no `accept` parameter was specified, allow both photo and video
            {
                includePhoto = true;
                includeVideo = true;
            }

            // Without the camera permission (or when a rationale should be shown) it asks for it
            // and returns false, so no chooser opens on this call and file_path is not answered
            // here.
            if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(WebActivity.this, Manifest.permission.CAMERA)) {
                askForPermission("camera", Manifest.permission.CAMERA, MY_PERMISSIONS_REQUEST_CAMERA);
                return false;
            }

            // The photo file is created before the intent is sent, so the camera writes into it
            // through a FileProvider Uri. cam_file_data keeps that Uri for onActivityResult; if
            // creating the file fails, photo capture is dropped.
            if (includePhoto) {
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(WebActivity.this.getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = create_image();
                        takePictureIntent.putExtra("PhotoPath", cam_file_data);
                    } catch (IOException ex) {
                        Log.e(TAG, "Image file creation failed", ex);
                    }
                    if (photoFile != null) {
                        cam_file_data = FileProvider.getUriForFile(context, "com.fjsz.fjszApp.second.provider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cam_file_data);
                    } else {
                        cam_file_data = null;
                        takePictureIntent = null;
                    }
                }
            }
            // The video output Uri goes only into the intent, as the comment below explains; a
            // failed file creation drops video capture and also clears cam_file_data.
            if (includeVideo) {
                takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (takeVideoIntent.resolveActivity(WebActivity.this.getPackageManager()) != null) {
                    File videoFile = null;
                    try {
                        videoFile = create_video();
                    } catch (IOException ex) {
                        Log.e(TAG, "Video file creation failed", ex);
                    }
                    if (videoFile != null) {
                        // cam_file_data stays the photo's: a video comes back as the result's data
                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.fjsz.fjszApp.second.provider", videoFile));
                    } else {
                        cam_file_data = null;
                        takeVideoIntent = null;
                    }
                }
            }

            // Content selection is always offered, filtered to file_type, and allows several files
            // while multiple_files is true.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType(file_type);
            if (multiple_files) {
                contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }

            // Collects 0, 1 or 2 capture intents, depending on which were prepared, for
            // EXTRA_INITIAL_INTENTS.
            Intent[] intentArray = new Intent[]{};
            if (takePictureIntent != null && takeVideoIntent != null) {
                //both are present
                intentArray = new Intent[]{takePictureIntent, takeVideoIntent};
            } else if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else if (takeVideoIntent != null) {
                intentArray = new Intent[]{takeVideoIntent};
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            //是先调用系统相机再打开相册，还是直接打开相册
            WebActivity.this.startActivityForResult(chooserIntent, file_req_code);

            return true;
        }

        /**
         * Stores the request so a later grant can answer it. Only audio capture is forwarded to
         * askForPermission; other resource types are neither granted nor denied here.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            myRequest = request;

            for (String permission : request.getResources()) {
                switch (permission) {
                    case "android.webkit.resource.AUDIO_CAPTURE":
                        askForPermission(request.getOrigin().toString(), Manifest.permission.RECORD_AUDIO, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
                        break;
                }
            }
        }

        /**
         * Serves window.open and target links when multiple windows are enabled. It replaces
         * whatever was in browserLayout with a new BridgeWebView and shows the child layout. The
         * new view is then passed back through the WebViewTransport message, so the page's content
         * loads into it.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            browserLayout.removeAllViews();
            childLayout.setVisibility(View.VISIBLE);
            BridgeWebView newWebView = new BridgeWebView(myActivity);
            WebSettings webSetting = newWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setSupportMultipleWindows(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setDisplayZoomControls(false);

            // Reusing this client means the child view's own pop-ups, file inputs and alerts go
            // through the same code, and replace the current child view.
            newWebView.setWebChromeClient(this);
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Only URLs ending in ".pdf" are intercepted. The WebView's cookies for that
                    // URL are copied into a fresh HttpUtils cookie store, so the download sends
                    // the same session as the page.
                    if (request.getUrl() != null && request.getUrl().toString().endsWith(".pdf")) {
                        CookieStore cookieStore = ((DefaultHttpClient) new HttpUtils().getHttpClient()).getCookieStore();
                        // the page's session: the cookies that the WebView holds for the link
                        String cookies = CookieManager.getInstance().getCookie(request.getUrl().toString());
                        // The cookie header looks like "a=1; b=x=y". Splitting on ";" plus spaces
                        // gives "a=1" and "b=x=y", and each pair is cut at its first "=", so the
                        // second becomes name "b" with value "x=y".
                        for (String pair : cookies == null ? new String[0] : cookies.split(";\\s*")) {
                            BasicClientCookie cookie = new BasicClientCookie(pair.split("=", 2)[0], pair.substring(pair.indexOf('=') + 1));
                            // Each cookie is scoped to the link's host with path "/", so the
                            // cookie store sends it with the download request to that host.
                            cookie.setDomain(request.getUrl().getHost());
                            cookie.setPath("/");
                            cookieStore.addCookie(cookie);
                        }
                        downFile(request.getUrl().toString(),cookieStore);
                    }
                    // The super call returns false, so after a PDF download starts the child view
                    // still loads the link itself.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("onPageFinished", "onPageFinished:" + url);
                }
            });
            newWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            browserLayout.addView(newWebView);

            // Handing the view to the transport and sending resultMsg is what connects the new
            // window to the page that opened it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            Animation anim = AnimationUtils.loadAnimation(myActivity, R.anim.slide_up);
            childLayout.startAnimation(anim);

            return true;
        }

        /**
         * Replaces the default alert with a dialog that cannot be dismissed by tapping outside, so
         * result.confirm is reached only through OK and the page's script stays blocked until
         * then.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(myActivity);
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }

        /**
         * Derives the file name from the text between the last "/" and ".pdf". For example
         * ".../docs/Report%20A.pdf" decodes to "Report A" and is saved as ZIP_FILE_PATH + "Report
         * A.pdf". A file that already exists is opened without downloading.
         */
        private void downFile(final String url,final CookieStore cookieStore) {
            String decodedUrl = URLDecoder.decode(url);
            int num = decodedUrl.indexOf(".pdf");
            final String decodeFileName = decodedUrl.substring(decodedUrl.lastIndexOf('/') + 1, num);
            // Skips the download when the resolved target would leave ZIP_FILE_PATH, for example a
            // name containing "../".
            if (!isInsideDir(Configs.ZIP_FILE_PATH, Configs.ZIP_FILE_PATH + decodeFileName + ".pdf")) {
                return;
            }
            HttpUtils downloadUtils = new HttpUtils();
            downloadUtils.configCookieStore(cookieStore);
            final String filePathPdf = Configs.ZIP_FILE_PATH + decodeFileName + ".pdf";
            if (FileUtilsNew.Companion.isFileExists(filePathPdf)) {
                closeChild();
                FileUtils.openFile(myActivity, new File(filePathPdf));
            } else {
                // Download callbacks drive the child overlay: progress shows it, failure deletes
                // the partial file and hides it, and success closes the child window and opens the
                // PDF.
                downloadHandler = downloadUtils.download(
                        url,
                        Configs.ZIP_FILE_PATH
                                + decodeFileName + ".pdf",
                        true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                        false, // 不按返回信息中的文件名重命名，下载完成后打开的就是上面的路径。
                        new RequestCallBack<File>() {
                            @Override
                            public void onStart() {
                                Log.d("test", "onStart: ");
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                                // Percentage from the byte counts. For example current 512000 of
                                // total 1024000 gives 0.5, so the bar is set to 50; the sizes are
                                // divided by 1024 and then by 1000, shown as "0.50M/1.00M".
                                double pro = (double)current / (double)total;
                                double pro1 = pro * 100;
                                int seekInt = (int) pro1;
                                SysPrintUtil.pt("下载文件的当前比例" + pro + "===" + pro1 + "===" + current + "====" + total + "====" + seekInt, "");
                                BigDecimal bigDecimal = new BigDecimal(current / 1024.0 / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
                                BigDecimal bigDecimal1 = new BigDecimal(total / 1024.0 / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
                                proDialog.setVisibility(View.VISIBLE);
                                seekBar.setProgress(seekInt);
                                proText.setText(bigDecimal.toString() + "M" + "/" + bigDecimal1.toString() + "M");
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                SysPrintUtil.pt("下载异常", error.toString() + "===" + msg);
                                new File(filePathPdf).delete(); // a part left here would open as the document
                                proDialog.setVisibility(View.GONE);
                                ToastUtil.showToast(myActivity, "下载失败", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<File> responseInfo) {
                                proDialog.setVisibility(View.GONE);
                                closeChild();
                                FileUtils.openFile(myActivity, new File(
                                        Configs.ZIP_FILE_PATH
                                                + decodeFileName + ".pdf"));
                            }

                            // Deleting on cancel means a later click on the same link starts
                            // fresh, because the exists check in downFile would otherwise open the
                            // partial file.
                            @Override
                            public void onCancelled() {
                                super.onCancelled();
                                new File(filePathPdf).delete();
                            }
                        });
            }
        }
        /**
         * Slides the child layout down and hides it only when the animation ends. Until then
         * isChildOpen still reports true.
         */
        public void closeChild() {
            Animation anim = AnimationUtils.loadAnimation(myActivity, R.anim.slide_down);
            childLayout.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    childLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
        /**
         * Open means VISIBLE; closeChild leaves the layout INVISIBLE, and onCreateWindow is the
         * only place that sets it VISIBLE.
         */
        public boolean isChildOpen() {
            return (childLayout.getVisibility() == View.VISIBLE);
        }

    }

    /**
     * Keeps every navigation of the main WebView inside it, removes the "newtab:" prefix added by
     * injected script, and starts file downloads for DownLoad.aspx links.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("获取到的URL为"+url);
            if (url.contains("newtab:")) {
                url = url.replaceAll("newtab:", "");
            }

            // The view loads the URL itself and the method returns true, so WebView does not also
            // perform its default navigation.
            view.loadUrl(url);
            // The first download link triggers httpLogin to fill cookieStore; later links go
            // straight to the activity's downFile with the stored cookies.
            if(url.contains("DownLoad.aspx?fileName")){
                if(cookieStore == null){
                    httpLogin(userBean.userName,userBean.passWord,url);
                }else{
                    downFile(url,cookieStore);
                }
            }
            return true;
        }

        /**
         * After each page the link rewrite is injected again, because every new document has fresh
         * anchors.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("获取到的URL为2"+url);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            keepBlankLinksInView(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            System.out.println("获取到的URL为3"+url);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        // 断网或者网络连接超时
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("错误码->" + errorCode + " " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * The script changes every anchor with target "_blank" to "_self" and prefixes its href
         * with "newtab:". Clicks then stay in this view and pass through shouldOverrideUrlLoading
         * instead of opening a new window.
         */
        public void keepBlankLinksInView(WebView webView) {//要用js监听 才能监听到超链接
            webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}if(false);");
        }

    }

    /**
     * Removes every WebView cookie, including the injected session, and detaches both clients. It
     * then turns off JavaScript and clears the cache, including disk files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
    }
    /**********************************ui权限**********************************/
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101;
    /**
     * Request code for the camera request made from the file chooser; onRequestPermissionsResult
     * has no case for it.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA=102;

    /**
     * Writes a login cookie string into CookieManager under the URL's scheme-and-host prefix,
     * after removing session cookies. It then flushes, using CookieSyncManager.sync below Lollipop
     * and CookieManager.flush from Lollipop on.
     */
    public static void synCookies(Context context, String url, String cookies) {
        String origin = prefixBeforeSlash(url, 3);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除

        // "a=1;b=2" becomes two setCookie calls; a string without ";" is set whole as one pair.
        String[] cookiePairs = new String[1];
        boolean flag = cookies.contains(";");
        if (flag) {
            cookiePairs = cookies.split(";");
        } else {
            cookiePairs[0] = cookies;
        }

        for (int i = 0; i < cookiePairs.length; i++) {
            cookieManager.setCookie(origin, cookiePairs[i]);
        }
        // 将Cookie持久化
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }
    private static String prefixBeforeSlash(String paramUrl, int slashNumber) {
        int count = 0;
        int start = 0;
        while (count++ < slashNumber) {
            start += 1;
            start = paramUrl.indexOf("/", start);
            if (start == -1) {
                return paramUrl;
            }
        }
        return paramUrl.substring(0, start);
    }
    /**
     * Logs in asynchronously with HttpUtils, whose client stores the response cookies. On success
     * those cookies are kept in the cookieStore field and the pending download link is fetched
     * with them.
     */
    private void httpLogin(final String username, final String pwd, final String url) {
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams ajaxParams = new RequestParams();
        // 输入用户与密码
        String loginUrl = this.loginUrl + "/Login2?userName=" + Uri.encode(username) + "&passwd=" + Uri.encode(pwd);
        httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl, ajaxParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("login", "login response received");
                String sessionid = null;
                // Cookies from the login response live in the HttpUtils client's own store;
                // keeping that store is what lets downFile send them.
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                cookieStore = httpClient.getCookieStore();
                List<Cookie> cookies = cookieStore.getCookies();
                // The JSESSIONID search only feeds the log line below, and the download runs
                // whether or not it is found.
                for (int i = 0; i < cookies.size(); i++) {
                    if ("JSESSIONID".equals(cookies.get(i).getName())) {
                        sessionid = cookies.get(i).getValue();
                        break;
                    }
                }
                downFile(url,cookieStore);
                Log.d("login","比较sessionid"+(sessionid != null));
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("login", "哈哈"+msg);
            }

            @Override
            public void onLoading(long total, long current, boolean uploading) {

            }
        });
    }
    /**
     * The file name is the fileName parameter of the decoded URL, ending at the next "&" or at the
     * end. For example "...DownLoad.aspx?fileName=a.doc&x=1" gives "a.doc", saved as "a.doc.pdf".
     */
    private void downFile(final String url,final CookieStore cookieStore) {
        String decodedUrl = URLDecoder.decode(url);
        int start = decodedUrl.lastIndexOf("fileName=") + 9;
        int end = decodedUrl.indexOf("&", start);
        final String decodeFileName = decodedUrl.substring(start, end == -1 ? decodedUrl.length() : end);
        // The same containment check as the child window's download: names that resolve outside
        // ZIP_FILE_PATH are dropped without a message.
        if (!isInsideDir(Configs.ZIP_FILE_PATH, Configs.ZIP_FILE_PATH + decodeFileName + ".pdf")) {
            return;
        }
        HttpUtils downloadUtils = new HttpUtils();
        downloadUtils.configCookieStore(cookieStore);
        // Resume is requested, so an existing partial file is continued. Failure hides the overlay
        // without deleting the file, and success hides it and opens the saved file.
        downloadHandler = downloadUtils.download(
                url,
                Configs.ZIP_FILE_PATH
                        + decodeFileName + ".pdf",
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 不按返回信息中的文件名重命名，下载完成后打开的就是上面的路径。
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Same progress math as the child download. For example 256000 of 1024000
                        // bytes gives bar value 25 and the text "0.25M/1.00M".
                        double pro = (double)current / (double)total;
                        double pro1 = pro * 100;
                        int seekInt = (int) pro1;
                        SysPrintUtil.pt("下载文件的当前比例" + pro + "===" + pro1 + "===" + current + "====" + total + "====" + seekInt, "");
                        BigDecimal bigDecimal = new BigDecimal(current / 1024.0 / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
                        BigDecimal bigDecimal1 = new BigDecimal(total / 1024.0 / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
                        proDialog.setVisibility(View.VISIBLE);
                        seekBar.setProgress(seekInt);
                        proText.setText(bigDecimal.toString() + "M" + "/" + bigDecimal1.toString() + "M");
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        SysPrintUtil.pt("下载异常", error.toString() + "===" + msg);
                        proDialog.setVisibility(View.GONE);
                        ToastUtil.showToast(context, "下载失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<File> responseInfo) {
                        proDialog.setVisibility(View.GONE);
                        FileUtils.openFile(context, new File(
                                Configs.ZIP_FILE_PATH
                                        + decodeFileName + ".pdf"));
                    }
                });
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the check. Appending
     * a separator to the base means "/d/zip2/x" is not treated as inside "/d/zip".
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside.
            return false;
        }
    }

    /*********监听返回键***********/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in every case and behaves like the header's left button: it
        // closes the child, then goes back in history, then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebChromeClient.isChildOpen()) {
                myWebChromeClient.closeChild();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the audio result is handled. On a grant, every resource in the stored page request
        // is granted, not just audio.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO:
                Log.d("WebView", "PERMISSION FOR AUDIO");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    myRequest.grant(myRequest.getResources());
                }
                break;
        }
    }

    /*create a file name  with given prefix and suffix, and returns the file*/
    private File create_image() throws IOException {
        // The timestamp name gets a prefix, and createTempFile adds random digits. For example
        // "img_20240101_120000_" becomes "img_20240101_120000_<digits>.jpg" in the public Pictures
        // folder.
        @SuppressLint("SimpleDateFormat") String file_name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String new_name = "img_" + file_name + "_";
        File sd_directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(new_name, ".jpg", sd_directory);
    }

    /**
     * Builds a video target in the public Movies folder the same way, with a ".mp4" suffix; the
     * file already exists once this method returns.
     */
    private File create_video() throws IOException {
        @SuppressLint("SimpleDateFormat") String file_name = new SimpleDateFormat("yyyy_mm_ss").format(new Date());
        String new_name = "file_" + file_name + "_";
        File sd_directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        return File.createTempFile(new_name, ".mp4", sd_directory);
    }

    /**
     * Requests the permission when it is not held; the same request is made whether or not a
     * rationale should be shown. When it is already held, the stored page request is granted right
     * away.
     */
    public void askForPermission(String origin, String permission, int requestCode) {
        Log.d("WebView", "inside askForPermission for" + origin + "with" + permission);

        if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else
            myRequest.grant(myRequest.getResources());
    }
}
