package app.core;

import android.os.IBinder;

/** Turns a bound service's binder into a IIdentifierService: the binder itself when local, else a proxy. */
public final class IdentifierServiceStub {
    public static IIdentifierService asInterface(IBinder binder) {
        if (binder == null) return null;
        if (binder instanceof IIdentifierService) return (IIdentifierService) binder;
        return new VendorIdProxy(binder, IIdentifierService.class.getName());
    }
}
