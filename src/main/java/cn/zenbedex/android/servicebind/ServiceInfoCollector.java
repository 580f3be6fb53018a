package cn.zenbedex.android.servicebind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.zenbedex.android.shell.util.StringDecoder;
import app.core.IdService;
import app.core.ServiceStub;

public class ServiceInfoCollector extends BaseServiceCollector {
    private static String LOG_TAG = StringDecoder.decode("", "", "");

    private IdService service = null;

    public static void launchService(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""));
        intent.setAction(StringDecoder.decode("", "", ""));
        intent.putExtra(StringDecoder.decode("", "", ""), packageName);
        try {
            intent.putExtra(StringDecoder.decode("", "", ""), true);
            if (context.startService(intent) == null) {
                Log.d(LOG_TAG,
                        StringDecoder.decode("", "", ""));
            }
        } catch (Throwable ex) {
            Log.e(LOG_TAG, StringDecoder.decode("", "", ""), ex);
        }
    }

    @Override
    public void acquireId(ComponentName componentName, IBinder boundService) {
        service = ServiceStub.asInterface(boundService);
        callback.onCollect(this);
    }

    public ServiceInfoCollector(Context context, IdCallback callback) {
        super(context, callback);
    }

    @Nullable
    @Override
    public String getPrimaryId() {
        if (service == null) return null;
        try {
            return service.getPrimaryId();
        } catch (Exception ex) {
            logMessage(StringDecoder.decode("", "", ""));
            return null;
        }
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""));
        intent.setAction(StringDecoder.decode("", "", ""));
        intent.putExtra(StringDecoder.decode("", "", ""), getPackageName());
        return intent;
    }

    @Nullable
    @Override
    public String getSecondaryId() {
        if (service == null) return null;
        try {
            return service.getSecondaryId();
        } catch (Exception ex) {
            logMessage(StringDecoder.decode("", "", ""));
            return null;
        }
    }

    @Nullable
    @Override
    public String getTertiaryId() {
        if (service == null) return null;
        try {
            return service.getTertiaryId();
        } catch (Exception ex) {
            logMessage(StringDecoder.decode("", "", ""));
            return null;
        }
    }
}
