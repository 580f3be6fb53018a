/*
 * Binder interface giving the tracking-limit flag and advertising and tracking identifiers,
 * globally or per package name.
 */
package app.core;

import android.os.IInterface;

public interface IdentifierService extends IInterface {

    boolean isTrackingLimited();

    String getAdvertisingId();

    String getAdvertisingIdFor(String packageName);

    String getTrackingId();

    String getTrackingIdFor(String packageName);
}
