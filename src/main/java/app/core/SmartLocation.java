package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location fixes from Android's LocationManager (GPS and network providers) for the web page.
 * One provider per process: newRequest() builds a request on it, stop() and release() end it.
 */
public class SmartLocation {
    @SuppressLint("StaticFieldLeak")
    public static SmartLocation instance;
    public final Provider provider;

    public SmartLocation(Context context) {
        provider = new Provider(context.getApplicationContext());
    }

    public static synchronized SmartLocation getInstance(Context context) {
        if (instance == null) {
            instance = new SmartLocation(context);
        }
        return instance;
    }

    public Builder newRequest() {
        return new Builder();
    }

    public Provider getProvider() {
        return provider;
    }

    public class Builder {
        public boolean started;
        public LocationCallback callback;

        public Builder start() {
            started = true;
            if (callback != null) {
                provider.start(callback);
            }
            return this;
        }

        public Builder requestUpdates(LocationCallback callback) {
            this.callback = callback;
            if (started) {
                provider.start(callback);
            }
            return this;
        }

        public void stop() {
            provider.release();
        }
    }

    public static class Provider implements LocationListener {
        public final LocationManager manager;
        public LocationCallback callback;

        public Provider(Context context) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        // The last known fix is reported at once, then each new one; callers hold the permission.
        @SuppressLint("MissingPermission")
        public void start(LocationCallback callback) {
            release();
            this.callback = callback;
            if (manager == null) {
                return;
            }
            Location last = null;
            for (String name : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!manager.getAllProviders().contains(name) || !manager.isProviderEnabled(name)) {
                    continue;
                }
                manager.requestLocationUpdates(name, 1000, 0, this, Looper.getMainLooper());
                Location known = manager.getLastKnownLocation(name);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                onLocationChanged(last);
            }
        }

        public void release() {
            callback = null;
            if (manager != null) {
                manager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationUpdated(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
