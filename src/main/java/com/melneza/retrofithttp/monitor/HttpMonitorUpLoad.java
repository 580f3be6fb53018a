/*
 * Samples roughly one in twenty reported HTTP results into a multiprocess preference file, keyed
 * by URL path, with the status code as the value. Each sampled record calls upLoadData, which runs
 * only after more than a minute has passed since the stored timestamp and while the network is
 * available. When it runs, a background thread reads and clears the main file, restamps the time,
 * then reads and clears the cache file. While the uploading flag is set, new samples go to the
 * cache file instead. lastUploadTime, the uploading flag and the static thread are shared between
 * the sampling caller and that thread.
 */
package com.melneza.retrofithttp.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.melneza.baseutils.MultiprocessSharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.ContextHolder2;
import app.core.Logger;
import app.core.NetworkUtils;

/**
 * Http监控上报
 */
public class HttpMonitorUpLoad {

    /**
     * 一分钟上报一次全部的数据
     */
    private static final long time = 1000 * 60;

    /**
     * 上一次上报时间，默认为-1
     */
    private volatile long lastUploadTime = -1;

    /**
     * The timestamp shares a file with the samples, so handlerUpLoadMaps skips it, and the finally
     * block writes it again after the clear removes it.
     */
    private static final String key_last_upload_time = "key_last_upload_time";
    /**
     * Static, so every instance checks the same thread, and a second upload cannot start while one
     * is alive.
     */
    private static Thread uploadThread;
    private SharedPreferences sharedPreferences;
    /**
     * Holds samples written while the uploading flag is true.
     */
    private SharedPreferences cacheSp;

    /**
     * 正在上传，默认为false
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    private Context context;

    public HttpMonitorUpLoad() {
        // Needs ContextHolder2 to already hold the app context, or the preference lookups below
        // have nothing to work with.
        context = ContextHolder2.getInstance().getAppContext();
        sharedPreferences = MultiprocessSharedPreferences.getSharedPreferences(context, "file_http_monitor", Context.MODE_PRIVATE);
        cacheSp = MultiprocessSharedPreferences.getSharedPreferences(context, "file_http_monitor_cache", Context.MODE_PRIVATE);
        ///说明保存过上传时间
        if (sharedPreferences.contains(key_last_upload_time)) {
            // Without a stored key the time stays -1, so the first needUpLoad call only starts the
            // clock.
            lastUploadTime = sharedPreferences.getLong(key_last_upload_time, System.currentTimeMillis());
        }
    }

    /**
     * Returns null for a null or empty map, so callers treat null as nothing to clear; values are
     * cast to String, so any non-string entry other than the timestamp throws ClassCastException.
     */
    private HashMap<String, String> handlerUpLoadMaps(Map<String, ?> map, boolean is_cache) {
        if (map != null && map.size() > 0) {
            Logger.d("HttpMonitorUpLoad", "upLoadData " + "start" + " isCache=" + is_cache);
            Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            while (iterator.hasNext()) {
                Map.Entry<String, ?> entry = iterator.next();
                // The timestamp is stored as a long and would fail the String cast below.
                if (key_last_upload_time.equals(entry.getKey()))
                    continue;
                String key = entry.getKey();
                String url = (String) entry.getValue();
                hashMap.put(key, url);
            }
            Logger.d("HttpMonitorUpLoad", "upLoadData " + "end" + " size=" + hashMap.size() + "   isCache=" + is_cache);
            return hashMap;
        }
        return null;
    }


    /**
     * 判断网络请求时是否需要上报
     */
    private synchronized boolean needUpLoad() {
        // First call: the time is set to now and persisted, and the result is false; a call 61 s
        // later returns true.
        if (lastUploadTime == -1) {
            lastUploadTime = System.currentTimeMillis();
            setLastSaveTiume(lastUploadTime);
            return false;
        }
        // With no network the check fails without touching the timestamp, so the next online call
        // can upload at once.
        if (!NetworkUtils.isNetworkAvailable(context)) return false;

        Logger.d("HttpMonitorUpLoad", "needUpLoad " + "System.currentTimeMillis() - lastUploadTime=" + (System.currentTimeMillis() - lastUploadTime) + "   time=" + time);
        // The comparison is strict: exactly 60000 ms elapsed gives false, 60001 gives true.
        return (System.currentTimeMillis() - lastUploadTime) > time;
    }

