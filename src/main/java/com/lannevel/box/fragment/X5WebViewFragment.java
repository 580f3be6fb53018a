/*
 * Hosts a web page in an SDK WebView inside a fragment and links it to the app through a
 * JavaScript bridge, local broadcasts and window functions called in the page. onCreate runs
 * handleArguments first, which fills pageTag, delayTime and the download fields from the
 * arguments. onCreateView then reads URL parameters to pick the layout and title style, builds and
 * configures the WebView, and loads the URL, by default after a delay through delayHandler.
 * Parameters come from the hash fragment via UrlParamParser when the URL contains '#', otherwise
 * from the query string. onDestroy releases the WebView, receivers and pending messages.
 */
package com.lannevel.box.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melneza.baseutils.GlobalConfig;
import com.lannevel.box.x5Webview.X5BaseWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.video.msss.R;

import java.net.URLDecoder;
import java.util.HashMap;

import app.core.JumpLockWebViewClient;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.ParamsProvider;
import app.core.StringUtils;
import app.core.UrlParamParser;
import app.core.UserAccountManager;
import app.core.WebJsBridge;

import org.json.JSONObject;

public class X5WebViewFragment extends BaseFragment implements ParamsProvider, View.OnClickListener {

    public ProgressBar progressBar = null;
    public View rootView;

    /**
     * Fallback page, loaded at once when no "url" argument was given; otherwise overwritten with
     * pageTag before the delayed load reads it.
     */
    public String url = "https://games.example/saiyan_game_center/1.0.0.5/index.html#/index?hide_title=1&screenDirection=2&isTab=1";
    /**
     * Set from the back_page URL parameter; "1" makes the back button step back through web
     * history before any bridge rule applies. getQueryParameter can leave it null, which
     * TextUtils.equals treats as not "1".
     */
    public String backPage = "0";

    public String from = "";

    /**
     * -1 means no download options were given; any other value installs a download listener on the
     * WebView.
     */
    public int downloadTag = -1;

    public boolean schemeSupport = false;

    public String packageName = "";

    public boolean installToOutSide = false;

    public final Handler uiHandler = new Handler();

    public boolean hideTitle = false;
    public boolean transparentTitle = false;

    /**
     * Last URL that shouldOverrideUrlLoading let the WebView load itself.
     */
    public String currentUrl;

    public String platformUrl;
    /**
     * Milliseconds before the first load and each retry load; 400 unless the arguments supply
     * "delayTime".
     */
    public int delayTime = 400;

    public ViewGroup webViewParent;
    public RelativeLayout networkView;

    public TextView titleView;

    public WebJsBridge jsBridge;
    public WxLoginReceiver loginReceiver;
    public View shareButton;

