/*
 * Hosts a full-screen X5 web view that loads the URL passed in the launch intent and exposes a
 * JavaScript bridge to the page as "JSObj". startWebViewActivity builds that intent. onCreate asks
 * for phone-state and location permissions, builds the web view, configures it and then posts
 * loadUrlTask to load the page 100 ms later. Each of the three permission callbacks calls
 * requestLocation, which saves a location fix into preferences only when both location permissions
 * are held. onPause and onResume forward lifecycle events to the page through evaluateJs when the
 * bridge's resumePauseListening flag is set.
 */
package com.lannevel.box.x5Webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.box.base.AppBoxBaseActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.video.msss.R;

import java.util.Map;

import msss.InviteDialogHelper;
import app.core.LocationCallback;
import app.core.Logger;
import app.core.LoginHelper;
import app.core.OnPermissionDenied;
import app.core.OnPermissionFailed;
import app.core.OnPermissionGranted;
import app.core.PermissionHandler;
import app.core.PermissionUtils;
import app.core.PrefsHelper;
import app.core.SmartLocation;
import app.core.UrlParamParser;
import app.core.WebJsBridge;

public class X5WebViewSimpleActivity extends AppBoxBaseActivity {

    /**
     * Parameter name that startWebViewActivity looks for, either in the normal query string or
     * among the parameters UrlParamParser finds in a URL containing '#'.
     */
    public static String screenDirectionKey = "screenDirection";

    /**
     * Created in onCreate after initWebView, because it needs the web view. onPause and onResume
     * read it without a null check, so they rely on onCreate having run.
     */
    public WebJsBridge jsInterface;


    public X5BaseWebView webView;
    /**
     * Container found in initWebView. The code-built web view is added to it, filling it in both
     * directions.
     */
    public ViewGroup webViewParent;//webview 父布局

    /**
     * Read from the "baseUrl" intent extra in onCreate. It stays null if the extra is absent, and
     * loadUrlTask loads it as is.
     */
    public String baseUrl;


    /**
     * The same array is requested in initPermissions and passed to reportDeniedPermissions when
     * the request fails or is denied.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Links the request made in initPermissions to the three annotated callbacks below.
     */
    public static final int BASIC_PERMISSION_REQUEST_CODE = 110;

    @Override
    public String getPageId() {
        return "p_webview";
    }


