/*
 * Hosts a Tencent X5 WebView page whose behaviour is driven by intent extras and by flags in the
 * page URL. parseIntent reads the URL and extras into fields. onCreate uses those fields to choose
 * a layout, build and configure the WebView, register the JavaScript bridge, and either load the
 * page or show a no-network view. The WebJsBridge object is shared by most of the class: its flags
 * decide how back presses, resume/pause events, user-info broadcasts and image-picker results are
 * handled. Activity results and permission callbacks carry picked or cropped image files back to
 * the bridge through request codes 100, 101 and 102.
 */
package com.lannevel.box.x5Webview;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import msss.InviteDialogHelper;
import com.gyf.immersionbar.ImmersionBar;
import app.core.ImagePicker;
import app.core.JumpLockWebViewClient;
import app.core.Logger;
import app.core.LoginHelper;
import app.core.NetworkUtils;
import app.core.OnPermissionDenied;
import app.core.OnPermissionFailed;
import app.core.OnPermissionGranted;
import app.core.PermissionHandler;
import app.core.ShareManager;
import app.core.StringUtils;
import app.core.UrlParamParser;
import app.core.UserAccountManager;
import app.core.ParamsProvider;
import app.core.WebJsBridge;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.customview.NoNetWitheFrameLayout;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.video.msss.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class X5WebViewActivity extends AppBoxBaseActivity implements ParamsProvider {
    /**
     * Query key that startWebViewActivity reads from the URL, either from the normal query or,
     * when the URL has a '#', through UrlParamParser.
     */
    public static String screenDirectionKey = "screenDirection";
    public static boolean state;
    public X5BaseWebView webView;
    public ProgressBar progressBar = null;
    /**
     * Loaded instead of targetUrl when onCreate finds no target URL at all, whether or not the
     * network is available.
     */
    public String errorPageUrl = "http://static.example/video_app_test/loading_error/index.html";
    public String targetUrl = null;
    public ViewGroup webViewParent;
    public NoNetWitheFrameLayout noNetLayout;

    public String backPage = "0";//为1时返回键先在网页内后退

    public String from = "";
    public boolean isAdx;
    public String platformUrl;     //平台url
    public String localClickFrom = "";
    public String extraParams;

    public View shareButtonLayout;        //底部分享相关
    public String title = "";
    public String currentUrl;//当前的url
    public Bitmap shareBitmap;
    public long lastClickTime;

    // 下载相关参数，来自intent或url中的sdhzinfo
    public int downloadTag = -1;
    /**
     * Together with downloadTag (-1 means none), packageName and installToOutSide, this comes
     * either from the sdhzinfo JSON in the URL or from intent extras, never both; see parseIntent.
     */
    public boolean schemeSupport = false;
    public String packageName = "";
    public boolean installToOutSide = false;

    /**
     * Holds no callbacks of its own in this class and is only cleared in onDestroy; delayed page
     * loads go through messageHandler instead.
     */
    public final Handler handler = new Handler();
    public boolean hideTitle = false;
    public boolean showBack = false;

    public static final String key_download_tag = "downloadTag";
    public static final String key_packageName = "packageName";
    public static final String key_schemeSupport = "schemeSupport";
    public static final String key_installToOutSide = "installToOutSide";
    public static final String key_title_color_black = "key_title_color_black";

    public String updateAccount = "0";
    public WebJsBridge jsBridge;

    public TextView titleView;
    public int delayTime = 0;
    /**
     * Message 0 is posted by onCreate when a delayTime extra is set; it loads targetUrl only if
     * the network is up at the moment the delay ends, otherwise nothing is loaded.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (NetworkUtils.isNetworkAvailable(X5WebViewActivity.this)) {
                    webView.loadUrl(targetUrl);
                }
            }
        }
    };
    /**
     * Computed once when the class loads, from the external storage root plus a "compress" folder.
     */
    public static final String tagetPathHost = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "compress";

    @Override
    public HashMap<String, String> getPageParams() {
        // The three base entries are put first, so any key of the same name in extra_params
        // overwrites them; for example extra_params {"k":"v"} adds k=v to the map.
        HashMap<String, String> params = new HashMap<>();
        params.put("target_url", targetUrl);
        params.put("local_click_from", from);
        params.put("platform_url", platformUrl);
        Logger.d("WebViewTag", "getParams  extra_params=" + extraParams);
        if (!TextUtils.isEmpty(extraParams)) {
            try {
                // If the JSON is invalid, the exception is printed and the map keeps only the base
                // entries. A failure partway through the loop keeps the keys already copied.
                JSONObject jb = new JSONObject(extraParams);
                Iterator<String> keyIterable = jb.keys();
                while (keyIterable.hasNext()) {
                    String key = keyIterable.next();
                    String value = jb.getString(key);
                    Logger.d("WebViewTag", "key=" + key + "  value=" + value);
                    params.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }


    @Override

    public String getPageId() {
        return "p_webview";
    }

    public class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires only when the page has asked to listen through the bridge, so pages that never
            // opted in receive no userInfoChange call.
            if (StringUtils.equals("action_refresh_user_info_state", intent.getAction())) {
                if (jsBridge != null && jsBridge.userInfoListening) {
                    loadJs("window.userInfoChange()");
                }
            }
        }
    }

    public UserInfoReceiver userInfoReceiver;
    public String urlPrefix;
    public  boolean titleBlack = false;

    @Override
    public void registerUserInfoListener() {
        // Safe to call repeatedly: a second call finds the receiver already set and registers
        // nothing, and unRegisterUserInfoListener nulls it so it can be registered again later.
        if (userInfoReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_refresh_user_info_state");
            userInfoReceiver = new UserInfoReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, filter);
        }
    }

    @Override
    public void unRegisterUserInfoListener() {
        if (userInfoReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
    }

    /**
     * Convenience overload with no extra intent setup.
     */
    public static void startWebViewActivity(Context context, String url) {
        startWebViewActivity(context, url, null);
    }

    /**
     * Lets callers add extras such as title, from or delayTime before the activity is started.
     */
    public interface IntentConfigurer {
        public void configure(Intent intent);
    }

    public static void startWebViewActivity(Context context, String url, IntentConfigurer configurer) {
        Logger.d("WebViewTag", "url=" + url);
        String screenOri = "";
        try {
            // screenOri is only parsed and logged here. A null or unparsable url is caught and
            // leaves it empty. It does not affect the intent that is built.
            Uri uri = Uri.parse(url);
            if (url.contains("#")) {
                HashMap<String, String> parmas = UrlParamParser.parseParams(url);
                screenOri = parmas.get(screenDirectionKey);
            } else {
                screenOri = uri.getQueryParameter(screenDirectionKey);
            }
        } catch (Exception e) {
        }
        Logger.d("WebViewTag", "screenOri=" + screenOri);
        // The raw url goes into the "url" extra. parseIntent reads it back, and the configurer
        // runs afterwards so its extras are included.
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        if (configurer != null) {
            configurer.configure(intent);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before anything else so that targetUrl, title, titleBlack and the download fields
        // are set before the layout and views below read them.
        parseIntent(getIntent());
        Logger.d("WebViewTag", "from==" + from);

        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow()
                        .setFlags(0x01000000, 0x01000000);
            }
        } catch (Exception e) {
        }
        // A null targetUrl makes Uri.parse throw; the exception is swallowed and uri stays null.
        // hasQueryParam then returns false for a null targetUrl, so the branch below never uses
        // the null uri.
        Uri uri = null;
        try {
            uri = Uri.parse(targetUrl);
        } catch (Exception e) {

        }
        String hideTitile = "0";
        // With a '#', the value is read from the fragment parsed as its own Uri; for example
        // "a.html#/p?hide_navigation=1" gives fragment "/p?hide_navigation=1", whose query yields
        // "1".
        if (hasQueryParam(uri, "hide_navigation")) {   //隐藏导航标题
            if (targetUrl.contains("#")) {
                Uri uri1 = Uri.parse(uri.getEncodedFragment());
                if (uri1 != null) {
                    hideTitile = uri1.getQueryParameter("hide_navigation");
                }
            } else {
                hideTitile = uri.getQueryParameter("hide_navigation");
            }
        }
        // Only the exact value "1" selects the top layout; a missing or null value falls through
        // to the normal layout.
        if ("1".equals(hideTitile)) {
            setContentView(R.layout.layout_x5_webview_activity_top);
        } else {
            setContentView(R.layout.layout_x5_webview_activity);
        }
        noNetLayout = (NoNetWitheFrameLayout) findViewById(R.id.net_frame_layout);
        // The retry action on the no-network view reloads targetUrl only once the network is back.
        // It also hides the error and back views and shows the WebView container again.
        noNetLayout.setRefreshListener(new NoNetWitheFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(X5WebViewActivity.this)) {
                    Logger.d("devtag", "baseUrl=" + targetUrl);
                    noNetLayout.set404Visiable(false);
                    noNetLayout.setbackVisiable(false);
                    webViewParent.setVisibility(View.VISIBLE);
                    webView.loadUrl(targetUrl);
                }

            }
        });

        // The WebView is created in code rather than from the layout and is added to
        // web_view_parent below, filling it in both directions.
        webView = new X5BaseWebView(this, null);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Milliseconds to wait before the first load; 0 or absent means load right away.
        delayTime = getIntent().getIntExtra("delayTime", 0);
        webViewParent = (ViewGroup) findViewById(R.id.web_view_parent);
        //将webView添加到当前界面容器中
        webViewParent.addView(webView, new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                .LayoutParams.MATCH_PARENT));
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar); // 进度条
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.webview_progressbar_color));

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        // Must come after progressBar and webViewParent are assigned, because the offline branch
        // hides both of them.
        updateNetworkState();
        ImageView backView = (ImageView) findViewById(R.id.back);
        View titleBar = findViewById(R.id.title_toot);
        // The dark title bar gets white text and a white back icon. Otherwise the status bar is
        // set to dark font so it stays readable over a light bar.
        if (titleBlack){
            titleBar.setBackgroundColor(Color.parseColor("#ff1c1c1c"));
            titleView.setTextColor(getResources().getColor(R.color.white));
            backView.setImageResource(R.drawable.title_left_back);
            ImmersionBar.with(X5WebViewActivity.this).init();
        }else {
            ImmersionBar statusBarHelper = ImmersionBar.with(X5WebViewActivity.this);
            statusBarHelper.statusBarDarkFont(true,0.2f);
            statusBarHelper.init();

        }
        if (backView != null){
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With back_page "1", the title back arrow walks the WebView history first and
                    // hides the share bar; otherwise history is walked only if the bridge
                    // intercepts back, and the activity finishes when there is nothing to go back
                    // to.
                    if (TextUtils.equals("1", backPage) && webView != null && webView.canGoBack()) {
                        webView.goBack();
                        hideShareButton();
                    } else if (jsBridge != null && jsBridge.interceptorBack) {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        }else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }

        webViewClient.setJumpLocked(false);
        webView.setWebViewClient(webViewClient);
        jsBridge = new WebJsBridge(this, webView, localClickFrom);
        // Pages reach the bridge as window.JSObj, and its methods can change the interceptorBack,
        // backDialog and listening flags read elsewhere in this class.
        webView.addJavascriptInterface(jsBridge, "JSObj");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Once the bar is hidden at 100, it is shown again only when updateNetworkState
                // runs, so later loads within the same page do not show it.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // App cache size is set to Long.MAX_VALUE. The cache, database and geolocation stores live
        // in private directories created with getDir in mode 0.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // An empty target loads the error page. Otherwise the page loads after delayTime, or at
        // once if the network is up; when offline nothing loads and the no-network view set by
        // updateNetworkState stays visible.
        if (TextUtils.isEmpty(targetUrl)) {
            webView.loadUrl(errorPageUrl);
        } else {
            if (delayTime > 0) {
                messageHandler.sendEmptyMessageDelayed(0, delayTime);
            } else {
                if (NetworkUtils.isNetworkAvailable(X5WebViewActivity.this)) {
                    webView.loadUrl(targetUrl);
                }
            }
            // These flags are parsed after the load has started; they affect only the UI and back
            // handling, not the page request.
            try {
                if (targetUrl.contains("#")) {
                    HashMap<String, String> map = UrlParamParser.parseParams(targetUrl);
                    backPage = map.get("back_page");
                    updateAccount = map.get("update_account");
                    hideTitle = "1".equals(map.get("hide_title"));
                    showBack = "2".equals(map.get("hide_title"));
                } else {
                    // In this branch uri is non-null because targetUrl is non-empty. A missing key
                    // gives null, which the "1"-based comparisons elsewhere treat as not set.
                    backPage = uri.getQueryParameter("back_page");
                    updateAccount = uri.getQueryParameter("update_account");
                    hideTitle = "1".equals(uri.getQueryParameter("hide_title"));
                    showBack = "2".equals(uri.getQueryParameter("hide_title"));
                }
            } catch (Exception e) {
                //parse cause exception
            }

            // hide_title "1" hides the title bar only; "2" sets showBack, which hides the bar and
            // shows the floating btn_back instead.
            if (hideTitle) {
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            }
            final ImageView btnBack = (ImageView) findViewById(R.id.btn_back);

            // When the bridge intercepts back, the floating back button walks history first. When
            // there is no history or no interception, a back dialog configured by the page takes
            // precedence over finishing.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jsBridge != null) {
                        if (jsBridge.interceptorBack) {
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                if (jsBridge.backDialogEnabled) {
                                    showNewGameDialog();
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            if (jsBridge.backDialogEnabled) {
                                showNewGameDialog();
                            } else {
                                finish();
                            }
                        }
                    } else {
                        finish();
                    }
                }
            });
            if (!showBack) {
                btnBack.setVisibility(View.GONE);
            } else {
                btnBack.setVisibility(View.VISIBLE);
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            }
            // Only pages with a non-empty target URL get the user-info hook through the bridge.
            jsBridge.setUserInfoListener(this);
        }
        // 同步cookie数据
        CookieSyncManager.createInstance(this);
        // createInstance has to run before getInstance, which then pushes the cookies.
        CookieSyncManager.getInstance().sync();

        /****以下是分享按钮的逻辑***/
        shareButtonLayout = findViewById(R.id.bottom_xiaosuanpan_shareBtn);
        TextView shareBtn1 = (TextView) shareButtonLayout.findViewById(R.id.act_home_mian_share_btn);
        TextView shareBtn2 = (TextView) shareButtonLayout.findViewById(R.id.act_home_mian_share_btn2);
    }

    /**
     * The '#' check uses the targetUrl field, not the uri argument, so targetUrl must already be
     * set. A null targetUrl throws inside the try and yields false.
     */
    public final boolean hasQueryParam(Uri uri, String param) {
        try {
            String result = "";
            if (targetUrl.contains("#")) {

                result = UrlParamParser.parseParams(targetUrl).get(param);
            } else {
                result = uri.getQueryParameter(param);
            }
            Logger.d("WebViewTag---urlContainerParam", "result----" + result);
            // An empty value counts the same as an absent one, so "?x=" returns false for x.
            return !TextUtils.isEmpty(result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base teardown, and both handlers are then emptied so
        // a pending delayed load message cannot reach the destroyed view.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        // The bitmap may have been assigned by the download thread in loadShareImage; recycling it
        // frees its pixels.
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
        // update_account "1" in the page URL asks for a refresh of the user info when the page is
        // left.
        if ("1".equals(updateAccount)) {
            UserAccountManager.getInstance().updateUserInfo();
        }
        unRegisterUserInfoListener();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // jsBridge is always created in onCreate, so it is set by the time the first resume
        // arrives; the page receives these events only if it opted in.
        if (jsBridge.resumePauseListening) {
            loadJs("window.onResume()");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (jsBridge.resumePauseListening) {
            loadJs("window.onPause()");
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the title back arrow, the system back key ignores back_page and the back dialog;
        // only interceptorBack makes it walk history.
        goBackInWebView();
    }

    /**
     * A field initializer, so the client exists before onCreate attaches it to the WebView.
     */
    public JumpLockWebViewClient webViewClient = new JumpLockWebViewClient() {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(
                WebView view, String url) {
            return super.shouldInterceptRequest(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            StringUtils.equals("adx", from);
            long currentTime = System.currentTimeMillis();
            long lastTime = lastClickTime;
            // The second test below makes every URL ending in ".apk" or containing ".apk?" return
            // true, whatever downloadTag is. For example, "a.apk?v=2" is kept out of the WebView,
            // while "a.apk.html" loads normally.
            boolean shouldOverride = downloadTag != -1 && !TextUtils.isEmpty(url) && ((url.endsWith(".apk") || url.contains(".apk?"))) && url.startsWith("http");

            if (!TextUtils.isEmpty(url) && (url.endsWith(".apk") || url.contains(".apk?"))) {
                shouldOverride = true;
            }
            // Only URLs the WebView will actually load are recorded as currentUrl.
            if (!shouldOverride) {
                currentUrl = url;
            }
            return shouldOverride;
        }
    };


    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come first because parseIntent reads most extras through getIntent();
        // without it those values would still come from the old intent.
        setIntent(intent);
        parseIntent(intent);
        hideShareButton();
        // 反复启动webview情况下，可能会需要重新刷新或者重设置一些控件
        if (NetworkUtils.isNetworkAvailable(X5WebViewActivity.this)) {
            // back_page, hide_title and similar flags are read only in onCreate, so a new intent
            // reloads the page but keeps the first values of those flags.
            webView.loadUrl(targetUrl);
        }
    }


    /**
     * 显示android的分享面板
     * 显示底部分享
     */
    public void showShareBtn(String title, String text, String shareUrl, String imageUrl) {
        // The title argument, prefixed with urlPrefix when one is set, becomes shareContent's url,
        // and shareUrl is passed in its title position. For example, with prefix "p?u=" and title
        // "a b", URLEncoder gives "p?u=a+b".
        String newUrl = title;
        Logger.d("WebViewTag---X5Web", "吊起android方法");
        if (StringUtils.isEmpty(urlPrefix)) {
            shareContent(newUrl, text, shareUrl, imageUrl);
        } else {
            newUrl = urlPrefix + URLEncoder.encode(newUrl);
            shareContent(newUrl, text, shareUrl, imageUrl);
        }
        Logger.d("WebViewTag---showShareBtn newUrl", newUrl);
        // The image is fetched in the background and is not waited for; the buttons are already
        // active before the bitmap arrives.
        loadShareImage(imageUrl);
    }

    /** Shows the share buttons for the page's content: the first shares to a WeChat chat, the second to Moments. */
    public final void shareContent(String url, String text, String title, String imageUrl) {
        // Each call replaces both click listeners, so the url, title and text from the most recent
        // call are the ones shared.
        shareButtonLayout.setVisibility(View.VISIBLE);
        shareButtonLayout.findViewById(R.id.act_home_mian_share_btn).setOnClickListener(v -> ShareManager.create(this).shareWebpage(0, url, title, text));
        shareButtonLayout.findViewById(R.id.act_home_mian_share_btn2).setOnClickListener(v -> ShareManager.create(this).shareWebpage(65537, url, title, text));
    }

    public final void loadShareImage(final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // An empty imageUrl does nothing. A failed download or decode is printed and
                    // leaves shareBitmap unchanged.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        URL url = new URL(imageUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // Assigned from this worker thread, not the UI thread; onDestroy later
                        // recycles whichever bitmap is stored here.
                        shareBitmap = bitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 隐藏底部分享按钮
     */
    public final void hideShareButton() {
        if (shareButtonLayout != null) {
            // Only a visible bar is changed to GONE; an INVISIBLE or already hidden bar is left as
            // it is.
            if (shareButtonLayout.getVisibility() == View.VISIBLE)
                shareButtonLayout.setVisibility(View.GONE);
        }
    }

    public final void loadJs(String js) {
        Logger.d("WebViewTag", "webviewLoadJs js=" + js);
        if (webView != null) {
            // The script is wrapped by WebJsBridge so that an error thrown by a missing page
            // function does not escape. A null WebView makes the whole call a no-op.
            final String tryJs = WebJsBridge.wrapInTryCatch(js);
            Logger.d("WebViewTag", "webviewLoadJs tryJs js=" + js);
            // From KitKat on, evaluateJavascript runs the script and its result is only logged;
            // older versions hand the wrapped string to loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(tryJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String responseJson) {
                        Logger.d("WebViewTag", "webviewLoadJs responseJson =" + responseJson);
                    }
                });
            } else {
                webView.loadUrl(tryJs);
            }

        }
    }

    public final void parseIntent(Intent intent) {
        if (intent != null) {
            // targetUrl comes from the passed intent, but the other extras below are read through
            // getIntent(), which is why onNewIntent calls setIntent first.
            targetUrl = intent.getStringExtra("url");
            Uri uri = null;
            try {
                uri = Uri.parse(targetUrl);
            } catch (Exception e) {
                //stub
            }
            // sdhzinfo in the URL takes precedence: its JSON fills the download fields and
            // targetUrl is rewritten. Only without it are the same fields read from intent extras,
            // where a missing downloadTag defaults to -1.
            if (hasQueryParam(uri, "sdhzinfo")) {
                targetUrl = handleSdhzUrl(targetUrl);
            } else {
                downloadTag = getIntent().getIntExtra(key_download_tag, -1);
                packageName = getIntent().getStringExtra(key_packageName);
                schemeSupport = getIntent().getBooleanExtra(key_schemeSupport, false);
                installToOutSide = getIntent().getBooleanExtra(key_installToOutSide, false);
            }
            // uri was parsed before any sdhzinfo rewrite, while hasQueryParam checks the '#' case
            // against the rewritten targetUrl.
            if (hasQueryParam(uri, "extra_params")) {
                if (targetUrl.contains("#")) {
                    extraParams = UrlParamParser.parseParams(targetUrl).get("extra_params");
                } else {
                    extraParams = uri.getQueryParameter("extra_params");
                }
            }
            // Like hide_navigation, platform_url is read from the fragment's own query when the
            // URL has a '#'.
            if (hasQueryParam(uri, "platform_url")) {
                if (targetUrl.contains("#")) {
                    Uri uri1 = Uri.parse(uri.getEncodedFragment());
                    if (uri1 != null) {
                        platformUrl = uri1.getQueryParameter("platform_url");
                    }
                } else {
                    platformUrl = uri.getQueryParameter("platform_url");

                }
                // The value is URL-decoded once, so "a%2Fb" becomes "a/b"; if decoding throws, the
                // raw value is kept.
                if (!TextUtils.isEmpty(platformUrl)) {
                    String platformUrl1 = platformUrl;
                    try {
                        platformUrl1 = URLDecoder.decode(platformUrl);
                    } catch (Exception e) {
                    }
                    platformUrl = platformUrl1;

                }
            }


            getIntent().getStringExtra("reward");
            from = getIntent().getStringExtra("from");
            // isAdx is true only when the from extra is exactly "adx".
            isAdx = StringUtils.equals("adx", from);
            getIntent().getStringExtra("extraInfo");
            localClickFrom = getIntent().getStringExtra("local_click_from");
            urlPrefix = getIntent().getStringExtra("url_prefix");
            title = getIntent().getStringExtra("title");
            getIntent().getStringExtra("description");
            getIntent().getStringExtra("ad_id");
            // Missing extras leave from, localClickFrom, urlPrefix and title null and titleBlack
            // false.
            titleBlack = getIntent().getBooleanExtra(key_title_color_black,false);

        }
    }


    /**
     * Returns originUrl unchanged when it is empty or when sdhzinfo has no value. Otherwise it
     * fills the download fields from the JSON and blanks the parameter.
     */
    public final String handleSdhzUrl(String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            Logger.d("WebViewTag---handlerUrl 111-----", "url----" + originUrl);
            Uri uri = Uri.parse(originUrl);
            String value = "";
            if (originUrl.contains("#")) {
                value = UrlParamParser.parseParams(originUrl).get("sdhzinfo");
            } else {
                value = uri.getQueryParameter("sdhzinfo");
            }
            if (!TextUtils.isEmpty(value)) {
                try {
                    // For JSON like {"downloadTag":2,"packageName":"p"}, this gives downloadTag 2,
                    // packageName "p", and both booleans false. Invalid JSON is printed and the
                    // fields keep their previous values, but the URL is still rewritten.
                    JSONObject json = new JSONObject(value);
                    downloadTag = json.optInt(key_download_tag, -1);
                    packageName = json.optString(key_packageName);
                    installToOutSide = json.optBoolean(key_installToOutSide, false);
                    schemeSupport = json.optBoolean(key_schemeSupport, false);
                    Logger.d("WebViewTag---handlerUrl 222-----", "downloadTag----" + downloadTag
                            + "   packageName=" + packageName + "   installToOutSide=" + installToOutSide + "   schemeSupport=" + schemeSupport);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the query before any '#' is rebuilt, so an sdhzinfo that was found through
                // the fragment stays in the fragment.
                Uri result = replaceQueryParam(uri, "sdhzinfo", "");
                Logger.d("WebViewTag---handlerUrl 333-----", "url----" + result.toString());
                originUrl = result.toString();
            }
        }
        return originUrl;
    }

    public final Uri replaceQueryParam(Uri uri, String key, String defaultValue) {
        // The query is cleared and rebuilt from the original names in order, re-encoded by
        // appendQueryParameter. The path and fragment are kept by buildUpon.
        Uri.Builder builder = uri.buildUpon();
        builder.clearQuery();
        try {
            Set<String> keys = uri.getQueryParameterNames();
            // Each name appears once and gets its first value, so "?a=1&sdhzinfo=x&a=2" becomes
            // "?a=1&sdhzinfo=". If reading the names throws, the result keeps an empty query.
            for (String paramKey : keys) {
                if (paramKey.equals(key)) {
                    builder.appendQueryParameter(paramKey, defaultValue);
                } else {
                    builder.appendQueryParameter(paramKey, uri.getQueryParameter(paramKey));
                }
            }
        } catch (Exception e) {

        }
        return builder.build();
    }

    public final void updateNetworkState() {
        // Returns early when called before the layout is set, since noNetLayout is assigned only
        // in onCreate.
        if (noNetLayout == null) {
            return;
        }
        // Offline, the 404 and back views replace the page, and the back action finishes the
        // activity.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            noNetLayout.set404Visiable(true);
            progressBar.setVisibility(View.GONE);
            webViewParent.setVisibility(View.GONE);
            noNetLayout.setbackVisiable(true);
            noNetLayout.setbackListener(new NoNetWitheFrameLayout.BackListener() {
                @Override
                public void onBack() {
                    finish();
                }
            });

        } else {
            // Online, everything is reversed and the progress bar is made visible again.
            noNetLayout.setbackVisiable(false);
            noNetLayout.set404Visiable(false);
            progressBar.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleImageVisible(boolean setVisible) {
        // Toggles the floating btn_back; it does nothing if the current layout lacks that view.
        ImageView iv = (ImageView) findViewById(R.id.btn_back);
        if (iv != null) {
            if (setVisible) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("sendfile", resultCode + "  " + requestCode);
        // Results other than RESULT_OK are ignored, so a cancelled pick or crop sends nothing to
        // the bridge.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result 101 carries a chosen file in data. When the bridge wants cropping, the
                // file is sent to the cropper under 102; otherwise it goes straight to handleFile,
                // and nothing happens when no path can be read.
                case 101: {
                    if (jsBridge.needCrop) {
                        if (data != null) {
                            String imagePath = ImagePicker.getPathFromUri(this, data.getData());
                            ImagePicker.cropImage(this, imagePath, 102);
                        }
                    } else {
                        if (ImagePicker.getPathFromIntent(data, this) != null) {
                            String filePath = ImagePicker.getPathFromIntent(data, this);
                            File file = null;
                            if (filePath != null) {
                                file = new File(filePath);
                            }
                            jsBridge.handleFile(file);
                        }
                    }
                }
                break;
                // Result 100 uses the path stored in pendingTextAlt by openCamera, because the
                // camera result does not return it in data. A null path shows a retry toast.
                case 100: {
                    String path = jsBridge.pendingTextAlt;
                    if (path != null) {
                        if (jsBridge.needCrop) {
                            ImagePicker.cropImage(this, path, 102);
                        } else {
                            if (path != null) {
                                File file = new File(jsBridge.pendingTextAlt);
                                jsBridge.handleFile(file);
                            }
                        }
                    } else {
                        Toast.makeText(this, "没有获取到图片，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                // Result 102 is the crop result: its path extra is stored on the bridge and passed
                // to handleFile when it is non-empty.
                case 102:
                    if (data != null) {
                        jsBridge.pendingText = data.getStringExtra("path");
                        if (StringUtils.isNotEmpty(jsBridge.pendingText)) {
                            File file = new File(jsBridge.pendingText);
                            jsBridge.handleFile(file);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void goBackInWebView() {
        // Only an intercepting bridge makes the back key walk history. At the first page, or
        // without interception, the default activity back behaviour runs.
        if (jsBridge != null && jsBridge.interceptorBack) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results go to PermissionHandler; the methods below are tagged with request code 1
        // for the camera and 101 for storage.
        PermissionHandler.onRequestPermissionsResult(X5WebViewActivity.this, requestCode, permissions, grantResults);
    }

    @OnPermissionGranted(value = 101)
    public void selectPic() {
        // Picking from storage starts once request 101 is granted.
        ImagePicker.pickImage(this);
    }

    @OnPermissionGranted(value = 1)
    public void openCamera() {
        // The path returned by takePhoto must be kept on the bridge, because the result handler
        // for code 100 reads it from there.
        jsBridge.pendingTextAlt = ImagePicker.takePhoto(this, 100);
        Logger.d("permission", "openCamera OnMPermissionGranted");
    }

    @OnPermissionDenied(value = 1)
    public void selectPicDenied() {
        // Request 1 denied: the camera permission is reported with false, meaning it can still be
        // asked again.
        LoginHelper.reportDeniedPermissions(false, new String[]{Manifest.permission.CAMERA});
    }

    @OnPermissionFailed(value = 1)
    public void selectPicFailed() {
        // Request 1 failed for good: a dialog is shown and the camera permission is reported with
        // true.
        InviteDialogHelper.showPermissionNeverAskDialog(X5WebViewActivity.this).show();
        LoginHelper.reportDeniedPermissions(true, new String[]{Manifest.permission.CAMERA});
    }

    @OnPermissionDenied(value = 101)
    public void openCameraDenied() {
        // Request 101 denied: both storage permissions are reported with false.
        LoginHelper.reportDeniedPermissions(false, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @OnPermissionFailed(value = 101)
    public void openCameraFailed() {
        // Request 101 failed for good: a dialog is shown and both storage permissions are reported
        // with true.
        InviteDialogHelper.showPermissionNeverAskDialog(X5WebViewActivity.this).show();
        LoginHelper.reportDeniedPermissions(true, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void putExtraInfo(boolean isLogin, HashMap<String, String> resultMap) {
        // Appends this page's id to the click source, for example "home" becomes "home,p_webview";
        // it does nothing for a null map or an empty localClickFrom.
        if (resultMap != null && !TextUtils.isEmpty(localClickFrom)) {
            resultMap.put("local_click_from", localClickFrom + "," + getPageId());
        }
    }

    public final void showNewGameDialog() {
        // Shown by the floating back button when the page enables a back dialog. Its title and
        // message come from the bridge as HTML and keep the layout defaults when empty.
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_new_game, null);

        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) v.findViewById(R.id.tv_msg);
        if (jsBridge != null) {
            if (StringUtils.isNotEmpty(jsBridge.backDialogMsg)) {
                tvMsg.setText(Html.fromHtml(jsBridge.backDialogMsg));
            }
            if (StringUtils.isNotEmpty(jsBridge.backDialogTitle)) {
                tvTitle.setText(Html.fromHtml(jsBridge.backDialogTitle));
            }
        }

        dialog.setContentView(v);

        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Confirming both dismisses the dialog and finishes the activity; the close button only
        // dismisses it.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        dialog.show();
    }
}
