/*
 * Declares the contract of a file download task: its source URL, target and temporary paths,
 * status, byte and retry counters, tag, priority and listener. The setters return the task itself,
 * so calls can be chained before start(). Nested callback interfaces let other code supply an id
 * value, receive accepted tasks, and observe task events and pending, running and finished status.
 */
package app.core;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.ITaskHunter;

public interface DownloadTask {


    String getUrl();

    String getPath();


    byte getStatus();

    boolean isForceReDownload();


    int getSyncCallbackInterval();

    int getCallbackInterval();

    boolean isRunning();

    boolean isFinished();

    boolean isCancelled();

    boolean isSuccess();



    Throwable getThrowable();


    int getRetryCount();

    int getId();

    String getFileName();

    String getTempPath();

    Object getTag();

    long getTotalBytes();

    long getSmallFileSofar();

    int getDownloadedCount();

    int getSpeed();

    int getPriority();


    IdProvider getIdProvider();


    FileDownloadListener getListener();

    int start();


    DownloadTask setTargetFilePath(String path, boolean forceReDownload);

    DownloadTask setListener(FileDownloadListener listener);


    DownloadTask setRetryCount(final int retryCount);


    DownloadTask setPath(String value);


    interface IdProvider{
        int getIdValue();
    }


    interface TaskAcceptor{
        void onTaskAccepted(DownloadTask task);
    }

    /**
     * Groups lifecycle hooks for start, reset and pause with state queries, and gives access to
     * the attached task, a progress message handler, the progress interval, flag checks and a tag
     * holder.
     */
    interface TaskEventListener{


        void onStarted();


        void onReset();


        void onPaused();


        boolean isValid();

        boolean isPaused();

        boolean isDownloading();

        ITaskHunter.IMessageHandler getProgressChannel();

        void onProgressUpdate();

        DownloadTask attachTask();

        int getProgressInterval();

        boolean hasFlag(int flag);

        Object getTagHolder();

    }


    interface TaskStatusListener{
        void onPending();
        void onRunning();
        void onFinish();
    }


}
