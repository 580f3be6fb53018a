package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melneza.retrofithttp.RetrofitHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an ad video into the app's cache folder under the given name, on a background thread;
 * the callback hears start, progress (0 to 1), the file's path or an error, on the main thread.
 */
public class VideoDownloader {
    public final Context context;
    public final DownloadCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public VideoDownloader(Context context, DownloadCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void download(final String url, final String fileName) {
        new Thread(() -> {
            post(() -> callback.onDownloadStart());
            File file = new File(context.getCacheDir(), fileName);
            Request request;
            try {
                request = new Request.Builder().url(RetrofitHttpManager.resolve(url)).build();
            } catch (RuntimeException e) {
                post(() -> callback.onDownloadFail(3));
                return;
            }
            try (Response response = RetrofitHttpManager.client().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    post(() -> callback.onDownloadFail(2));
                    return;
                }
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            final double progress = done / (double) total;
                            post(() -> callback.onDownloadProgress(progress));
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    post(() -> callback.onDownloadFail(1));
                    return;
                }
                post(() -> callback.onDownloadSuccess(file.getAbsolutePath()));
            } catch (IOException e) {
                post(() -> callback.onDownloadFail(2));
            }
        }, "VideoDownloader").start();
    }

    public void post(Runnable runnable) {
        if (callback != null) {
            handler.post(runnable);
        }
    }
}
