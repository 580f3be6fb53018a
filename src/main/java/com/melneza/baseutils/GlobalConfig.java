package com.melneza.baseutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import app.core.ContextHolder2;
import app.core.UserAgent;

/** Facts about this installation: device id, channel, version, package and the HTTP user agent. */
public final class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public String userAgent = UserAgent.getUserAgent();
    private String deviceId;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ContextHolder2.getInstance().getAppContext();
    }

    /** ANDROID_ID, or else a random id kept in the prefs file "global_config". */
    @SuppressLint("HardwareIds")
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            Context context = context();
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
                id = prefs.getString("device_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("device_id", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    /** The channel the package was built for: meta-data "CHANNEL" of the application, or "". */
    public String getChannelName() {
        try {
            Context context = context();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData != null ? info.metaData.getString("CHANNEL") : null;
            return channel != null ? channel : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getVersionName() {
        try {
            Context context = context();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPackageName() {
        return context().getPackageName();
    }
}
