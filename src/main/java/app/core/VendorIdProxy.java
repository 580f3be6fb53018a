package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy of the vendor id services that have no proxy of their own: each call writes the descriptor and its
 * string argument, transacts the call's code (in declaration order from 1, as AIDL numbers them) and reads a string.
 */
final class VendorIdProxy implements IIdentifierService, IdentityService, IdService, IChannelService {
    private final IBinder remote;
    private final String descriptor;

    VendorIdProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() { return remote; }

    private String call(int code, String arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (arg != null) data.writeString(arg);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override public String getPrimaryId() throws RemoteException { return call(1, null); }

    @Override public String getPrimaryId(String packageName) throws RemoteException { return call(1, packageName); }

    @Override public String getSecondaryId() throws RemoteException { return call(2, null); }

    @Override public String getTertiaryId() throws RemoteException { return call(3, null); }

    @Override public String getTertiaryId(String packageName) throws RemoteException { return call(3, packageName); }

    @Override public String getId() throws RemoteException { return call(1, null); }

    @Override public void release() throws RemoteException { call(2, null); }
}
