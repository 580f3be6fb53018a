/*
 * Contract for a handler that tests a download task listener with canHandle and isMatch, then acts
 * on it in process.
 */
package app.core;

public interface SecondaryService {

	boolean canHandle(DownloadTask.TaskEventListener taskEventListener);

	boolean isMatch(DownloadTask.TaskEventListener taskEventListener);

	void process(DownloadTask.TaskEventListener taskEventListener);
}
