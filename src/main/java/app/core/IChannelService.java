package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A vendor id service with one id, released after reading. */
public interface IChannelService extends IInterface {
    String getId() throws RemoteException;

    void release() throws RemoteException;
}
