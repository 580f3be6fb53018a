package cn.zenbedex.android.servicebind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class BaseServiceCollector extends BaseCollector {

    private static final String LOG_TAG = StringDecoder.decode("", "", "");

    private ServiceConnection connection;

    public BaseServiceCollector(Context context, IdCallback callback) {
        super(context, callback);
        bindService();
    }

    private void notifyListener() {
        callback.onCollect(this);
    }

    public abstract void acquireId(ComponentName componentName, IBinder service);

    @Override
    public void release() {
        super.release();
        if (connection != null && context != null) {
            context.unbindService(connection);
        }
    }

    public void bindService() {
        Intent intent = createIntent();
        connection = createConnection();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            logMessage(StringDecoder.decode("", "", "") + getClass().getSimpleName());
            Log.d(StringDecoder.decode("", "", ""),
                    StringDecoder.decode("", "", ""));
            notifyListener();
        }
    }

    public ServiceConnection createConnection() {
        return new BindingConnection(this);
    }

    public abstract Intent createIntent();
}
