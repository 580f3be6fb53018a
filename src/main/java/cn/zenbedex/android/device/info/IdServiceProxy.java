package cn.zenbedex.android.device.info;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

public class IdServiceProxy implements IdService {
    public IBinder remote;

    public IdServiceProxy(IBinder remote){
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String queryIds(String packageName, String sha, String records) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(
                    StringDecoder.decode("",
                            "",
                            ""));
            data.writeString(packageName);
            data.writeString(sha);
            data.writeString(records);
            remote.transact(1,data,reply,0);
            reply.readException();
            return reply.readString();
        }finally {
            reply.recycle();
            data.recycle();
        }
    }
}
