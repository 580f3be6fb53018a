/*
 * Shows a web page as a tab inside an X5 WebView and connects it to native back handling, login
 * codes, account changes and visibility events. onCreate runs handleArguments first, which fills
 * pageTag, delayTime and the download fields from the arguments Bundle and the URL's own
 * parameters, so onCreateView must come after it. onCreateView builds the views, configures the
 * WebView, and attaches the JumpLockWebViewClient and a WebJsBridge exposed as "JSObj". It then
 * schedules the first load through reloadHandler. Flags the page sets on the bridge
 * (interceptorBack, backDialogEnabled, resumePauseListening, userInfoListening) later decide what
 * the back buttons, lifecycle calls and broadcast receivers do. onDestroy destroys the WebView and
 * clears the listeners and handlers registered along the way.
 */
package com.lannevel.box.home.h5;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannevel.box.customview.NoNetWitheFrameLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.home.views.WithdrawView;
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
import java.util.Map;
import java.util.Set;

import com.gyf.immersionbar.ImmersionBar;
import app.core.JumpLockWebViewClient;
import app.core.ParamsProvider;
import app.core.StringUtils;
import app.core.UrlParamParser;
import app.core.UserAccountManager;
import app.core.WebJsBridge;
import app.core.Logger;
import app.core.NetworkUtils;

import org.json.JSONObject;

