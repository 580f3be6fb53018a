package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** The device-info service's three ids. */
public interface IdService extends IInterface {
    String getPrimaryId() throws RemoteException;

    String getSecondaryId() throws RemoteException;

    String getTertiaryId() throws RemoteException;
}
