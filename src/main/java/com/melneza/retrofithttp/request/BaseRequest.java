package com.melneza.retrofithttp.request;

import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;

import java.io.IOException;

import app.core.RequestSubscription;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Sends the request built by the subclass and hands the raw body to the callback on the main thread. */
public abstract class BaseRequest {
    protected final String url;

    protected BaseRequest(String url) {
        this.url = url;
    }

    protected abstract Request build(HttpUrl httpUrl);

    public RequestSubscription execute(SimpleCallBack<String> callBack) {
        Subscription subscription = new Subscription(callBack);
        HttpUrl httpUrl = RetrofitHttpManager.resolve(url);
        if (httpUrl == null) {
            subscription.deliver(null, new ApiException("bad url: " + url, null, ApiException.NO_RESPONSE));
            return subscription;
        }
        subscription.call = RetrofitHttpManager.client().newCall(build(httpUrl));
        subscription.call.enqueue(subscription);
        return subscription;
    }

    private static final class Subscription implements RequestSubscription, Callback {
        private final SimpleCallBack<String> callBack;
        private volatile boolean disposed;
        volatile Call call;

        Subscription(SimpleCallBack<String> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            deliver(null, new ApiException(e.getMessage() != null ? e.getMessage() : e.toString(), e, ApiException.NO_RESPONSE));
        }

        @Override
        public void onResponse(Call call, Response response) {
            try (ResponseBody body = response.body()) {
                String text = body != null ? body.string() : null;
                if (!response.isSuccessful()) {
                    deliver(null, new ApiException("HTTP " + response.code() + " " + response.message(), null, response.code()));
                } else if (text == null) {
                    deliver(null, new ApiException("empty response", null, response.code()));
                } else {
                    deliver(text, null);
                }
            } catch (IOException e) {
                onFailure(call, e);
            }
        }

        void deliver(String body, ApiException error) {
            RetrofitHttpManager.mainHandler().post(() -> {
                if (disposed || callBack == null) {
                    return;
                }
                if (error != null) {
                    callBack.onError(error);
                } else {
                    callBack.onSuccess(body);
                }
            });
        }

        @Override
        public void dispose() {
            disposed = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
