// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.ad.AdxHelper (outside code): whether the device's network goes through a proxy.
package com.lannevel.adx.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

public class AdxHelper {
    public static boolean isWifiProxy(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
