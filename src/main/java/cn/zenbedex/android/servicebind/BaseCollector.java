package cn.zenbedex.android.servicebind;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import cn.zenbedex.android.shell.util.StringDecoder;

public abstract class BaseCollector implements Collector {

    private static final String LOG_TAG = StringDecoder.decode("", "", "");
    private List<String> messages = new ArrayList<String>();
    public Context context;
    public IdCallback callback;

    public BaseCollector(Context context, IdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Nullable
    @Override
    public String getLog() {
        StringBuilder log = new StringBuilder();
        for (String message : messages) {
            log.append(message).append('\n');
        }
        return log.toString();
    }

    public void logException(Exception e) {
        messages.add(StringDecoder.decode("", "", "") + e);
    }

    public void logMessage(String message) {
        messages.add(message);
    }

    @Override
    public void release() {
        Log.d(StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""));
    }

    public String getPackageName() {
        ApplicationInfo ai = context.getApplicationInfo();
        if (ai != null) {
            String packageName = ai.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
        }

        return context.getPackageName();
    }
}
