package com.pelridex.sdk.ad.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.ad.SdkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdNetwork {
    private static Handler mainHandler;
    private static ExecutorService threadPool;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        threadPool = Executors.newFixedThreadPool(5);
    }

    public static Bitmap loadCachedImage(String url, File cacheDir) {
        String md5 = String.valueOf(url.hashCode());
        final String suffix = url.substring(url.lastIndexOf("."));
        String fileName = md5 + suffix;
        final File localFile = new File(cacheDir, fileName);
        if (!localFile.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
        return bitmap;
    }

    public static String getCachedVideoPath(File cacheDir, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String md5 = String.valueOf(url.hashCode());
        final String suffix = url.substring(url.lastIndexOf("."));
        String fileName = md5 + suffix;
        final File localFile = new File(cacheDir, fileName);
        if (localFile.exists()) {
            StringBuilder sb = new StringBuilder();
            sb.append("use video ");
            sb.append(url);
            sb.append(" as ");
            sb.append(localFile.getAbsolutePath());
            return localFile.getAbsolutePath();
        }

        return url;
    }

    public static String buildAdRequest(String slotId, int slotType, String sign, String nonce, String et) {
        String adRequestJson;
        JSONObject jsonObject = collectDeviceInfo();
        try {
            jsonObject.put("api_ver", "1.0.0");
            jsonObject.put("app_sign", ProcessUtils.getAppSignature(WNAdSdk.getContext()));
            jsonObject.put("slot_id", slotId);
            jsonObject.put("slot_type", slotType);
            jsonObject.put("gender", "unknown");
            jsonObject.put("pkg_list", new JSONArray(SdkInfo.getInstance().installedPackages));
            JSONObject locationJson = new JSONObject();
            locationJson.put("lat", SdkInfo.getInstance().latitude);
            locationJson.put("lon", SdkInfo.getInstance().longitude);
            locationJson.put("accuracy", SdkInfo.getInstance().locationAccuracy);
            locationJson.put("time", SdkInfo.getInstance().locationTime);
            jsonObject.put("location", locationJson);
            jsonObject.put("sign", sign);
            jsonObject.put("nonce", nonce);
            jsonObject.put("et", et);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adRequestJson = jsonObject.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("adRequest = ");
        sb.append(adRequestJson);
        return adRequestJson;
    }

    public static JSONObject collectDeviceInfo() {
        JSONObject deviceJson = new JSONObject();

        try {
            deviceJson.put("media_name", SdkInfo.getInstance().mediaName);
            deviceJson.put("app_name", SdkInfo.getInstance().appName);
            deviceJson.put("app_ver", SdkInfo.getInstance().appVersion);
            deviceJson.put("app_channel", WNAdSdk.getChannel());
            deviceJson.put("app_id", WNAdSdk.getAppId());
            deviceJson.put("sdk_ver", "1.0.4");
            deviceJson.put("dist_channel", "");
            deviceJson.put("devicetype", 4);
            deviceJson.put("os", "ANDROID");
            deviceJson.put("osv", SdkInfo.getInstance().getOsVersion());
            deviceJson.put("brand", SdkInfo.getInstance().getBrand());
            deviceJson.put("make", SdkInfo.getInstance().getManufacturer());
            deviceJson.put("model", SdkInfo.getInstance().getModel());
            deviceJson.put("cpu_info", SdkInfo.getInstance().cpuInfo);
            deviceJson.put("cpu_core_num", SdkInfo.getInstance().cpuCoreNum);
            deviceJson.put("total_ram", SdkInfo.getInstance().totalRam);
            deviceJson.put("total_capacity", SdkInfo.getInstance().totalCapacity);
            deviceJson.put("remain_capacity", SdkInfo.getInstance().remainCapacity);
            deviceJson.put("w", WNAdSdk.getContext().getResources().getDisplayMetrics().widthPixels);
            deviceJson.put("h", WNAdSdk.getContext().getResources().getDisplayMetrics().heightPixels);
            deviceJson.put("orientation", WNAdSdk.getContext().getResources().getConfiguration().orientation);
            deviceJson.put("density", WNAdSdk.getContext().getResources().getDisplayMetrics().density);
            deviceJson.put("dpi", WNAdSdk.getContext().getResources().getDisplayMetrics().densityDpi);
            deviceJson.put("mac", SdkInfo.getInstance().getMac());
            deviceJson.put("carrier", SdkInfo.getInstance().carrier);
            deviceJson.put("connectiontype", NetworkUtil.getConnectionType(WNAdSdk.getContext()));
            deviceJson.put("androidid", SdkInfo.getInstance().androidId);
            deviceJson.put("device_id", SdkInfo.getInstance().getDeviceId());
            deviceJson.put("imei", SdkInfo.getInstance().imei);
            deviceJson.put("oaid", SdkInfo.getInstance().getOaid());
            deviceJson.put("sdk_oaid", SdkInfo.getInstance().sdkOaid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deviceJson;
    }

    public static void clearCacheFolder(File cacheDir) {
        StringBuilder sb = new StringBuilder();
        sb.append("clear cache folder ");
        sb.append(cacheDir.getAbsolutePath());
        if (cacheDir.exists()) {
            String cmd = "rm -r " + String.valueOf(cacheDir);
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(cmd);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void requestAd(String slotId, Callback callback) {
        threadPool.execute(new AdRequestTask(slotId, callback));
    }

    public static void cacheVideo(String videoUrl, final File cacheDir) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (cacheDir == null || TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String md5 = String.valueOf(videoUrl.hashCode());
                final String suffix = videoUrl.substring(videoUrl.lastIndexOf("."));
                String fileName = md5 + suffix;
                final File localFile = new File(cacheDir, fileName);
                if (localFile.exists()) {
                    return;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("cache video ");
                sb.append(videoUrl);
                sb.append(" to ");
                sb.append(localFile.getAbsolutePath());

                String tmpPath = videoUrl.hashCode() + ".tmp";
                File tmpFile = new File(cacheDir, tmpPath);

                InputStream in = null;
                OutputStream out = null;

                try {
                    URL url = new URL(videoUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    connection.getContentLength();
                    in = new BufferedInputStream(url.openStream(), 8192);

                    out = new FileOutputStream(tmpFile);
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.flush();
                    tmpFile.renameTo(localFile);
                } catch (Exception e) {
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }

                    sb = new StringBuilder();
                    sb.append("cache video url failed ");
                    sb.append(videoUrl);
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public static void loadImage(final String url, final File cacheDir, final ImageView imageView) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                String md5 = String.valueOf(url.hashCode());
                final String suffix = url.substring(url.lastIndexOf("."));
                String fileName = md5 + suffix;
                final File localFile = new File(cacheDir, fileName);
                if (localFile.exists()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("use image ");
                    sb.append(url);
                    sb.append(" as ");
                    sb.append(localFile.getAbsolutePath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    final Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                    return;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("cache image ");
                sb.append(url);
                sb.append(" to ");
                sb.append(localFile.getAbsolutePath());

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String tmpPath = url.hashCode() + ".tmp";
                File tmpFile = new File(cacheDir, tmpPath);

                InputStream in = null;
                OutputStream out = null;
                try {
                    URL url2 = new URL(url);
                    url2.openConnection().connect();
                    in = new BufferedInputStream(url2.openStream(), 8192);

                    out = new FileOutputStream(tmpFile);
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = in.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.flush();
                    tmpFile.renameTo(localFile);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    final Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }

                    sb = new StringBuilder();
                    sb.append("cache image url failed ");
                    sb.append(url);
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public static void reportImpression(final String url, final String userAgent) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                String et = String.valueOf(System.currentTimeMillis() / 1000 + 300);
                String nonce = UUID.randomUUID().toString();
                String sign = SdkInfo.getInstance().sign(WNAdSdk.getContext(), String.valueOf(url), et, nonce);

                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter("sign", sign);
                uriBuilder.appendQueryParameter("nonce", nonce);
                uriBuilder.appendQueryParameter("et", et);
                Uri uri = uriBuilder.build();

                try {
                    URL requestUrl = new URL(uri.toString());

                    HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
                    connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
                    connection.setRequestProperty("Cache-Control", "max-age=0");
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.connect();

                    connection.getResponseCode();
                    StringBuilder sb = new StringBuilder();
                    sb.append("广告平台上报成功 ");
                    sb.append(url);

                } catch (Exception e) {
                    Log.e("HttpUtil", "Method getUrl() failed");
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportEvents(final List<String> list) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    return;
                }

                try {
                    URL url = new URL("http://sdk.adsdk.example/sdk_report");
                    HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Accept", "*/*");
                    urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                    urlConnection.setRequestProperty("Content-Type","application/x-gzip");
                    urlConnection.setRequestProperty("Content-Encoding","gzip,deflate");
                    urlConnection.setRequestProperty("User-Agent", SdkInfo.getInstance().getUserAgent());
                    urlConnection.setDoOutput(true);

                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject obj = new JSONObject(list.get(i));
                        jsonArray.put(obj);
                    }

                    String postContent = jsonArray.toString();

                    if (postContent != null) {
                        OutputStream outputStream = urlConnection.getOutputStream();
                        outputStream.write(compressPayload(postContent.getBytes("UTF-8")));
                        outputStream.flush();
                        outputStream.close();
                    }

                    urlConnection.setConnectTimeout(5000);// 连接超时 单位 毫秒
                    urlConnection.setReadTimeout(5000);// 传输超时 单位 毫秒

                    urlConnection.connect();

                    int responseCode= urlConnection.getResponseCode();
                    StringBuilder sb = new StringBuilder();
                    sb.append("post event returns ");
                    sb.append(responseCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static byte[] compressPayload(byte[] content) {
        return gzipBytes(content);
    }

    // Returns the input unchanged if compression fails.
    private static byte[] gzipBytes(byte[] content) {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(content);
            gzip.flush();
            gzip.close();
            gzip = null;
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                }
            }
        }
        return content;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public interface Callback {
        void onSuccess(String json);

        void onFailure(String error);
    }
}
