package cn.zenbedex.android.collector.servicebind.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.device.info.IdServiceClient;
import cn.zenbedex.android.servicebind.IdCallback;

/** The binder id client of EnvCollector's vendor list: binds the vendor's id service and reads the ids as IdServiceClient does. */
public class BinderIdClient extends IdServiceClient {
    public BinderIdClient(Context context, IdCallback callback) {
        super(context, callback);
    }
}
