/*
 * Sends download calls to a bound DownloadService once one has connected, and to
 * LocalDownloadProxy before that. This lets callers use it at any time. startServiceWithTask
 * queues a Runnable and starts the service. When onServiceConnected fires, it stores the service,
 * runs the queued runnables once in the order they were added, and publishes a connected event on
 * a new thread. A non-null service field is the only test for being connected.
 */
package app.core;

import com.liulishuo.filedownloader.FileDownloadEventPool;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.liulishuo.filedownloader.event.DownloadServiceConnectChangedEvent;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.ArrayList;
import java.util.List;

public class DownloadServiceConnector implements FileDownloadConnection2, DownloadService.ConnectCallback {
    /**
     * The class used for every start intent and named in the connected event.
     */
    public static final Class<?> serviceClass = FileDownloadService.SharedMainProcessService.class;
    public DownloadService service;
    /**
     * Runnables waiting for the connection; each onServiceConnected call empties it.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public boolean foreground = false;

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public void setForeground(boolean isForeground) {
        // While unbound, the request goes to LocalDownloadProxy and the foreground field is not
        // changed.
        if (!isConnected()) {
            LocalDownloadProxy.setForeground(isForeground);
            return;
        }
        service.setForeground(isForeground);
        foreground = false;
    }

    @Override
    public boolean isForeground() {
        // Returns the field as startServiceWithTask or setForeground last wrote it.
        return foreground;
    }

    @Override
    public void onServiceConnected(DownloadService service) {
        // The service is stored first, so queued tasks see isConnected as true and call the
        // service rather than the proxy.
        this.service = service;
        // The list is copied and cleared before running. A task that queues another one then adds
        // to the fresh list instead of changing the list being looped over.
        List<Runnable> pengdingTasks = (List<Runnable>) this.pendingTasks.clone();
        this.pendingTasks.clear();
        for (Runnable runnable : pengdingTasks) {
            runnable.run();
        }
        final DownloadServiceConnectChangedEvent event = new DownloadServiceConnectChangedEvent(
                DownloadServiceConnectChangedEvent.ConnectStatus.connected, serviceClass);
        // Listeners get the connected event on a separate thread, not on the caller's thread.
        FileDownloadEventPool.getImpl().asyncPublishInNewThread(event);
    }

    public void startServiceWithTask(Context context, Runnable onServiceStart) {
        // A null task is skipped, and a Runnable already queued (by equals) is not added twice
        // even if start is called again.
        if (onServiceStart != null && !pendingTasks.contains(onServiceStart)) {
            pendingTasks.add(onServiceStart);
        }
        final Intent intent = new Intent(context, serviceClass);
        // The flag is both kept in the field and sent to the service as the "is_foreground" extra.
        foreground = FileDownloadUtils.needMakeServiceForeground(context);
        intent.putExtra("is_foreground", foreground);

        if (foreground) {
            if (FileDownloadLog.NEED_LOG) {
                FileDownloadLog.d(this, "start foreground service");
            }
            // startForegroundService exists only from API 26, so the call is guarded by that
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void startService(Context context) {
        // Starts the service with no task queued.
        startServiceWithTask(context, null);
    }

    @Override
    public byte getStatus(int downloadId) {
        if (!isConnected()) {
            return LocalDownloadProxy.getStatus(downloadId);
        }
        return service.getStatus(downloadId);
    }

    @Override
    public boolean startDownload(String url, String path, boolean pathAsDir, int callbackProgressIntervalTimes, int progressIntervalMS, int callbackProgressMinIntervalMS, boolean autoRetrySoon, FileDownloadHeader header, boolean isWifiRequired) {
        if (!isConnected()) {
            // The local fallback receives only url, path and pathAsDir; the progress, retry,
            // header and Wi-Fi options are not passed.
            return LocalDownloadProxy.startDownload(url, path, pathAsDir);
        }
        service.startDownload(url, path, pathAsDir, callbackProgressIntervalTimes, progressIntervalMS, callbackProgressMinIntervalMS, autoRetrySoon, header, isWifiRequired);
        // Reports true as soon as the request is handed to the service.
        return true;
    }

    @Override
    public boolean isDownloading(int downloadId) {
        if (!isConnected()) {
            return LocalDownloadProxy.isDownloading(downloadId);
        }
        return service.isDownloading(downloadId);
    }
}
