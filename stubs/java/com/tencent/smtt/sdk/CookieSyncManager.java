// Stand-in for the Tencent X5 (TBS) SDK's com.tencent.smtt.sdk.CookieSyncManager (not served): sync flushes android's CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) instance = new CookieSyncManager();
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called first");
        return instance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
