package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binds a service class, wraps its binder and registers a callback with it once it is connected. */
public abstract class ServiceConnectionBase<CB extends Binder, S extends IInterface> implements ServiceConnection, FileDownloadConnection2 {
    private final Class<?> serviceClass;
    private volatile S service;
    private CB callback;
    protected boolean foreground;

    protected ServiceConnectionBase(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public abstract S wrapBinder(IBinder service);

    public abstract CB newCallback();

    public abstract void registerCallback(S service, CB callback) throws RemoteException;

    public abstract void unregisterCallback(S service, CB callback) throws RemoteException;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = wrapBinder(binder);
        if (service == null) return;
        callback = newCallback();
        try {
            registerCallback(service, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void startService(Context context) {
        context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    protected S getService() {
        return service;
    }
}
