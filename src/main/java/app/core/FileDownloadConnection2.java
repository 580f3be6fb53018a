package app.core;

import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/** The calls a connection to the download service answers, connected or not. */
public interface FileDownloadConnection2 {
    boolean isConnected();

    void setForeground(boolean isForeground);

    boolean isForeground();

    void startService(Context context);

    byte getStatus(int downloadId);

    boolean startDownload(String url, String path, boolean pathAsDirectory, int callbackProgressTimes,
                          int callbackProgressMinInterval, int autoRetryTimes, boolean forceReDownload,
                          FileDownloadHeader header, boolean isWifiRequired);

    boolean isDownloading(int downloadId);
}
