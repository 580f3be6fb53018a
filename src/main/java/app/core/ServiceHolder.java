package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Holds the IRemoteService that its BinderConnection hands out; bind waits on the latch until the service connects. */
public final class ServiceHolder {
    public volatile IRemoteService service;
    private final CountDownLatch latch = new CountDownLatch(1);

    static CountDownLatch getLatch(ServiceHolder holder) {
        return holder.latch;
    }

    /** Binds the service of intent and waits up to timeoutMs for it: the service, or null when it did not connect. */
    public IRemoteService bind(Context context, Intent intent, long timeoutMs) throws InterruptedException {
        if (context.bindService(intent, new BinderConnection(this), Context.BIND_AUTO_CREATE)) {
            latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        }
        return service;
    }
}
