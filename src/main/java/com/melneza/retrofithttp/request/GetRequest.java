package com.melneza.retrofithttp.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).get().build();
    }
}
