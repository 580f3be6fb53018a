/*
 * Binder interface reading an enabled flag and install, session, app and device ids.
 */
package app.core;

import android.os.IInterface;

public interface IRemoteService extends IInterface {

    boolean isEnabled();

    String getInstallId();

    String getSessionId();

    String getAppId();

    String getDeviceId();
}
