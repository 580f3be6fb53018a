package cn.zenbedex.android.device.info;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.zenbedex.android.servicebind.BaseCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.servicebind.ServiceInfoCollector;

public class DeviceIdBridge extends BaseCollector {

    private final ServiceInfoCollector delegate;

    public DeviceIdBridge(Context context, IdCallback callback) {
        super(context, callback);
        ServiceInfoCollector.launchService(context, getPackageName());
        delegate = new ServiceInfoCollector(context, callback);
    }

    @Nullable
    @Override
    public String getPrimaryId() {
        if (null != delegate)
            return delegate.getPrimaryId();
        return null;
    }

    @Nullable
    @Override
    public String getSecondaryId() {
        if (null != delegate)
            return delegate.getSecondaryId();
        return null;
    }

    @Nullable
    @Override
    public String getTertiaryId() {
        if (null != delegate)
            return delegate.getTertiaryId();
        return null;
    }
}
