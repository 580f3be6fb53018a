package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Turns a bound service's binder into an IRemoteService: its local interface when in process, else a proxy. */
public final class StubAdapter {
    private static final String DESCRIPTOR = IRemoteService.class.getName();

    public static IRemoteService asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IRemoteService) return (IRemoteService) local;
        return new Proxy(binder);
    }

    /** Transacts each call with its code in declaration order from 1, as AIDL numbers them; a dead binder gives null. */
    private static final class Proxy implements IRemoteService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() { return remote; }

        private Object call(int code, boolean flag) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return flag ? (Object) (reply.readInt() != 0) : reply.readString();
            } catch (RemoteException e) {
                return null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override public boolean isEnabled() { return Boolean.TRUE.equals(call(1, true)); }

        @Override public String getInstallId() { return (String) call(2, false); }

        @Override public String getSessionId() { return (String) call(3, false); }

        @Override public String getAppId() { return (String) call(4, false); }

        @Override public String getDeviceId() { return (String) call(5, false); }
    }
}
