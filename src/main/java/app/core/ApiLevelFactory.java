package app.core;

import android.content.Context;
import android.os.Build;

public final class ApiLevelFactory {
    public static DeviceHelper create(Context context, ConfigListener listener) {
        DeviceHelper helper;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            helper = new LegacyDeviceHelper(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            helper = new MidDeviceHelper(context);
        } else {
            helper = new ModernDeviceHelper(context);
        }
        helper.setListener(listener);
        return helper;
    }
}
