/*
 * Checks download models and looks up a task's status by URL and id.
 */
package app.core;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadModelStore
{
    boolean checkModel(FileDownloadModel model);

    int getTaskStatus(String url, int id);
}
