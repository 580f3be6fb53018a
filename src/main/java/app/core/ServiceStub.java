package app.core;

import android.os.IBinder;

/** Turns a bound service's binder into a IdService: the binder itself when local, else a proxy. */
public final class ServiceStub {
    public static IdService asInterface(IBinder binder) {
        if (binder == null) return null;
        if (binder instanceof IdService) return (IdService) binder;
        return new VendorIdProxy(binder, IdService.class.getName());
    }
}
