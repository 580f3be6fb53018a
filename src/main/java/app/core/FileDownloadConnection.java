/*
 * Routes download status, start and progress queries to a download service in a separate process,
 * or to LocalDownloadProxy in the current process while no connection exists. The base class does
 * the binding; this class turns the binder into IDownloadService and registers a ProcessCallback
 * so the service's message snapshots come back. Each remote call catches RemoteException, prints
 * it and falls back to 0 or false.
 */
package app.core;

import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import android.os.IBinder;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

public class FileDownloadConnection extends ServiceConnectionBase<FileDownloadConnection.ProcessCallback, IDownloadService> {
  public FileDownloadConnection() {
    // Binding targets the separate-process service class, which is why the calls here cross a
    // process boundary.
    super(FileDownloadService.SeparateProcessService.class);
  }

  @Override
  public void setForeground(boolean isForeground) {
    if (!isConnected()) {
      LocalDownloadProxy.setForeground(isForeground);
      return;
    }

    try {
      getService().setForeground(isForeground);
    } catch (RemoteException e) {
      e.printStackTrace();
    } finally {
      this.foreground = false;
    }
  }

  @Override
  public IDownloadService wrapBinder(IBinder service) {
    return IDownloadService.Stub.asInterface(service);
  }

  @Override
  public ProcessCallback newCallback() {
    return new ProcessCallback();
  }

  @Override
  public void registerCallback(final IDownloadService service, final ProcessCallback callback) throws RemoteException {
    service.registerCallback(callback);
  }

  @Override
  public void unregisterCallback(final IDownloadService service, final ProcessCallback callback) throws RemoteException {
    service.unregisterCallback(callback);
  }

  @Override
  public byte getStatus(final int id) {
    if (!isConnected()) {
      return LocalDownloadProxy.getStatus(id);
    }

    try {
      return getService().getStatus(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    // Reached only when the remote call threw, so a failed query reads as status 0.
    return 0;
  }

  @Override
  public boolean startDownload(final String url, final String path,
                               final boolean pathAsDirectory,
                               final int callbackProgressTimes,
                               final int callbackProgressMinInterval,
                               final int autoRetryTimes,
                               final boolean forceReDownload,
                               final FileDownloadHeader header,
                               final boolean isWifiRequired) {
    if (!isConnected()) {
      // The in-process path receives only url, path and pathAsDirectory; the progress, retry,
      // force, header and Wi-Fi arguments are dropped.
      return LocalDownloadProxy.startDownload(url, path, pathAsDirectory);
    }

    try {
      getService().startDownload(url, path, pathAsDirectory,
              callbackProgressTimes, callbackProgressMinInterval,
              autoRetryTimes, forceReDownload, header, isWifiRequired);
      // True only means the remote call returned without a RemoteException.
      return true;
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return false;
  }

  @Override
  public boolean isDownloading(final int id) {
    if (!isConnected()) {
      return LocalDownloadProxy.isDownloading(id);
    }

    try {
      return getService().isDownloading(id);
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Client-side binder callback that pushes every snapshot dispatched by the service into
   * MessageSnapshotFlow.getImpl().
   */
  public static class ProcessCallback extends IDownloadCallback.CallbackBase {

    @Override
    public void dispatchSnapshot(MessageSnapshot snapshot) throws RemoteException {
      MessageSnapshotFlow.getImpl().inflow(snapshot);
    }
  }
}
