package app.core;

import android.location.Location;

public interface LocationCallback {
    void onLocationUpdated(Location location);
}
