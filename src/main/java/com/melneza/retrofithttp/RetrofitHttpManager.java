package com.melneza.retrofithttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.box.BaseApplication;
import com.melneza.retrofithttp.request.GetRequest;
import com.melneza.retrofithttp.request.PostRequest;

import app.core.Disposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Entry point of the HTTP layer. When the system property {@link #SERVER_PROPERTY} holds a base
 * address (such as http://127.0.0.1:8080), every request goes there with its own path and query.
 */
public final class RetrofitHttpManager {
    public static final String SERVER_PROPERTY = "msss.server";

    private static OkHttpClient client;
    private static Handler mainHandler;

    private RetrofitHttpManager() {
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static Context getContext() {
        return BaseApplication.getHostContext();
    }

    public static void cancelSubscription(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        String cookie = CookieUtils.header();
                        Request request = chain.request();
                        if (cookie != null) {
                            request = request.newBuilder().header("Cookie", cookie).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }

    public static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** The URL as written, or moved to the configured server; null when it is not an http(s) URL. */
    public static HttpUrl resolve(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (parsed == null || server == null || server.isEmpty()) {
            return parsed;
        }
        HttpUrl base = HttpUrl.get(server);
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
