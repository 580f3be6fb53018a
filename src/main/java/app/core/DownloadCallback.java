package app.core;

/**
 * Hears a VideoDownloader: errId 1 is a device (file) error, 2 an HTTP error, 3 a data error.
 */
public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadProgress(double progress);

    void onDownloadSuccess(String filePath);

    void onDownloadFail(int errId);
}
