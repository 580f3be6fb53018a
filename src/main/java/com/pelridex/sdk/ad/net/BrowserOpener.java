package com.pelridex.sdk.ad.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserOpener {
    public static final String[] browserPackages = {"com.android.browser", "org.mozilla.firefox", "com.tencent.mtt",
            "com.baidu.searchbox", "com.baidu.searchbox.lite", "com.baidu.hao123",
            "com.UCMobile", "com.qihoo.browser", "com.ijinshan.browser_fast", "sogou.mobile.explorer", "mixiaba.com.Browser"};

    public static void openUrl(Context context, String url) {
        startWithBrowser(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Tries the installed browsers starting at a random one, then falls back to the system chooser.
    private static void startWithBrowser(Context context, Intent intent) {
        int startIdx = (int) (Math.random() * browserPackages.length);

        for (int i = 0; i < browserPackages.length; i++) {
            int idx = (i + startIdx) % browserPackages.length;
            if (ProcessUtils.isAppInstalled(context, browserPackages[idx])) {
                String selected = browserPackages[idx];
                try {
                    intent.setPackage(selected);
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                }
            }
        }

        intent.setPackage(null);
        intent.setFlags(268435456);
        context.startActivity(intent);
    }
}
