// Stand-in for the ByteDance AppLog SDK's com.bytedance.applog.AppLog (not served): takes the start call and
// sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config.getAppId() + " channel " + config.getChannel());
    }
}
