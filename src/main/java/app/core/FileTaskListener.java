/*
 * Adds progress reporting and a finished-file callback to the base task listener.
 */
package app.core;

import java.io.File;

public interface FileTaskListener extends TaskListener {
    void onProgress(int progress);

    void onFileReady(File file);
}
