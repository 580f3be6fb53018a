// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.export.external.interfaces.WebResourceResponse (not served): wraps android's.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    public final android.webkit.WebResourceResponse response;

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }
}
