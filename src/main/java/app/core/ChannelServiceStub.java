package app.core;

import android.os.IBinder;

/** Turns a bound service's binder into a IChannelService: the binder itself when local, else a proxy. */
public final class ChannelServiceStub {
    public static IChannelService asInterface(IBinder binder) {
        if (binder == null) return null;
        if (binder instanceof IChannelService) return (IChannelService) binder;
        return new VendorIdProxy(binder, IChannelService.class.getName());
    }
}
