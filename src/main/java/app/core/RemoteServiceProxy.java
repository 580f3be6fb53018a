package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.zenbedex.android.shell.util.StringDecoder;

public class RemoteServiceProxy implements IPackageIdService {
    public static IPackageIdService sDefaultImpl;
    public IBinder remote;

    public RemoteServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public String getToken() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));

            boolean _status = remote.transact(1, _data, _reply, 0);

            if (!_status && PackageIdServiceStub.getDefaultImpl() != null) {
                return PackageIdServiceStub.getDefaultImpl().getToken();
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getTokenById(String partnerKey) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));

            _data.writeString(partnerKey);

            boolean _status = remote.transact(2, _data, _reply, 0);

            if (!_status && PackageIdServiceStub.getDefaultImpl() != null) {
                return PackageIdServiceStub.getDefaultImpl().getTokenById(partnerKey);
            }
            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getTokenByKey(String partnerKey) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", "", ""));

            _data.writeString(partnerKey);

            boolean _status = remote.transact(3, _data, _reply, 0);

            if (!_status && PackageIdServiceStub.getDefaultImpl() != null) {
                return PackageIdServiceStub.getDefaultImpl().getTokenByKey(partnerKey);
            }

            _reply.readException();
            String _result = _reply.readString();
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
