/*
 * Builds request queues backed by a disk cache in a "reqQueue" folder under the storage directory.
 * The two shorter factories feed the longest one. A null retry policy becomes DefaultRetryPolicy,
 * which is wrapped in RetryPolicyAdapter and used as the queue's response delivery. Each queue is
 * started before it is returned.
 */
package app.core;

import android.content.Context;

import java.io.File;

public class RequestQueueFactory {

    public static RequestQueue newQueue(Context ctx) {
        return newQueueWithPolicy(ctx, null);
    }

    public static RequestQueue newQueueWithPolicy(Context ctx, RetryPolicy policy) {
        RetryPolicy p = policy!=null ? policy : new DefaultRetryPolicy();
        RetryPolicyAdapter retryAdapter = new RetryPolicyAdapter(p);
        return newQueueWithDelivery(ctx, retryAdapter);
    }


    public static RequestQueue newQueueWithDelivery(Context ctx, ResponseDelivery dispatcher) {
        File cacheDir = new File(StorageUtils.getStorageDirectory(ctx), "reqQueue");
        DiskCache cache = new DiskCache(cacheDir);
        RequestQueue queue = new RequestQueue(cache,dispatcher);
        queue.start();
        return queue;
    }
}
