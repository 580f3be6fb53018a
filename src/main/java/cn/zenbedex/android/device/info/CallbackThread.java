package cn.zenbedex.android.device.info;

import cn.zenbedex.android.servicebind.IdCallback;

public class CallbackThread extends Thread {
    public final ReflectiveIdSupplier client;
    public final IdCallback callback;

    public CallbackThread(ReflectiveIdSupplier client,IdCallback callback){
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onCollect(this.client);
    }
}
