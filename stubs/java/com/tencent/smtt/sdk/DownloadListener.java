// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.DownloadListener (not served).
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
