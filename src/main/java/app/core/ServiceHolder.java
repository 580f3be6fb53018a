package app.core;

import java.util.concurrent.CountDownLatch;

/** Holds the IRemoteService that its BinderConnection hands out, and the latch released when it connects. */
public final class ServiceHolder {
    public volatile IRemoteService service;
    private final CountDownLatch latch = new CountDownLatch(1);

    static CountDownLatch getLatch(ServiceHolder holder) {
        return holder.latch;
    }
}
