package app.core;

import android.os.IBinder;

/** Turns a bound service's binder into an IPackageIdService: the binder itself when local, else a RemoteServiceProxy. */
public final class PackageIdServiceStub {
    public static IPackageIdService asInterface(IBinder binder) {
        if (binder == null) return null;
        if (binder instanceof IPackageIdService) return (IPackageIdService) binder;
        return new RemoteServiceProxy(binder);
    }

    /** The service that answers when a transaction is not handled. */
    public static IPackageIdService getDefaultImpl() {
        return RemoteServiceProxy.sDefaultImpl;
    }
}
