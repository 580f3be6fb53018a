package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's name and the keys and links configured for this build in the application's meta-data. */
public final class AdSlotIds {
    private AdSlotIds() {
    }

    public static String getAppName() {
        Context context = ContextHolder2.getInstance().getAppContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static String metaData(String key) {
        Context context = ContextHolder2.getInstance().getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPrivacyUrl() {
        return metaData("PRIVACY_URL");
    }

    public static String getUserAgreementUrl() {
        return metaData("USER_AGREEMENT_URL");
    }

    public static String getTtAppKey() {
        return metaData("TT_APP_KEY");
    }

    public static String getYmbAppKey() {
        return metaData("YMB_APP_KEY");
    }

    public static String getGdtAppKey() {
        return metaData("GDT_APP_KEY");
    }

    public static String getSmbAppKey() {
        return metaData("SMB_APP_KEY");
    }
}
