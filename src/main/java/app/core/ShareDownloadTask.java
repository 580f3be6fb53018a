package app.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.melneza.retrofithttp.RetrofitHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the shared video's file into the gallery (DCIM, or the app's movie folder where DCIM
 * can't be written), showing its progress in progressDialog, which it closes when done.
 */
public class ShareDownloadTask extends AsyncTask<Void, Integer, File> {
    public static LoadingDialog progressDialog;
    public final Context context;
    public final String url;

    public ShareDownloadTask(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    @Override
    protected File doInBackground(Void... voids) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.isDirectory() && !dir.mkdirs() || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        }
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        Request request = new Request.Builder().url(RetrofitHttpManager.resolve(url)).build();
        try (Response response = RetrofitHttpManager.client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return file;
        } catch (Exception e) {
            Logger.d("ShareDownloadTask", "download failed: " + e);
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.updateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (file == null) {
            Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(context, "视频已保存到相册：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
}
