package com.obsadex.request;

import android.content.Context;

import com.mintegral.msdk.base.common.net.c;

/** The HTTP client of the campaign and setting requests, for the app key of the settings. */
public class RequestSender extends c {
    public final String appKey;

    public RequestSender(Context context, String appKey) {
        super(context);
        this.appKey = appKey;
    }
}