public class ScratchFragment extends BaseFragment implements ParamsProvider, View.OnClickListener,
        UserAccountManager.AccountListener {
    public NoNetWitheFrameLayout netFrameLayout;
    public ProgressBar progressBar = null;
    public View rootView;
    /**
     * Loaded only when pageTag is empty; otherwise onCreateView overwrites it with pageTag.
     */
    public String errorUrl = "http://static.example/video_app_test/loading_error/index.html";
    /**
     * Read from the URL's back_page parameter, so it becomes null when that parameter is absent.
     * Only the value "1" lets the top back button step back through WebView history.
     */
    public String backPage = "0";
    public String currentUrl;
    public String from = "";
    /**
     * -1 means no download options were given. It is set either from the "downloadTag" Bundle
     * extra or from the sdhzinfo JSON in the URL. When it is not -1, onCreateView installs a
     * download listener.
     */
    public int downloadTag = -1;
    public boolean schemeSupport = false;//是否支持scheme跳转  false: 不支持 true：支持
    public boolean installToOutSide = false;//是否直接安装到sd卡上   false：安装到内部存储 true: 安装到外部存储
    public String packageName = "";//包名
    public long timestamp;
    public final Handler mainHandler = new Handler();
    /**
     * True only for hide_title=1, which hides the whole title bar.
     */
    public boolean hideTitle = false;// 是否是hideTitle
    /**
     * True only for hide_title=2, which hides the title bar but shows the btn_back image instead.
     */
    public boolean hideTitleFlag = false;
    public ViewGroup webViewParent;
    /**
     * Delay in milliseconds before each reload message is handled; it defaults to 400 and comes
     * from the "delayTime" extra. A value of 0 or less makes onCreateView load the page
     * immediately instead.
     */
    public int delayTime = 400;
    public WxLoginReceiver wxLoginReceiver;
    public UserInfoReceiver userInfoReceiver;
    public WebJsBridge jsBridge;

    /**
     * Taken from the platform_url parameter and URL-decoded by handleArguments.
     */
    public String platformUrl;


    @Override
    public String getPageName() {
        return "p_scratch_tab";
    }

    /**
     * Dereferences rootView, so it needs onCreateView to have run. It gives a white status bar
     * with dark icons and lets ImmersionBar offset title_bar below the status bar.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarColor(R.color.white);
        helper.statusBarDarkFont(true);
        helper.titleBar(rootView.findViewById(R.id.title_bar));
        helper.init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before onCreateView, because the view setup reads pageTag, delayTime,
        // downloadTag and from.
        super.onCreate(savedInstanceState);
        Logger.d("WebViewFragmentTag", "handleArguments getArguments()=" + getArguments());
        handleArguments(getArguments());
    }

    /**
     * Does nothing while webView is null, which matters because setUserVisibleHint can call this
     * before any view exists. The script is wrapped by WebJsBridge.wrapInTryCatch so that a page
     * error stays inside the page. On KitKat and later it uses evaluateJavascript and only logs
     * the result; on older versions the wrapped string goes to loadUrl.
     */
    public final void runJs(final String js) {
        Logger.d("WebViewFragmentTag", "webviewLoadJs js=" + js);
        if (webView != null) {
            final String tryJs = WebJsBridge.wrapInTryCatch(js);
            Logger.d("WebViewFragmentTag", "webviewLoadJs tryJs js=" + js);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(tryJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String responseJson) {
                        Logger.d("WebViewFragmentTag", "webviewLoadJs responseJson =" + responseJson);
                    }
                });
            } else {
                webView.loadUrl(tryJs);
                Logger.d("WebViewFragmentTag", " mWebView.loadUrl(url);2>>>");
            }
        }
    }

    /**
     * These static accessors let the anonymous listeners and clients below reach fragment state
     * through an explicit instance. setCurrentUrl also returns the URL it stored.
     */
    public static String setCurrentUrl(ScratchFragment scratchFragment, String url) {
        scratchFragment.currentUrl = url;
        return url;
    }

    public static NoNetWitheFrameLayout getNetFrameLayout(ScratchFragment scratchFragment) {
        return scratchFragment.netFrameLayout;
    }

    public static ViewGroup getWebViewParent(ScratchFragment scratchFragment) {
        return scratchFragment.webViewParent;
    }

    public static String getBackPage(ScratchFragment scratchFragment) {
        return scratchFragment.backPage;
    }

    public static ProgressBar getProgressBar(ScratchFragment scratchFragment) {
        return scratchFragment.progressBar;
    }

    public static void showNewGameDialog(ScratchFragment scratchFragment) {
        scratchFragment.showNewGameDialog();
    }

    public static void runJs(ScratchFragment scratchFragment, String js) {
        scratchFragment.runJs(js);
    }

    public static long getTimestamp(ScratchFragment scratchFragment) {
        return scratchFragment.timestamp;
    }

    public static int getDownloadTag(ScratchFragment scratchFragment) {
        return scratchFragment.downloadTag;
    }

    /**
     * Handles only messages with what == 0, which are posted by the first load, the network_view
     * click and accountStateChange. It reloads pageTag only while the activity is alive and the
     * network is up. If the device is offline, the message is dropped, and recovery is left to the
     * refresh listener.
     */
    public Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (webView != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                if (msg.what == 0) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        webView.loadUrl(pageTag);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.d("WebViewFragmentTag", "from==" + from + "url=" + pageTag);

        // Uri.parse throws for a null pageTag, leaving uri null. hasUrlParam then returns false,
        // so every URL option below keeps its default.
        Uri uri = null;
        try {
            uri = Uri.parse(pageTag);
        } catch (Exception e) {
        }
        String hideTitleStr = "0";
        if (hasUrlParam(uri, "hide_navigation")) {
            if (pageTag.contains("#")) {
                Uri fragmentUri = Uri.parse(uri.getEncodedFragment());
                if (fragmentUri != null) {
                    hideTitleStr = fragmentUri.getQueryParameter("hide_navigation");
                }
            } else {
                hideTitleStr = uri.getQueryParameter("hide_navigation");
            }
        }
        Logger.d("WebViewFragmentTag", "hide_navigation==" + hideTitleStr);
        rootView = inflater.inflate(R.layout.fragment_scratch, container, false);
        netFrameLayout = rootView.findViewById(R.id.net_frame_layout);
        // Used when the network comes back: it hides the 404 view, shows the web container again
        // and reloads pageTag from the start.
        netFrameLayout.setRefreshListener(new NoNetWitheFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    Logger.d("devtag", "baseUrl=" + pageTag);
                    getNetFrameLayout(ScratchFragment.this).set404Visiable(false);
                    getWebViewParent(ScratchFragment.this).setVisibility(View.VISIBLE);
                    webView.loadUrl(pageTag);
                }
            }
        });

        // The WebView is created in code and fills web_view_parent, so every view-related field
        // refers to this single instance.
        webView = new X5BaseWebView(getActivity(), null);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webViewParent = rootView.findViewById(R.id.web_view_parent);
        webViewParent.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // A maximum of 100 matches the 0–100 values that onProgressChanged reports.
        progressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.webview_progressbar_color);
        progressBar.setProgressDrawable(drawable);
        // 控制webView的显示与隐藏
        refreshNetworkState();
        setupWithdrawView();
        // Steps back in history when backPage is "1" and history exists. Otherwise it steps back
        // only if the page set interceptorBack; in every other case the tap does nothing.
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("WebViewFragmentTag", "back onclick=" + (TextUtils.equals("1", backPage) && webView != null && webView.canGoBack()));
                if (TextUtils.equals("1", backPage) && webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }

                if (jsBridge != null && jsBridge.interceptorBack) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        });
        // Jump lock is turned off before the client is attached, so the first navigations are not
        // blocked.
        webViewClient.setJumpLocked(false);
        webView.setWebViewClient(webViewClient);
        jsBridge = new WebJsBridge(getActivity(), webView);
        // The page reaches the bridge as window.JSObj. Flags it sets there later steer the back
        // buttons and the calls to window.onResume, window.onPause and window.userInfoChange.
        webView.addJavascriptInterface(jsBridge, "JSObj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides once progress reaches 100. Only refreshNetworkState makes it
                // visible again.
                getProgressBar(ScratchFragment.this).setProgress(newProgress);
                if (newProgress == 100) {
                    getProgressBar(ScratchFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Installed only when download options exist, which is when downloadTag is not -1.
        if (downloadTag != -1) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimeTypes,
                                            long contentLength) {
                }
            });
        }
        // JavaScript, DOM storage, app cache and geolocation are enabled. The cache, database and
        // geolocation paths point to app-private directories (getDir mode 0), and the app cache
        // has no size limit. Zoom is disabled and the page uses a wide viewport.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Listens for two actions, but WxLoginReceiver reacts only to "wx_login". It is
        // unregistered in onDestroy.
        wxLoginReceiver = new WxLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_login");
        filter.addAction("action_refresh_user_info_state");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wxLoginReceiver, filter);
        Logger.d("WebViewFragmentTag", "url=" + pageTag);
        // After this branch, errorUrl equals pageTag whenever a URL was given. The initial load is
        // deferred by delayTime through reloadHandler, or done at once only while online when
        // delayTime is 0 or less.
        if (TextUtils.isEmpty(pageTag)) {
            webView.loadUrl(errorUrl);
        } else {
            errorUrl = pageTag;
            if (delayTime > 0) {
                Logger.d("WebViewFragmentTag", "delayTime > 0=");
                reloadHandler.sendEmptyMessageDelayed(0, delayTime);
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    webView.loadUrl(pageTag);
                }
            }
            // With a "#", UrlParamParser reads the parameters from the whole URL; without one, the
            // Uri query is used. Any exception leaves backPage, hideTitle and hideTitleFlag as
            // they were.
            Map<String, String> parseParams;
            try {
                if (pageTag.contains("#")) {
                    parseParams = UrlParamParser.parseParams(pageTag);
                    backPage = parseParams.get("back_page");
                    String stateStr = parseParams.get("update_account");
                    hideTitle = TextUtils.equals("1", parseParams.get("hide_title"));
                    hideTitleFlag = TextUtils.equals("2", parseParams.get("hide_title"));
                } else {
                    backPage = uri.getQueryParameter("back_page");
                    String stateStr = uri.getQueryParameter("update_account");
                    hideTitle = TextUtils.equals("1", uri.getQueryParameter("hide_title"));
                    hideTitleFlag = TextUtils.equals("2", uri.getQueryParameter("hide_title"));
                }
            } catch (Exception e) {

            }

            if (hideTitle) {
                rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
            }
            // With a bridge, it steps back through history only when interceptorBack is set and
            // history exists. Otherwise it shows the leave dialog if backDialogEnabled is set, or
            // finishes the activity. Without a bridge, it always finishes.
            final ImageView titleIV = rootView.findViewById(R.id.btn_back);
            titleIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jsBridge != null) {
                        if (jsBridge.interceptorBack) {
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                if (jsBridge.backDialogEnabled) {
                                    showNewGameDialog();
                                } else {
                                    getActivity().finish();
                                }
                            }
                        } else {
                            if (jsBridge.backDialogEnabled) {
                                showNewGameDialog();
                            } else {
                                getActivity().finish();
                            }
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            });
            // This runs after the hideTitle check, so it wins. With hide_title=2, hideTitle is
            // false and the bar is first shown, then this branch hides it and shows btn_back.
            if (!hideTitleFlag) {
                titleIV.setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
                titleIV.setVisibility(View.VISIBLE);
            }
            // Reached only when pageTag is non-empty; with an empty URL the bridge never receives
            // this fragment.
            jsBridge.setUserInfoListener(this);
        }
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
        // Paired with the removal in onDestroy. While registered, accountStateChange schedules a
        // reload.
        UserAccountManager.getInstance().addAccountListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the handlers are cleared. Clearing reloadHandler stops a
        // pending message from calling loadUrl on the destroyed view, since webView itself is not
        // set to null.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        UserAccountManager.getInstance().removeAccountListener(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxLoginReceiver);
        mainHandler.removeCallbacksAndMessages(null);
        reloadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("WebViewFragmentTag", "onResume");
        // window.onResume() is sent here only when the page asked for lifecycle calls through
        // resumePauseListening.
        if (jsBridge != null && jsBridge.resumePauseListening) {
            Logger.d("WebViewFragmentTag", "window.onResume()");
            runJs("window.onResume()");
        }
    }

    public JumpLockWebViewClient webViewClient = new JumpLockWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = false;
            System.currentTimeMillis();
            getTimestamp(ScratchFragment.this);
            if (getDownloadTag(ScratchFragment.this) != -1) {
                if (url != null && ((url.endsWith(".apk") || url.contains(".apk?")) && url.startsWith("http"))) {
                    override = true;
                }
            }
            if (url != null && (url.endsWith(".apk") || url.contains(".apk?"))) {
                override = true;
            }
            if (!override) {
                setCurrentUrl(ScratchFragment.this, url);
            }
            return override;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * A null Bundle leaves every field at its default. If the URL carries a non-empty sdhzinfo
     * parameter, the download fields come from its JSON and pageTag is rewritten; otherwise they
     * come from the matching extras.
     */
    public final void handleArguments(Bundle bundle) {
        if (bundle != null) {
            pageTag = bundle.getString("url");
            Logger.d("WebViewFragmentTag", "handleArguments url=" + pageTag);
            delayTime = bundle.getInt("delayTime", 400);
            bundle.getString("tabkey");
            Uri uri = null;
            try {
                uri = Uri.parse(pageTag);
            } catch (Exception e) {

            }

            if (hasUrlParam(uri, "sdhzinfo")) {
                pageTag = resolveSdhzInfo(pageTag);
            } else {
                downloadTag = bundle.getInt("downloadTag", -1);
                packageName = bundle.getString("packageName");
                schemeSupport = bundle.getBoolean("schemeSupport", false);
                installToOutSide = bundle.getBoolean("installToOutSide", false);
            }
            String extra = null;
            // extra_params is read the same way as the other options: from the whole URL when it
            // has a "#", otherwise from the query.
            if (hasUrlParam(uri, "extra_params")) {
                if (pageTag.contains("#")) {
                    Map<String, String> parseParams = UrlParamParser.parseParams(pageTag);
                    extra = parseParams.get("extra_params");
                } else {
                    extra = uri.getQueryParameter("extra_params");
                }
            }

            if (hasUrlParam(uri, "platform_url")) {
                if (pageTag.contains("#")) {
                    Uri fragmentUri = Uri.parse(uri.getEncodedFragment());
                    if (fragmentUri != null) {
                        platformUrl = fragmentUri.getQueryParameter("platform_url");
                    }
                } else {
                    platformUrl = uri.getQueryParameter("platform_url");
                }
                if (!TextUtils.isEmpty(platformUrl)) {
                    try {
                        platformUrl = URLDecoder.decode(platformUrl);
                    } catch (Exception e) {

                    }
                }
            }
            String reward = bundle.getString("reward");
            from = bundle.getString("from");
            String coin = bundle.getString("extraInfo");
            String customHeadForAD = bundle.getString("url_prefix");
            bundle.getString("title");
            bundle.getString("description");
            bundle.getString("ad_id");
        }
    }

    /**
     * Title and message come from the bridge and are rendered as HTML only when non-empty;
     * otherwise the layout's own text stays. Close only dismisses the dialog, while OK dismisses
     * it and finishes the activity.
     */
    public final void showNewGameDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_new_game, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        if (jsBridge != null) {
            if (StringUtils.isNotEmpty(jsBridge.backDialogMsg)) {
                tvMsg.setText(Html.fromHtml(jsBridge.backDialogMsg));
            }
            if (StringUtils.isNotEmpty(jsBridge.backDialogTitle)) {
                tvTitle.setText(Html.fromHtml(jsBridge.backDialogTitle));
            }
        }
        dialog.setContentView(view);
        dialog.findViewById(R.id.btn_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                        getActivity().finish();
                    }
                });
        dialog.show();
    }

    /**
     * Whether a "#" is present is checked on pageTag, not on uri; uri is used only when there is
     * no "#". An empty value counts as absent, so "?a=" gives false for "a". A null pageTag or uri
     * throws, is caught and also gives false.
     */
    public final boolean hasUrlParam(Uri uri, String paramName) {
        try {
            String result = "";
            if (pageTag.contains("#")) {
                Map<String, String> map = UrlParamParser.parseParams(pageTag);
                result = map.get(paramName);
            } else {
                result = uri.getQueryParameter(paramName);
            }
            Logger.d("WebViewFragmentTag---urlContainerParam", "result----" + result);
            return !TextUtils.isEmpty(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final String resolveSdhzInfo(String url) {
        if (!TextUtils.isEmpty(url)) {
            Logger.d("WebViewFragmentTag---handlerUrl 111-----", "url----" + url);
            Uri uri = Uri.parse(url);
            String sdhzinfo = "";
            if (url.contains("#")) {
                Map<String, String> map = UrlParamParser.parseParams(url);
                sdhzinfo = map.get("sdhzinfo");
            } else {
                sdhzinfo = uri.getQueryParameter("sdhzinfo");
            }
            if (!TextUtils.isEmpty(sdhzinfo)) {
                try {
                    JSONObject jb = new JSONObject(sdhzinfo);
                    downloadTag = jb.optInt("downloadTag", -1);
                    packageName = jb.optString("packageName");
                    installToOutSide = jb.optBoolean("installToOutSide", false);
                    schemeSupport = jb.optBoolean("schemeSupport", false);
                    Logger.d("WebViewFragmentTag---handlerUrl 222-----", "downloadTag----" + downloadTag + "   packageName=" +
                            packageName + "   installToOutSide=" + installToOutSide + "   schemeSupport=" + schemeSupport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uri = replaceQueryParam(uri, "sdhzinfo", "");
                Logger.d("WebViewFragmentTag---handlerUrl 333-----", "url----" + uri.toString());
                url = uri.toString();
            }
        }
        return url;
    }

    /**
     * Only a non-empty code from a "wx_login" broadcast reaches the page, and only once a bridge
     * exists.
     */
    public class WxLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("wx_login".equals(intent.getAction())) {
                if (jsBridge != null) {
                    String code = intent.getStringExtra("code");
                    Logger.d("wxtag", ">>>code " + code);
                    if (StringUtils.isNotEmpty(code)) {
                        // quote the code so it stays a plain JS string literal
                        runJs(ScratchFragment.this, "window.getWXCode(" + JSONObject.quote(code) + ")");
                    }
                }
            }
        }
    }

    public final void setupWithdrawView() {
        WithdrawView withdrawView = rootView.findViewById(R.id.withdraw_layout);
        withdrawView.setLayoutBackground(R.drawable.title_bar_bg_2);
        withdrawView.setAmountTextColor("#ff43474d");
    }


    /**
     * Returns early when the views are not created yet, since setUserVisibleHint may call this
     * before onCreateView. When online, it makes the progress bar visible again, and the bar stays
     * visible until the next load reaches 100.
     */
    public final void refreshNetworkState() {
        if (netFrameLayout == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            netFrameLayout.set404Visiable(true);
            progressBar.setVisibility(View.GONE);
            webViewParent.setVisibility(View.GONE);
        } else {
            netFrameLayout.set404Visiable(false);
            progressBar.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds only the query part; the path and fragment stay the same. Each name appears once
     * with its first value, so "?a=1&a=2&k=x" with key k and value "" becomes "?a=1&k=". An
     * exception partway through returns whatever was appended up to that point.
     */
    public final Uri replaceQueryParam(Uri uri, String key, String value) {

        Uri.Builder buildUpon = uri.buildUpon().clearQuery();
        try {
            Set<String> queryParameters = uri.getQueryParameterNames();
            for (String s : queryParameters) {
                String temp = "";
                if (s.equals(key)) {
                    temp = value;
                } else {
                    temp = uri.getQueryParameter(s);
                }
                buildUpon.appendQueryParameter(s, temp);
            }
        } catch (Exception ex) {
        }
        return buildUpon.build();
    }
    @Override
    public void onClick(View view) {
        // Pending reload messages are removed before a new one is posted, so repeated taps produce
        // only one reload.
        if (view.getId() == R.id.network_view) {
            refreshNetworkState();
            reloadHandler.removeCallbacksAndMessages(null);
            reloadHandler.sendEmptyMessageDelayed(0, delayTime);
        }
    }

    /**
     * Lets the page show or hide the btn_back image through the ParamsProvider interface.
     */
    @Override
    public void setTitleImageVisible(boolean visible) {
        ImageView imageView = rootView.findViewById(R.id.btn_back);
        if(imageView != null){
            if(visible){
                imageView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("TAG", "isVisibleToUser");
        // Unlike onResume, this sends window.onResume() or window.onPause() without checking
        // resumePauseListening. runJs skips the call while webView is null.
        if (isVisibleToUser) {
            runJs("window.onResume()");
        } else {
            runJs("window.onPause()");
        }

        if (isVisibleToUser){
            refreshNetworkState();
            UserAccountManager.getInstance().updateUserInfo();
        }
    }

    @Override
    public void accountStateChange() {
        // Earlier pending messages are not removed here, so several account changes in a row can
        // queue several reloads.
        reloadHandler.sendEmptyMessageDelayed(0, delayTime);
    }

    @Override
    public void updateAccountInfo() {

    }

    /**
     * 注册个人信息改变的广播
     */
    @Override
    public void registerUserInfoListener() {
        // The null check keeps repeated requests from registering more than one receiver.
        if (userInfoReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_refresh_user_info_state");
            userInfoReceiver = new UserInfoReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userInfoReceiver, filter);
        }

    }

    public class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("TAG", "MsgReceiver action" + intent.getAction());
            if (StringUtils.equals("action_refresh_user_info_state", intent.getAction())) {
                // window.userInfoChange() runs only after the page set userInfoListening on the
                // bridge.
                if (jsBridge != null && jsBridge.userInfoListening) {
                    runJs(ScratchFragment.this, "window.userInfoChange()");
                }
            }
        }
    }

    /**
     * 取消注册个人信息改变的广播
     */
    @Override
    public void unRegisterUserInfoListener() {
        // The field is reset to null so that a later registerUserInfoListener call can register
        // the receiver again.
        if (userInfoReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
    }
}