    /**
     * Message 0 loads the current value of url, so url must be set before the message is sent;
     * onDestroy clears pending messages so no load runs on a destroyed WebView.
     */
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    webView.loadUrl(url);
                    break;
            }
        }
    };

    /**
     * handleArguments must run here, before onCreateView, because onCreateView reads pageTag,
     * delayTime and downloadTag that it sets.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("WebViewFragmentTag", "handleArguments getArguments()=" + getArguments());
        handleArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.log("WebViewFragmentTag", "from==" + from + "url=" + pageTag);

        // Stays "0" unless the URL carries hide_navigation; getQueryParameter may return null,
        // which the "1".equals check below treats as not hidden.
        String hideNavigation = "0";
        Uri pageUri = null;
        try {
            pageUri = Uri.parse(pageTag);
        } catch (Exception e) {
            //handle exception of invalid uri
        }
        if (hasUrlParam(pageUri, "hide_navigation")) {
            if (pageTag.contains("#")) {
                String hashString = pageUri.getEncodedFragment();
                Uri hashUri = Uri.parse(hashString);
                if (hashUri != null) {
                    hideNavigation = hashUri.getQueryParameter("hide_navigation");
                }
            } else {
                hideNavigation = pageUri.getQueryParameter("hide_navigation");
            }
        }
        Logger.log("WebViewFragmentTag", "hide_navigation==" + hideNavigation);

        if ("1".equals(hideNavigation)) {
            rootView = inflater.inflate(R.layout.layout_x5_webview_activity_top, container, false);
        } else {
            rootView = inflater.inflate(R.layout.layout_x5_webview_activity, container, false);
        }
        networkView = rootView.findViewById(R.id.network_view);
        networkView.setOnClickListener(this);

        // The WebView is built in code and added to web_view_parent at full size, not inflated
        // from the layout.
        webView = new X5BaseWebView(getActivity(), null);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webViewParent = this.rootView.findViewById(R.id.web_view_parent);
        webViewParent.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        progressBar = this.rootView.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.webview_progressbar_color));
        titleView = this.rootView.findViewById(R.id.title);
        this.titleView.setText("");

        //判断网络是否已经链接了
        refreshNetworkState();
        this.rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back_page=1 takes priority: go back one page and hide the share button; only
                // with no history does it fall through to the bridge rule.
                if (TextUtils.equals("1", backPage)) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();// 返回上级网页
                        hideShareButtonIfVisible();
                        return;
                    }
                }
                // When the page has not asked to intercept back, the button always closes the
                // activity, even if history exists.
                if (jsBridge != null && jsBridge.interceptorBack) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();// 返回上级网页
                    } else {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }

            }
        });
        webViewClient.setJumpLocked(false);


        webView.setWebViewClient(webViewClient);
        jsBridge = new WebJsBridge(getActivity(), webView);
        //添加js插件
        webView.addJavascriptInterface(jsBridge, "JSObj");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and only shown again by refreshNetworkState.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
                // Installing a listener each time this title arrives replaces the earlier one and
                // starts a fresh tap history.
                if (titleView != null && "我要合作".equals(title)){
                    setupTitleTapListener();
                }
            }
        });

        // Installed only when download options were given; its callback does nothing, so download
        // requests reach no handler here.
        if (downloadTag != -1) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                    // downloads are ignored
                }
            });
        }

        WebSettings settings = webView.getSettings();
        // 设置允许访问文件数据
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        //设置成自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        //允许缓存
        settings.setAppCacheEnabled(true);
        //设置DomStorage缓存
        settings.setDomStorageEnabled(true);
        //允许支持js
        settings.setJavaScriptEnabled(true);
        //允许js获取地理位置
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical cap on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置应用缓存地址
        settings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        //设置数据库地址
        settings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        //设置地理位置地址
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        //设置插件状态
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Registered for both actions, but onReceive acts only on "wx_login"; the user-info action
        // is handled by UserInfoReceiver.
        loginReceiver = new WxLoginReceiver();
        // wx login code
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_login");
        intentFilter.addAction("action_refresh_user_info_state");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, intentFilter);
        Logger.log("WebViewFragmentTag", "url=" + pageTag);
        Uri uri = null;
        // With no URL argument the default page loads at once, and the title parsing and bridge
        // listener setup below are skipped.
        if (TextUtils.isEmpty(pageTag)) {
            webView.loadUrl(url);
        } else {
            // url is set before scheduling, since the delayed message loads whatever url holds
            // when it fires.
            url = pageTag;
            if (delayTime > 0) {
                Logger.log("WebViewFragmentTag", "delayTime > 0=");
                delayHandler.sendEmptyMessageDelayed(0, delayTime);
            } else {
                webView.loadUrl(url);
            }
            // Any parse failure is swallowed, leaving backPage, hideTitle and transparentTitle at
            // their previous values.
            try {
                if (pageTag.contains("#")) {
                    HashMap hashMap = UrlParamParser.parseParams(pageTag);
                    backPage = (String) hashMap.get("back_page");
                    String updateAccount = (String) hashMap.get("update_account");
                    // hide_title=1 hides the title bar; hide_title=2 makes it transparent, which
                    // hides the bar and shows the floating back button instead.
                    if ("1".equals(hashMap.get("hide_title"))) {
                        hideTitle = true;
                    } else {
                        hideTitle = false;
                    }
                    if ("2".equals(hashMap.get("hide_title"))) {
                        transparentTitle = true;
                    }else {
                        transparentTitle = false;
                    }
                } else {
                    uri = Uri.parse(pageTag);
                    backPage = uri.getQueryParameter("back_page");
                    String updateAccount = uri.getQueryParameter("update_account");
                    if ("1".equals(uri.getQueryParameter("hide_title"))) {
                        hideTitle = true;
                    } else {
                        hideTitle = false;
                    }
                    if ("2".equals(uri.getQueryParameter("hide_title"))) {
                        transparentTitle = true;
                    }else {
                        transparentTitle = false;
                    }
                }

            } catch (Exception e) {
            }


            if (hideTitle) {
                this.rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            } else {
                this.rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
            }

            ImageView backView = (ImageView) this.rootView.findViewById(R.id.btn_back);
            // Same order as the title bar back button, but when no history remains it shows the
            // confirmation dialog if the bridge enabled it, and finishes only otherwise.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jsBridge != null) {
                        if (jsBridge.interceptorBack) {
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();// 返回上级网页
                            } else {
                                if (jsBridge.backDialogEnabled) {
                                    showExitDialog();
                                } else {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            if (jsBridge.backDialogEnabled) {
                                showExitDialog();
                            } else {
                                getActivity().finish();
                            }
                        }
                    } else {
                        getActivity().finish();
                    }

                }
            });
            // Runs after the hideTitle block, so a transparent title hides the bar even though
            // hide_title=2 left hideTitle false.
            if (transparentTitle) {
                backView.setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            } else {
                backView.setVisibility(View.GONE);
            }

            // Gives the bridge this fragment as its callback target; only done when a page URL was
            // passed.
            jsBridge.setUserInfoListener(this);
        }

        // createInstance is called first so that getInstance has an instance to return for the
        // sync.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        shareButton = rootView.findViewById(R.id.bottom_xiaosuanpan_shareBtn);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the receivers are removed, so a broadcast arriving in
        // between reaches evaluateScript with a destroyed view.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        unRegisterUserInfoListener();
        // Clearing both handlers drops a pending delayed load that would otherwise call loadUrl
        // after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.log("WebViewFragmentTag", "onResume");
        // The page gets window.onResume() here only if it asked for resume and pause events
        // through the bridge.
        if (jsBridge != null && jsBridge.resumePauseListening) {
            Logger.log("WebViewFragmentTag", "window.onResume()");
            evaluateScript("window.onResume()");
        }

    }


    @Override
    public String getPageName() {
        return null;
    }


    public JumpLockWebViewClient webViewClient = new JumpLockWebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            long now = System.currentTimeMillis();
            // Any http URL ending in ".apk" or containing ".apk?" matches; the second check covers
            // the same pattern for any scheme.
            final boolean downloadEvent = downloadTag != -1 && url != null && (url.endsWith(".apk") || url.contains(".apk?")) && url.startsWith("http");
            final boolean downloadEvent2 = url != null && (url.endsWith(".apk") || url.contains(".apk?"));

            // Returning true consumes the navigation, so a matching link neither loads nor reaches
            // any download handling here; all other URLs are recorded and left to the WebView.
            if (downloadEvent || downloadEvent2) {
                return true;
            } else {
                currentUrl = url;
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops any load whose certificate check failed; the page is not shown.
            sslErrorHandler.cancel();
        }
    };

    @Override
    public void onClick(View view) {
        // Tapping the offline view rechecks connectivity and reschedules the load, first removing
        // any pending load so a burst of taps gives only one.
        if (view.getId() == R.id.network_view) {
            refreshNetworkState();
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.sendEmptyMessageDelayed(0, delayTime);
        }

    }

    /**
     * Returns true only when the key has a non-empty value; a null pageTag, or a null pageUri on a
     * URL without '#', throws inside the try and yields false.
     */
    public final boolean hasUrlParam(Uri pageUri, String key) {
        String result = "";
        try {
            // The choice between fragment and query uses pageTag, not pageUri, so both must
            // describe the same URL.
            if (pageTag.contains("#")) {
                HashMap hashMap = UrlParamParser.parseParams(pageTag);
                result = (String) hashMap.get(key);

            } else {
                result = pageUri.getQueryParameter(key);
            }
            Logger.log("WebViewFragmentTag---urlContainerParam", "result----" + result);
            return !TextUtils.isEmpty(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the sdhzinfo parameter as JSON into downloadTag, packageName, installToOutSide and
     * schemeSupport, defaulting each absent key, then returns the URL with that parameter's value
     * emptied. An empty or null input is returned unchanged.
     */
    public final String extractSdhzInfo(String url) {
        if (!TextUtils.isEmpty(url)) {
            String sdhzinfo = "";
            Logger.log("WebViewFragmentTag---handlerUrl 111-----", "url----" + url);
            Uri uri = Uri.parse(url);
            if (url.contains("#")) {
                HashMap hashMap = UrlParamParser.parseParams(url);
                sdhzinfo = (String) hashMap.get("sdhzinfo");
            } else {
                sdhzinfo = uri.getQueryParameter("sdhzinfo");
            }

            if (!TextUtils.isEmpty(sdhzinfo)) {
                try {
                    JSONObject sdhzInfoObject = new JSONObject(sdhzinfo);
                    // optInt and optBoolean fall back to -1 and false, so a JSON object missing a
                    // key switches that option off rather than failing.
                    downloadTag = sdhzInfoObject.optInt("downloadTag", -1);
                    packageName = sdhzInfoObject.optString("packageName");
                    installToOutSide = sdhzInfoObject.optBoolean("installToOutSide", false);
                    schemeSupport = sdhzInfoObject.optBoolean("schemeSupport", false);
                    Logger.log("WebViewFragmentTag---handlerUrl 222-----",
                            "downloadTag----" + downloadTag + "   packageName=" + packageName + "   installToOutSide=" + installToOutSide +
                                    "   schemeSupport=" + schemeSupport);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                uri = replaceQueryParam(uri, "sdhzinfo", "");
                Logger.log("WebViewFragmentTag---handlerUrl 333-----", "url----" + uri.toString());
                url = uri.toString();
            }
        }
        return url;
    }

    // Rebuilds the query, giving the named parameter a new value and keeping all others
    public final Uri replaceQueryParam(Uri uri, String key, String newValue) {
        // clearQuery keeps scheme, authority, path and fragment; only the query is rebuilt in the
        // loop.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        try {
            // getQueryParameterNames returns each name once and getQueryParameter gives its first
            // value, so a repeated parameter such as "a=1&a=2" comes back as "a=1". A failure
            // partway returns only the parameters appended so far.
            for (String name : uri.getQueryParameterNames()) {
                builder.appendQueryParameter(name, name.equals(key) ? newValue : uri.getQueryParameter(name));
            }
        } catch (Exception e) {
        }
        return builder.build();
    }


    public final void refreshNetworkState() {
        // Does nothing until onCreateView has bound the views, so setUserVisibleHint can call it
        // early.
        if (networkView == null) return;
        boolean connectState = NetworkUtils.isNetworkAvailable(getActivity());
        if (!connectState) {
            networkView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webViewParent.setVisibility(View.GONE);
        } else {
            networkView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.VISIBLE);

        }
    }

    public final void handleArguments(Bundle bundle) {

        if (bundle != null) {
            // pageTag is replaced below by the sdhzinfo-stripped URL, but pageUri keeps the
            // original, so the later parameter checks still see the unmodified query.
            pageTag = bundle.getString("url");
            Logger.log("WebViewFragmentTag", "handleArguments url=" + pageTag);
            delayTime = bundle.getInt("delayTime", 400);
            String tabKey = bundle.getString("tabkey");
            Uri pageUri = null;
            try {
                pageUri = Uri.parse(pageTag);
            } catch (Exception e) {
                //handle exception of invalid uri
            }

            // Download options come either from the sdhzinfo URL parameter or from the bundle,
            // never mixed.
            if (hasUrlParam(pageUri, "sdhzinfo")) {
                pageTag = extractSdhzInfo(pageTag);
            } else {
                downloadTag = bundle.getInt("downloadTag", -1);
                packageName = bundle.getString("packageName");
                schemeSupport = bundle.getBoolean("schemeSupport", false);
                installToOutSide = bundle.getBoolean("installToOutSide", false);
            }
            if (hasUrlParam(pageUri, "extra_params")) {
                String extraInfo = "";
                if (pageTag.contains("#")) {
                    HashMap hashMap = UrlParamParser.parseParams(pageTag);
                    extraInfo = (String) hashMap.get("extra_params");
                } else {
                    extraInfo = pageUri.getQueryParameter("extra_params");
                }
            }
            // The fragment branch parses the encoded fragment as its own Uri, so
            // "#/index?platform_url=x" yields "x".
            if (hasUrlParam(pageUri, "platform_url")) {
                if (pageTag.contains("#")) {
                    String hashString = pageUri.getEncodedFragment();
                    Uri hashUri = Uri.parse(hashString);
                    if (hashUri != null) {
                        platformUrl = hashUri.getQueryParameter("platform_url");
                    }
                } else {
                    platformUrl = pageUri.getQueryParameter("platform_url");
                }
                if (!TextUtils.isEmpty(platformUrl)) {
                    try {
                        // getQueryParameter has already decoded the value once; this second pass
                        // undoes an extra layer, so "%253A" becomes ":". A malformed escape leaves
                        // the once-decoded value.
                        platformUrl = URLDecoder.decode(platformUrl);
                    } catch (Exception e) {

                    }
                }
            }

            String reward = bundle.getString("reward");
            from = bundle.getString("from");
            String extScreen = bundle.getString("extraInfo");
            String prefix = bundle.getString("url_prefix");
            String title = bundle.getString("title");
            String description = bundle.getString("description");
            String adId = bundle.getString("ad_id");

        }

    }

    /**
     * Called after the back button steps back in history.
     */
    public final void hideShareButtonIfVisible() {
      if (shareButton != null && shareButton.getVisibility() == View.VISIBLE){
          shareButton.setVisibility(View.GONE);
      }
    }

    public final void setupTitleTapListener() {
        titleView.setOnClickListener(new View.OnClickListener() {
            // times of the last five taps on the title
            public long[] clickTimes = new long[5];

            @Override
            public void onClick(View v) {
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

                String channelId = GlobalConfig.getInstance().getChannelName();
                // True when five taps fall within 3000 ms: taps at 1000, 1500, 2000, 2500 and 3000
                // put 1000 in index 0, and 1000 >= 3000 - 3000.
                if (clickTimes[0] >= SystemClock.uptimeMillis() - 3000) {
                    if (!"adx-test".equalsIgnoreCase(channelId)) {
                        return;
                    }
                }
            }
        });
    }

    public class WxLoginReceiver extends BroadcastReceiver {

        public WxLoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions delivered to this receiver are ignored, and nothing runs until
            // onCreateView has created the bridge.
            if ("wx_login".equals(intent.getAction())) {
                if (jsBridge == null) {
                    return;
                }
                String code = intent.getStringExtra("code");
                Logger.log("dev", ">>>code " + code);
                if (StringUtils.isNotEmpty(code)) {
                    // JSONObject.quote turns the code into a quoted, escaped JavaScript string, so
                    // code abc becomes window.getWXCode("abc").
                    String js = "window.getWXCode(" + JSONObject.quote(code) + ")";
                    evaluateScript(js);
                }
            }

        }
    }

    /**
     * Title and message come from the bridge and are rendered as HTML; empty values keep the
     * layout's default text. Close only dismisses; OK dismisses and finishes the activity.
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_game, null);
        TextView textView = view.findViewById(R.id.tv_title);
        TextView textViewMsg = view.findViewById(R.id.tv_msg);
        if (jsBridge != null) {
            if (StringUtils.isNotEmpty(jsBridge.backDialogMsg)) {
                textViewMsg.setText(Html.fromHtml(jsBridge.backDialogMsg));
            }
            if (StringUtils.isNotEmpty(jsBridge.backDialogTitle)) {
                textView.setText(Html.fromHtml(jsBridge.backDialogTitle));
            }
        }

        dialog.setContentView(view);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * Every script is wrapped by the bridge's try/catch helper before it runs, and nothing runs
     * when no WebView exists yet.
     */
    public final void evaluateScript(String script) {
        Logger.log("WebViewFragmentTag", "webviewLoadJs js=" + script);
        if (webView == null) {
            return;
        }
        String js = WebJsBridge.wrapInTryCatch(script);
        Logger.log("WebViewFragmentTag", "webviewLoadJs tryJs js=" + script);

        // API 19 and later use evaluateJavascript, which logs the result; older versions pass the
        // wrapped script to loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String responseJson) {
                    Logger.log("WebViewFragmentTag", "webviewLoadJs responseJson =" + responseJson);
                }
            });
        } else {
            webView.loadUrl(js);
            Logger.log("WebViewFragmentTag", " mWebView.loadUrl(url);2>>>");
        }
    }

    @Override
    public void registerUserInfoListener() {
        // The null check means repeated calls register only one receiver; unregistering resets the
        // field so a later call can register again.
        if (userInfoReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_refresh_user_info_state");
            userInfoReceiver = new UserInfoReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver, intentFilter);
        }
    }

    @Override
    public void unRegisterUserInfoListener() {
        if (userInfoReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
    }

    public UserInfoReceiver userInfoReceiver;


    @Override
    public void setTitleImageVisible(boolean show) {
        // rootView must already be inflated, so this may only be called after onCreateView.
        ImageView backView = (ImageView) this.rootView.findViewById(R.id.btn_back);
        if (backView == null) {
            return;
        }
        if (show) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    public class UserInfoReceiver extends BroadcastReceiver {

        public UserInfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("TAG", "MsgReceiver action" + intent.getAction());
            if (StringUtils.equals("action_refresh_user_info_state", intent.getAction())) {
                // The page is told of user-info changes only if it asked for them through the
                // bridge.
                if (jsBridge != null && jsBridge.userInfoListening) {
                    evaluateScript("window.userInfoChange()");
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("TAG", "isVisibleToUser");
        // Unlike onResume, these hooks are sent without checking resumePauseListening.
        if (isVisibleToUser) {
            evaluateScript("window.onResume()");
        } else {
            evaluateScript("window.onPause()");
        }

        if (isVisibleToUser) {
            //网络切换的情况处理
            refreshNetworkState();

            UserAccountManager.getInstance().updateUserInfo();
        }
    }

}
