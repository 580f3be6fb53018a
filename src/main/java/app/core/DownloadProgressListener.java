/*
 * Adapts the FileDownloader listener into a base class whose subclasses receive byte counts as
 * long values. The library's int-based pending, progress, retry, connected and paused callbacks
 * are overridden as no-ops. A subclass therefore only has to implement the three abstract
 * long-based hooks, and may also override onStart and onErrorRetry.
 */
package app.core;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public abstract class DownloadProgressListener extends FileDownloadListener {
   public DownloadProgressListener() {
   }

   /**
    * Left empty so subclasses aren't forced to handle the int-sized callback; the long-based hooks
    * below are the ones to implement.
    */
   @Override
   public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
   }

   @Override
   public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
   }

   @Override
   public void retry(BaseDownloadTask task, Throwable error, int retryingTimes, int soFarBytes) {
   }

   @Override
   public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
   }

   @Override
   public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
   }

   public void onStart(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
   }

   public abstract void onPendingBytes(BaseDownloadTask task, long soFarBytes, long totalBytes);

   public abstract void onProgressBytes(BaseDownloadTask task, long soFarBytes, long totalBytes);

   public void onErrorRetry(BaseDownloadTask task, Throwable error, int retryingTimes, long soFarBytes) {
   }

   public abstract void onPausedBytes(BaseDownloadTask task, long soFarBytes, long totalBytes);
}
