package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/** An image loader: loads an url into a view with placeholder, error image and size, or preloads it into the cache. */
public abstract class ImageLoader2 {

    public abstract void load2(Activity activity, ImageView imageView, String url, int placeholder, int error, int targetWidth, int targetHeight, ImageCallback callback);

    public abstract void preload(Context context, String url, LoadCallback callback);

    /** A local path without a scheme becomes a file url; an url with a scheme stays as it is. */
    protected String resolveUrl(String url) {
        if (url == null) return "";
        return url.contains("://") ? url : "file://" + url;
    }
}
