package cn.zenbedex.android.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.servicebind.BaseServiceCollector;
import cn.zenbedex.android.servicebind.IdCallback;
import cn.zenbedex.android.shell.util.StringDecoder;
import app.core.ChannelServiceStub;
import app.core.IChannelService;

public class PackageIdServiceClient extends BaseServiceCollector {
    private static final String key =
            StringDecoder.decode("",
                    "",
                    "");
    private IChannelService service;

    public PackageIdServiceClient(Context ctx, IdCallback callback){
        super(ctx,callback);
    }

    private IChannelService notifyListener()
    {
        return this.service;
    }

    @Override
    public void acquireId(ComponentName name, IBinder binder) {
        service = ChannelServiceStub.asInterface(binder);
        callback.onCollect(this);
    }

    @Override
    public String getPrimaryId() {
        return null;
    }

    private static final char[] UPPER_HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    private static final char[] LOWER_HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};


    @Override
    public Intent createIntent() {
        Intent intent = new Intent(
                StringDecoder.decode("",
                        "",
                        ""));
        intent.setPackage(
                StringDecoder.decode("",
                        "",
                        ""));
        return intent;
    }

    @Override
    public String getSecondaryId() {
        IChannelService svr = notifyListener();
        if (svr != null) {
            try {
                String v = svr.getId();
                // the service is released right after the id has been read
                svr.release();
                return v;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public String getTertiaryId() {
        return null;
    }
}
