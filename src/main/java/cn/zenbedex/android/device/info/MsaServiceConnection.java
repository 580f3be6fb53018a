package cn.zenbedex.android.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.IdentityService;
import app.core.IdentityServiceStub;

import cn.zenbedex.android.servicebind.BaseServiceCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;

public class MsaServiceConnection extends BaseServiceCollector {

    private static IdentityService msaService;

    public MsaServiceConnection(Context context, IdCallback callback) {
        super(context, callback);
    }

    @Override
    public void acquireId(ComponentName name, IBinder service) {
        msaService = IdentityServiceStub.asInterface(service);
        callback.onCollect(this);
    }

    @Override
    public String getPrimaryId() {
        if (msaService == null)
            return null;
        try {
            return msaService.getPrimaryId(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Intent createIntent() {
        final Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(
                                "",
                                "",
                                ""
                        ),
                StringDecoder.decode(
                    "",
                        "",
                        ""
                ));
        return intent;
    }

    @Override
    public String getSecondaryId() {
        if (msaService == null)
            return null;
        try {
            return msaService.getSecondaryId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTertiaryId() {
        if (msaService == null)
            return null;
        try {
            return msaService.getTertiaryId(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
