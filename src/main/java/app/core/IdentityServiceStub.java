package app.core;

import android.os.IBinder;

/** Turns a bound service's binder into a IdentityService: the binder itself when local, else a proxy. */
public final class IdentityServiceStub {
    public static IdentityService asInterface(IBinder binder) {
        if (binder == null) return null;
        if (binder instanceof IdentityService) return (IdentityService) binder;
        return new VendorIdProxy(binder, IdentityService.class.getName());
    }
}
