package cn.zenbedex.android.collector;

import cn.zenbedex.android.servicebind.Collector;
import cn.zenbedex.android.servicebind.IdCallback;

public class CollectorProxy implements IdCallback {

    public final EnvCollector collector;

    public CollectorProxy(EnvCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onCollect(Collector worker) {
        EnvCollector.dispatchCollect(collector, worker);
    }

    @Override
    public void onError(Collector worker) {
        EnvCollector.dispatchError(collector, worker);
    }

}
