package cn.zenbedex.android.device.info;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.zenbedex.android.servicebind.BaseCollector;
import cn.zenbedex.android.servicebind.IdCallback;

public class DelegatingIdClient extends BaseCollector {
    private final ReflectiveIdSupplier delegate;
    public DelegatingIdClient(Context ctx, IdCallback callback){
        super(ctx,callback);
        delegate = new ReflectiveIdSupplier(ctx,callback);
    }

    @Override
    @Nullable
    public String getPrimaryId() {
        return delegate != null ? delegate.getPrimaryId():null;
    }

    @Override
    @Nullable
    public String getSecondaryId() {
        return delegate != null ? delegate.getSecondaryId():null;
    }

    @Override
    @Nullable
    public String getTertiaryId() {
        return delegate != null ? delegate.getTertiaryId():null;
    }
}
