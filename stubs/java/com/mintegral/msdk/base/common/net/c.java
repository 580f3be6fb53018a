// Stand-in for the Mintegral SDK's com.mintegral.msdk.base.common.net.c (not served): the HTTP client of the campaign requests. The stand-in
// sends nothing (the requests would upload the installed-app list), so no handler is called.
package com.mintegral.msdk.base.common.net;

import android.content.Context;

import com.mintegral.msdk.base.utils.g;

public class c {
    protected final Context context;

    public c(Context context) {
        this.context = context;
    }

    public void a(String url, l params, d<?> handler) {
        g.a("MintegralNet", "GET not sent: " + url);
    }

    public void b(String url, l params, d<?> handler) {
        g.a("MintegralNet", "POST not sent: " + url);
    }
}
