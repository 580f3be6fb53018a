package com.melneza.retrofithttp.callback;

import com.melneza.retrofithttp.exception.ApiException;

/** Receives the raw response body or the failure; both are called on the main thread. */
public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