    /**
     * Called when the user has chosen not to be asked again. It shows a dialog, still tries for a
     * location (that call returns early if location is not granted) and reports the refusal with
     * true.
     */
    @OnPermissionFailed(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionNeverAskAgain() {
        Logger.log("kwinter","OnMPermissionNeverAskAgain");
        InviteDialogHelper.showPermissionNeverAskDialogWithText(this, getResources().getString(R.string.dialog_permission_main_content)).show();
        requestLocation();
        LoginHelper.reportDeniedPermissions(true, permissions);
    }

    /**
     * Plain denial: it tries for a location anyway and reports the refusal with false, unlike the
     * never-ask-again case.
     */
    @OnPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionDenied() {
        Logger.log("kwinter","OnMPermissionDenied");
        requestLocation();
        LoginHelper.reportDeniedPermissions(false, permissions);
    }

    @OnPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionGranted() {
        Logger.log("kwinter","requestLocationFailed OnMPermissionNeverAskAgain");
        requestLocation();
    }

    /**
     * Hook that lets callers add extras or flags after "baseUrl" is set and before the activity
     * starts.
     */
    public interface IntentConfigurer {
        void configure(Intent intent);
    }

    public static void startWebViewActivity(Context context, String baseUrl) {
        startWebViewActivity(context, baseUrl, null);
    }

    /**
     * The orientation lookup is wrapped in a catch-all, so a null or malformed URL just leaves
     * screenOri unchanged and the activity still starts.
     */
    public static void startWebViewActivity(Context context, String baseUrl, IntentConfigurer intentConfigurer) {
        Logger.log("X5WebViewSimpleActivity","baseUrl="+baseUrl);
        String screenOri="";
        try {
            Uri ori = Uri.parse(baseUrl);
            // With '#', a value after the fragment marker, for example
            // "…#/page?screenDirection=1", would not be in the URI's query part. So the whole
            // string goes through UrlParamParser instead.
            if(baseUrl.contains("#")){
                Map<String, String> map = UrlParamParser.parseParams(baseUrl);
                screenOri = map.get(screenDirectionKey);
            }else{
                screenOri = ori.getQueryParameter(screenDirectionKey);
            }
        } catch (Exception e) {
        }
        Logger.log("X5WebViewSimpleActivity","screenOri="+screenOri);

        Intent intent = new Intent(context, X5WebViewSimpleActivity.class);
        intent.putExtra("baseUrl", baseUrl);
        // Runs after the "baseUrl" extra is written, so a configurer can overwrite it.
        if (intentConfigurer != null) {
            intentConfigurer.configure(intent);
        }

        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Closes the activity right away instead of stepping back through the page history.
        finish();
    }

    public Handler handler = new Handler();
    /**
     * Posted from onCreate on the main-thread handler. It drops any back-stack entries and then
     * loads baseUrl.
     */
    public Runnable loadUrlTask = new Runnable() {
        @Override
        public void run() {
            Logger.log("handleMessage", baseUrl);
            webView.clearHistory();
            webView.loadUrl(baseUrl);
        }
    };
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("setLoadProgress", "oncreate----");
        setContentView(R.layout.activity_webview);
        // The permission results arrive later through the annotated callbacks, so the web view
        // setup below does not wait for them.
        initPermissions();
        this.baseUrl = getIntent().getStringExtra("baseUrl");
        initWebView();
        Logger.log("setLoadProgress", "oncreate----");
        // This must follow initWebView, which creates the webView the bridge wraps.
        jsInterface = new WebJsBridge(X5WebViewSimpleActivity.this, webView);
        webView.addJavascriptInterface(jsInterface, "JSObj");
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
        // The app cache, databases and geolocation data each go under a private app directory;
        // getDir mode 0 is Context.MODE_PRIVATE.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // -1 is WebSettings.LOAD_DEFAULT: the cache is used according to normal HTTP caching
        // rules.
        webSettings.setCacheMode(-1);
        // The load is deferred by 100 ms so it runs after onCreate has returned.
        handler.postDelayed(loadUrlTask, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is only forwarded when the page has turned on resumePauseListening through the
        // bridge.
        if (jsInterface.resumePauseListening) {
            evaluateJs("window.onPause()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jsInterface.resumePauseListening) {
            evaluateJs("window.onResume()");
        }
    }

    // 初始化webview基本信息
    public final void initWebView() {

        // The web view is built in code rather than inflated, then attached to web_view_parent
        // below.
        webView = new X5BaseWebView(this, null);

        webView.setDrawingCacheEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        // Each override only delegates to super, so the default chrome behaviour applies.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView arg0, String arg1,
                                       String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });

        // The layout must contain web_view_parent and webview_back, or the lookups return null and
        // this setup throws.
        webViewParent = (ViewGroup) findViewById(R.id.web_view_parent);
        webViewParent.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });

    }

    public final void initPermissions(){
        PermissionHandler handler = PermissionHandler.create(this);
        handler.setRequestCode(BASIC_PERMISSION_REQUEST_CODE);
        handler.setPermissions(permissions);
        handler.request();


    }


    /**
     * The check asks for both fine and coarse location; if either is missing, nothing is requested
     * or stored.
     */
    public final void requestLocation() {
        Logger.log("SmartLocation","requestLocation");
        // skip when either location permission is still missing
        if (PermissionUtils.filterDenied(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).size() > 0) {
            return;
        }
        try {
            // Any exception while starting the request is logged and swallowed, so the permission
            // callbacks never fail.
            SmartLocation.Builder builder = SmartLocation.getInstance(this).newRequest();
            builder.start();
            builder.requestUpdates(new LocationCallback() {
                @Override
                public void onLocationUpdated(Location location) {
                    Logger.log("SmartLocation", "onLocationUpdated location=" + location);
                    if (location != null) {
                        double mLatitude = location.getLatitude();
                        double mLongitude = location.getLongitude();
                        double mAccuracy = location.getAccuracy();
                        double mGeotime = location.getTime();
                        // Both coordinates must be non-zero: a fix with latitude 0.0 and longitude
                        // 12.5 is not stored, which drops unset zero fixes.
                        if (mLatitude != 0.0 && mLongitude != 0) {
                            Logger.log("SmartLocation", "onLocationUpdated mLatitude="+mLatitude + "   mLongitude="+mLongitude+"mAccuracy="+mAccuracy+"mGeotime="+mGeotime);
                            // Values are saved as decimal strings built by concatenation in
                            // "file_user_data". The time is a double of epoch milliseconds, so it
                            // prints in a form like "1.7E12".
                            PrefsHelper.putString("file_user_data",
                                    "location_latitude", mLatitude + "");
                            PrefsHelper.putString("file_user_data",
                                    "location_longitude", mLongitude + "");
                            PrefsHelper.putString("file_user_data",
                                    "location_accuracy", mAccuracy + "");
                            PrefsHelper.putString("file_user_data",
                                    "location_time", mGeotime + "");
                        }
                    }

                    // Stopping after the first callback makes this a one-shot request; stop and
                    // release go through the shared SmartLocation instance, and a failure is only
                    // printed.
                    try {
                        SmartLocation.getInstance(X5WebViewSimpleActivity.this).newRequest().stop();
                        SmartLocation.getInstance(X5WebViewSimpleActivity.this).getProvider().release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.log("SmartLocation", "requestLocation error:" + e.getMessage());
        }

    }
    /**
     * The script is wrapped by WebJsBridge.wrapInTryCatch before it runs. Nothing happens while
     * webView is null.
     */
    public final void evaluateJs(String js) {
        Logger.log("X5WebViewSimpleActivity", "webviewLoadJs js=" + js);
        if (webView != null) {
            String tryJs = WebJsBridge.wrapInTryCatch(js);
            Logger.log("X5WebViewSimpleActivity", "webviewLoadJs tryJs js=" + js);
            // From KitKat onward, evaluateJavascript runs the script and its result is only
            // logged; older devices get the wrapped string through loadUrl instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(tryJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.log("X5WebViewSimpleActivity", "webviewLoadJs responseJson =" + value);
                    }
                });
            } else {
                webView.loadUrl(tryJs);
            }
        }
    }

}
