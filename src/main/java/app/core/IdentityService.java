package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A vendor id service whose first and third ids are per package. */
public interface IdentityService extends IInterface {
    String getPrimaryId(String packageName) throws RemoteException;

    String getSecondaryId() throws RemoteException;

    String getTertiaryId(String packageName) throws RemoteException;
}
