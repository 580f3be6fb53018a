package cn.zenbedex.android.servicebind;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BindingConnection implements ServiceConnection {
    public final BaseServiceCollector owner;

    public BindingConnection(BaseServiceCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder boundService) {
        try {
            owner.acquireId(componentName, boundService);
        } catch (Throwable e) {
            // the service could not be used, so report the collector as finished
            if (owner.callback != null) {
                owner.callback.onCollect(owner);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
