package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A vendor id service that hands out three ids. */
public interface IIdentifierService extends IInterface {
    String getPrimaryId() throws RemoteException;

    String getSecondaryId() throws RemoteException;

    String getTertiaryId() throws RemoteException;
}
