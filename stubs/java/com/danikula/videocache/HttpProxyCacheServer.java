// Stand-in for videocache's com.danikula.videocache.HttpProxyCacheServer (not served): no local cache proxy,
// the player streams the original URL.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
