// Stand-in for the ADX ad SDK's com.lannevel.adx.sdk.tracker.report.util.BLogger (outside code): the SDK's log, on android.util.Log.
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
