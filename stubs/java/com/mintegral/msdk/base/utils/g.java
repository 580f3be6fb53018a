// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.utils.g (not served): its log.
package com.mintegral.msdk.base.utils;

import android.util.Log;

public class g {
    public static void a(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void a(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
