package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

/** Helpers of the video ad SDK. */
public final class AdUtils2 {
    public static void log(String message) {
        Log.d("VideoAdManager", String.valueOf(message));
    }

    /** The store app the creative names when it is installed, else "". */
    public static String getAppStore(Context context, String storePackage) {
        if (context == null || TextUtils.isEmpty(storePackage)) return "";
        try {
            context.getPackageManager().getPackageInfo(storePackage, 0);
            return storePackage;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
