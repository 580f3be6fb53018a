// Stand-in for the WN ad SDK's com.pelridex.sdk.WNAdSdk (outside code, not in any registry): the SDK's context,
// channel and app id (the app's own) and its debug switch (off).
package com.pelridex.sdk;

import android.content.Context;

import org.litepal.LitePalApplication;

public class WNAdSdk {
    public static Context getContext() {
        return LitePalApplication.getContext();
    }

    public static String getChannel() {
        return "";
    }

    public static String getAppId() {
        Context c = getContext();
        return c == null ? "" : c.getPackageName();
    }

    public static boolean isDebug() {
        return false;
    }
}
