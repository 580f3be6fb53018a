package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;

/** Receives the download service's message snapshots. */
public interface IDownloadCallback extends IInterface {
    void dispatchSnapshot(MessageSnapshot snapshot) throws RemoteException;

    /** A callback that lives in this process. */
    abstract class CallbackBase extends Binder implements IDownloadCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
