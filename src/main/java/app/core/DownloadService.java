package app.core;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/** The download service as seen from the same process. */
public interface DownloadService {
    void setForeground(boolean isForeground);

    byte getStatus(int downloadId);

    void startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                       int callbackProgressMinInterval, int autoRetryTimes, boolean forceReDownload,
                       FileDownloadHeader header, boolean isWifiRequired);

    boolean isDownloading(int downloadId);

    /** Told when the service has connected. */
    interface ConnectCallback {
        void onServiceConnected(DownloadService service);
    }
}
