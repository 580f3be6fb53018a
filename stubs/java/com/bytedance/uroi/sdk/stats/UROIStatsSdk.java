// Stand-in for the ByteDance U-ROI stats SDK's com.bytedance.uroi.sdk.stats.UROIStatsSdk (not served): takes the
// calls and sends nothing; ad events are logged when debug is on.
package com.bytedance.uroi.sdk.stats;

import android.content.Context;
import android.util.Log;

import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;

public class UROIStatsSdk {
    private static boolean debug;

    public static void init(Context context, String appKey) {
    }

    public static void openDebug(boolean on) {
        debug = on;
    }

    public static void onAdEvent(UROIAdEvent event) {
        if (debug) Log.d("UROI", String.valueOf(event));
    }
}
