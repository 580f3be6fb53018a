// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.WebChromeClient (not served): the callbacks that WebView hands on from android.webkit.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
