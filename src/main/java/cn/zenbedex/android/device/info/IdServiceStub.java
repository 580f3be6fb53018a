package cn.zenbedex.android.device.info;

import android.os.IBinder;

/** Turns a bound service's binder into an IdService: the binder itself when local, else an IdServiceProxy. */
public final class IdServiceStub {
    public static IdService asInterface(IBinder binder) {
        if (binder == null) return null;
        if (binder instanceof IdService) return (IdService) binder;
        return new IdServiceProxy(binder);
    }
}