    /**
     * 设置上传时间
     */
    private void setLastSaveTiume(long lastUploadTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key_last_upload_time, lastUploadTime);
        editor.apply();
    }


    /**
     * 到达上报时间时，在后台线程中处理并清空已记录的数据
     */
    private void upLoadData() {
        if (uploading.get()) {
            Logger.d("HttpMonitorUpLoad", "upLoadData  return-------------------------------------------");
            return;
        }
        /// 添加判断：避免再次启动线程，万一它还在运行
        if (uploadThread != null && uploadThread.isAlive()) {
            Logger.d("HttpMonitorUpLoad", "uploadThread thread is alive----------------------");
            return;
        }

        boolean needUpload = needUpLoad();
        if (needUpload) {
            // Set before the thread starts, so addData calls from this point write to cacheSp.
            uploading.set(true);
            uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sharedPreferences != null) {
                            HashMap<String, String> maps = handlerUpLoadMaps(sharedPreferences.getAll(), false);
                            /// 清除已经处理的数据
                            if (maps != null && maps.size() > 0) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                editor.apply();
                            }
                        }
                    } catch (Exception e) {
                        Logger.d("HttpMonitorUpLoad", "upLoadData error=" + e.getLocalizedMessage());
                    } finally {
                        // Runs even if reading failed, so the flag is always released and the next
                        // one-minute window counts from the end of this run.
                        uploading.set(false);
                        lastUploadTime = System.currentTimeMillis();
                        setLastSaveTiume(lastUploadTime);
                        // Handled after the flag is reset; samples that reach the cache file after
                        // this read stay in it for the next run.
                        if (cacheSp != null) {
                            HashMap<String, String> maps = handlerUpLoadMaps(cacheSp.getAll(), true);
                            /// 清除缓存里的数据
                            if (maps != null) {
                                SharedPreferences.Editor editor = cacheSp.edit();
                                editor.clear();
                                editor.apply();
                            }
                        }
                    }
                }
            });
            uploadThread.start();
        }
    }

    public void addData(Status status) {
        if (status == null) return;
        /// 抽样比例1/20
        if (Math.random() < 0.05) {

            boolean useCacheSp = false;
            SharedPreferences.Editor editor;
            if (uploading.get()) {
                editor = cacheSp.edit();
                useCacheSp = true;
            } else {
                editor = sharedPreferences.edit();
            }
            // Only the path becomes the key, so a later sample for the same path overwrites an
            // earlier one, and query strings are dropped.
            Uri parse = Uri.parse(status.url);
            String host = parse.getHost();
            String path = parse.getPath();
            Logger.d("HttpMonitorUpLoad", "addData " + "start" + "-------------------------------------------" + "useCacheSp=" + useCacheSp);
            Logger.d("HttpMonitorUpLoad", "url=" + status.url + "   " + "host=" + host + "   " + "path=" + path);
            // Example: code 200 with time 3500 stores "200_3s"; with time 2999 it stores "200".
            if (status.time >= 3000) {
                editor.putString(path, status.code + "_3s");
            } else {
                editor.putString(path, status.code + "");
            }
            editor.apply();
            // Every sampled record triggers the upload check; unsampled calls never do.
            upLoadData();
            Logger.d("HttpMonitorUpLoad", "addData " + "end" + "--------------------------------------" + "useCacheSp=" + useCacheSp);
        }
    }


    /**
     * Http监控状态消息
     */
    public static class Status {
        public String url;
        public int code;
        public long time;
        /**
         * Not set by the constructor, so it stays 0 unless a caller assigns it.
         */
        public int network_type;

        public Status(String url, int code, long time) {
            this.url = url;
            this.code = code;
            this.time = time;
        }

    }


}
