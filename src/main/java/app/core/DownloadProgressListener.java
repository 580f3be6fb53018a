package app.core;

/**
 * The int-based callbacks do nothing here. Subclasses must implement the long-based pending,
 * progress and paused callbacks. The start and retry hooks are optional no-ops.
 */
public abstract class DownloadProgressListener extends DownloadListener2 {
   public DownloadProgressListener() {
   }

   @Override
   public void pending(DownloadTask task, int soFarBytes, int totalBytes) {
   }

   @Override
   public void progress(DownloadTask task, int soFarBytes, int totalBytes) {
   }

   @Override
   public void retry(DownloadTask task, Throwable error, int retryingTimes, int soFarBytes) {
   }

   @Override
   public void connected(DownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
   }

   @Override
   public void paused(DownloadTask task, int soFarBytes, int totalBytes) {
   }

   public void onStart(DownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
   }

   public abstract void onPendingBytes(DownloadTask task, long soFarBytes, long totalBytes);

   public abstract void onProgressBytes(DownloadTask task, long soFarBytes, long totalBytes);

   public void onErrorRetry(DownloadTask task, Throwable error, int retryingTimes, long soFarBytes) {
   }

   public abstract void onPausedBytes(DownloadTask task, long soFarBytes, long totalBytes);
}
