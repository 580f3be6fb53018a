/*
 * Receives asynchronous bind callbacks for a service: on connect it stores the wrapped binder in
 * the owner's service field and counts down the owner's latch so a waiting thread can go on; on
 * disconnect it clears that field.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 与后台服务的连接实现，异步实现。
 */
public final class BinderConnection implements ServiceConnection {

    public ServiceHolder owner;

    public BinderConnection(ServiceHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            owner.service = StubAdapter.asInterface(service);
            if (ServiceHolder.getLatch(owner) != null) {
                ServiceHolder.getLatch(owner).countDown();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.service = null;
    }
}
