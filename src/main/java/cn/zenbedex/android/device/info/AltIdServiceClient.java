package cn.zenbedex.android.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zenbedex.android.servicebind.BaseServiceCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;
import app.core.IPackageIdService;
import app.core.PackageIdServiceStub;

public class AltIdServiceClient extends BaseServiceCollector {
    private IPackageIdService service;

    public AltIdServiceClient(Context ctx, IdCallback callback) {
        super(ctx,callback);
    }

    @Override
    public void acquireId(ComponentName name, IBinder binder) {
        service = PackageIdServiceStub.asInterface(binder);
        callback.onCollect(this);
    }

    @Override
    @Nullable
    public String getPrimaryId() {
        if (service != null){
            String pkg = context.getPackageName();
            try {
                String result = service.getTokenById(pkg);
                return result;
            } catch (Exception e) {
                String errMsg = StringDecoder.decode("",
                        "",
                        "");
                logMessage(errMsg);
            }
        }
        return null;
    }

    @Override
    public Intent createIntent() {
        Intent result = new Intent();
        result.setClassName(
                StringDecoder.decode("",
                        "",
                        ""),
                StringDecoder.decode("",
                        "",
                        "")
        );
        return result;
    }

    @Override
    @Nullable
    public String getSecondaryId() {
        if (service != null) {
            try {
                return service.getToken();
            } catch (Exception e) {
                String errMsg =  StringDecoder.decode("",
                        "",
                        "");
                logMessage(errMsg);
            }
        }
        return null;
    }

    @Override
    @Nullable
    public String getTertiaryId() {
        if (service != null){
            String pkg = context.getPackageName();
            try {
                return service.getTokenByKey(pkg);
            } catch (Exception e) {
                String errMsg = StringDecoder.decode("",
                        "",
                        "");
                logMessage(errMsg);
            }
        }
        return null;
    }
}
