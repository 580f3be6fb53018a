package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/** The download service in a separate process, reached through its binder. */
public interface IDownloadService extends IInterface {
    void setForeground(boolean isForeground) throws RemoteException;

    byte getStatus(int downloadId) throws RemoteException;

    void startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                       int callbackProgressMinInterval, int autoRetryTimes, boolean forceReDownload,
                       FileDownloadHeader header, boolean isWifiRequired) throws RemoteException;

    boolean isDownloading(int downloadId) throws RemoteException;

    void registerCallback(IDownloadCallback callback) throws RemoteException;

    void unregisterCallback(IDownloadCallback callback) throws RemoteException;

    final class Stub {
        /** The service behind the binder, or null when the binder does not carry one. */
        public static IDownloadService asInterface(IBinder binder) {
            return binder instanceof IDownloadService ? (IDownloadService) binder : null;
        }
    }
}
