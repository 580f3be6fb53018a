/*
 * Asks the server for a newer app build and, depending on the returned mode, shows a forced or an
 * optional update dialog. The dialog's download button fetches the APK into the external cache
 * directory. When the download finishes, the shared listener builds an install intent for the
 * saved file and starts it. It prefers a system-flagged handler, then any handler from another
 * package. The singleton holds the last recorded directory and file name, and the listener reads
 * them, so a second download overwrites the path the first one's completion will use.
 */
package app.core;

import msss.InviteDialogHelper;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;
import com.video.msss.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Created lazily in getInstance without locking.
     */
    public static UpdateChecker instance;
    public String downloadDir = "";
    public String downloadFileName = "";

    /**
     * Static accessors that take the instance; the download listener uses them to read the last
     * recorded path.
     */
    public static String getDownloadDir(UpdateChecker checker) {
        return checker.downloadDir;
    }

    public static String getDownloadFileName(UpdateChecker checker) {
        return checker.downloadFileName;
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * Parses the version reply. Mode "force" shows a dialog that cannot be cancelled, and its left
     * button finishes the activity. "suggest" shows a dialog whose cancel does nothing. Any other
     * mode shows nothing.
     */
    class UpdateCallback extends SimpleCallBack<String> {
        final Activity activity;

        UpdateCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            Logger.d("checkUpdate OnSucceed ", response);
            // Proceeds below API 17, where Activity.isDestroyed does not exist, when the activity
            // is null, or when it is still alive.
            if (Build.VERSION.SDK_INT < 17 || activity == null || !activity.isDestroyed()) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws on any missing key, and the catch swallows it, so an
                    // incomplete reply shows no dialog.
                    String mode = obj.getString("mode");
                    String desc = obj.getString("desc");
                    final String fileName = obj.getString("fileName");
                    final String url = obj.getString("url");
                    if (StringUtils.equals(mode, "force")) {
                        if (!ActivityUtils.isActivityDestroyed(activity)) {
                            Dialog dialog = InviteDialogHelper.showLeftRightDialog(activity, "发现新版本", desc, "退出", "下载", R.drawable.new_version, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {

                                }
                            }, new InviteDialogHelper.DoubleBtnListener() {
                                @Override
                                public void clickRightBtn() {
                                    UpdateChecker.this.downloadApk(url, fileName);
                                }

                                @Override
                                public void clickLeftBtn() {
                                    activity.finish();
                                }
                            });
                            // Together these stop the back key and outside touches from closing
                            // the forced dialog.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            return;
                        }
                        return;
                    } else if (StringUtils.equals(mode, "suggest") && !ActivityUtils.isActivityDestroyed(activity)) {
                        InviteDialogHelper.showLeftRightDialog(activity, "发现新版本", desc, "取消", "下载", R.drawable.new_dow, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        }, new InviteDialogHelper.DoubleBtnListener() {
                            @Override
                            public void clickLeftBtn() {
                            }

                            @Override
                            public void clickRightBtn() {
                                UpdateChecker.this.downloadApk(url, fileName);
                            }
                        });
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }

        @Override
        public void onError(ApiException e) {
            Logger.d("checkUpdate onError ");
        }
    }


    /**
     * The query carries the app name and channel; the reply is handled by UpdateCallback.
     */
    public void checkUpdate(final Activity activity, String channel) {
        String serverUrl="http://conf.appserver.example/appversion/app_update?app_name=" + AdSlotIds.getAppName() + "&channel=" + channel;
        RetrofitHttpManager.get(serverUrl).execute(new UpdateCallback(activity));
    }

    public void downloadApk(String url, String name) {
        // The file goes into the app's external cache directory under the server-given name.
        String downloadDir= BaseApplication.getHostContext().getExternalCacheDir().getPath();
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(BaseApplication.getHostContext(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }

        File targetFile=new File(downloadDir, name);
        FileDownloader.setup(BaseApplication.getHostContext());
        BaseDownloadTask request=FileDownloader.getImpl().create(url);
        // The false flag means the path is the full file path, not a directory.
        request.setPath(targetFile.getAbsolutePath(), false);
        // Up to 40 automatic retries before error is reported.
        request.setAutoRetryTimes(40);
        request.setListener(downloadListener);
        request.start();

        // Recorded after start() for the completion listener; they always describe the most recent
        // call.
        this.downloadDir = downloadDir;
        this.downloadFileName = name;
    }

    public FileDownloadListener downloadListener =new FileDownloadListener() {
        @Override
        public void pending(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            Logger.d("checkUpdate FileDownloadListener pending", "" + soFarBytes);
        }

        @Override
        public void progress(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            Logger.d("checkUpdate FileDownloadListener progress", "" + soFarBytes);
        }

        @Override
        public void error(BaseDownloadTask downloadTask, Throwable e) {
            Logger.d("checkUpdate FileDownloadListener error");
        }

        @Override
        public void paused(BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {
            Logger.d("checkUpdate FileDownloadListener paused");
        }

        @Override
        public void completed(BaseDownloadTask downloadTask) {
            Logger.d("checkUpdate FileDownloadListener progress");
            // Rebuilds the path from the recorded fields rather than from the task. If the file is
            // missing, nothing is launched.
            File file = new File(getDownloadDir(UpdateChecker.this), getDownloadFileName(UpdateChecker.this));
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apkUri = FileProvider.getUriForFile(BaseApplication.getHostContext(), AppConstants.FILE_PROVIDER_AUTHORITY, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    // Older versions use a plain file URI with a MIME type derived from the
                    // extension.
                    intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
                }

                List<ResolveInfo> resolveList = BaseApplication.getHostContext().getPackageManager().queryIntentActivities(intent, 0);
                try {
                    // Reads ResolveInfo's non-public system field by reflection to target a
                    // system-flagged handler. Any failure leaves the intent untargeted.
                    Field field = ResolveInfo.class.getDeclaredField("system");
                    field.setAccessible(true);
                    for (ResolveInfo resolve : resolveList) {
                        boolean isSystem = false;
                        try {
                            isSystem = (Boolean) field.get(resolve);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            isSystem = false;
                        }
                        if (isSystem) {
                            intent.setPackage(resolve.activityInfo.packageName);
                            intent.setComponent(new ComponentName(resolve.activityInfo.packageName, resolve.activityInfo.name));
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    // Fallback when no system handler was chosen: the first handler outside this
                    // app's own package. If none matches, the intent stays implicit.
                    if (intent.getPackage() == null) {
                        for (ResolveInfo resolveInfo : resolveList) {
                            if (!resolveInfo.activityInfo.packageName.equals(BaseApplication.getHostContext().getPackageName())) {
                                intent.setPackage(resolveInfo.activityInfo.packageName);
                                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                Logger.d("checkUpdate FileDownloadListener startActivity");
                // The NEW_TASK flag set above lets the application context start the activity.
                BaseApplication.getHostContext().startActivity(intent);
            }
        }

        @Override
        public void warn(BaseDownloadTask downloadTask) {
            Logger.d("checkUpdate FileDownloadListener warn");
        }
    };


    /**
     * Uses the lowercased text after the last dot; for example, "app.APK" gives "apk". With no
     * dot, lastIndexOf returns -1 and the whole name is used. Unknown extensions yield null.
     */
    public String getMimeType(File file) {
        String suffix = file.getName();
        suffix = suffix.substring(suffix.lastIndexOf(".") + 1, suffix.length()).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        return type;
    }

}
