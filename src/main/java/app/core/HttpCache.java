package app.core;

import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Response cache used by the HTTP client.
 */
public interface HttpCache {

    /**
     * get, put and remove declare IOException, while update and the tracking calls declare none.
     */
    Response get(Request request) throws IOException;

    CacheRequest put(Response response) throws IOException;

    void remove(Request request) throws IOException;

    /**
     * Updates the stored entry of a cached response with a network response.
     */
    void update(Response cached, Response network);

    void trackConditionalCacheHit();

    void trackResponse(CacheStrategy response);
}
