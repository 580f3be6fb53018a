/*
 * Declares the storage contract for download tasks: one FileDownloadModel per task id, plus a list
 * of ConnectionModel records per id for downloads split across connections. Callers insert a
 * model, then update its status, byte counts, etag, file name and connection offsets by id as a
 * download proceeds. They remove or delete by id when done. getModels exposes the stored models as
 * an iterable collection that can also be changed.
 */
package app.core;

import com.liulishuo.filedownloader.model.ConnectionModel;
import com.liulishuo.filedownloader.model.FileDownloadModel;

import java.util.List;

public interface DownloadStore {
   void add(ConnectionModel connection);

   void clear();

   void clearConnections(int id);

   void deleteConnections(int id);

   void deleteTask(int id);

   FileDownloadModel find(int id);

   List<ConnectionModel> getConnections(int id);

   DownloadStore.ModelCollection getModels();

   void insert(FileDownloadModel model);

   boolean remove(int id);

   void setError(int id, Throwable error);

   void setErrorSoFar(int id, Throwable error, long soFar);

   void updateConnection(int id, int index, long offset);

   void updateFileName(int id, long total, String etag, String fileName);

   void updateModel(int id, String etag, long soFar, long total, int connectionCount);

   void updateProgress(int id, long value);

   void updateSoFar(int id, long soFar);

   void updateStatus(int id, int status);

   void updateTotal(int id, long total);

   public interface ModelCollection extends Iterable<FileDownloadModel> {
      void add(FileDownloadModel model);

      void addAt(int id, FileDownloadModel model);

      void clear2();

      void remove2(FileDownloadModel model);
   }
}
