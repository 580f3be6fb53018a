package app.core;

import android.content.Context;

/** Reads the device's advertising id from Google Play services when the device has them. */
public final class IdentifierManager {
    private final Context context;

    private IdentifierManager(Context context) {
        this.context = context;
    }

    public static IdentifierManager getInstance(Context context) {
        return new IdentifierManager(context.getApplicationContext());
    }

    /** The advertising id, or "" without Play services; call it off the main thread. */
    public String getAdvertisingId() {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Object id = info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
