package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The video ad SDK's setup: the activity it works with and the device's advertising id. */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public WeakReference<Activity> contextRef = new WeakReference<>(null);
    public String advertisingId = "";

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
