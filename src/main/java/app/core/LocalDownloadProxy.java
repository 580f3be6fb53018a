package app.core;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadLog;

/** What the download connections answer while the service is not connected: each request is refused and logged. */
public final class LocalDownloadProxy {
    private static void warn(String request) {
        FileDownloadLog.w(LocalDownloadProxy.class, "request %s, but the download service isn't connected yet", request);
    }

    public static void setForeground(boolean isForeground) {
        warn("set foreground " + isForeground);
    }

    public static byte getStatus(int downloadId) {
        warn("status of " + downloadId);
        return FileDownloadStatus.INVALID_STATUS;
    }

    public static boolean startDownload(String url, String path, boolean pathAsDirectory) {
        warn("start " + url + " to " + path);
        return false;
    }

    public static boolean isDownloading(int downloadId) {
        warn("is downloading " + downloadId);
        return false;
    }
}
