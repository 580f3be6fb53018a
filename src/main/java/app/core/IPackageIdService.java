package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A vendor id service reached through RemoteServiceProxy. */
public interface IPackageIdService extends IInterface {
    String getToken() throws RemoteException;

    String getTokenById(String partnerKey) throws RemoteException;

    String getTokenByKey(String partnerKey) throws RemoteException;
}
