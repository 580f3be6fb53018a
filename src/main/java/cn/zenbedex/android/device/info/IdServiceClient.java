package cn.zenbedex.android.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.servicebind.BaseServiceCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;
import app.core.IIdentifierService;
import app.core.IdentifierServiceStub;

public class IdServiceClient extends BaseServiceCollector {
    private static final String keyName =
            StringDecoder.decode("",
                    "",
                    "");
    private IIdentifierService service;

    public IdServiceClient(Context ctx, IdCallback callback){
        super(ctx,callback);
    }

    @Override
    public void acquireId(ComponentName name, IBinder binder) {
        service = IdentifierServiceStub.asInterface(binder);
        callback.onCollect(this);
    }

    @Override
    @Nullable
    public String getPrimaryId() {
        if (service != null) {
            try {
                return service.getPrimaryId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(
                StringDecoder.decode("",
                        "",
                        ""));
        intent.setComponent(new ComponentName(
                StringDecoder.decode("",
                        "",
                        ""),
                StringDecoder.decode("",
                        "",
                        "")
        ));
        return intent;
    }

    @Override
    @Nullable
    public String getSecondaryId() {
        if (service != null) {
            try {
                return service.getSecondaryId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    @Nullable
    public String getTertiaryId() {
        if (service != null) {
            try {
                return service.getTertiaryId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
