/*
 * Loads images into ImageView targets with Glide, decoding them as bitmaps at a fixed override
 * size with placeholder and error drawables. On API level 29 and above, load2 hands off to loadUri
 * with a Uri built from the raw url; below that it loads the string from resolveUrl. Both paths
 * report to the caller's ImageCallback, and preload warms Glide's cache without a target.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader extends ImageLoader2 {

    @Override
    public void load2(Activity activity, final ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error, int targetWidth, int targetHeight, final ImageCallback callback) {
        // Used only on the pre-29 path; the 29-and-above branch converts the unresolved url
        // instead.
        String uri = resolveUrl(url);
        if (Build.VERSION.SDK_INT >= 29) {
            loadUri(activity, imageView, UriUtils.toUri(activity, url), placeholder, error, targetWidth, targetHeight, callback);
            return;
        }
        Glide.with(activity).asBitmap().load(uri).placeholder(placeholder).error(error).override(targetWidth, targetHeight).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target.
                callback.onError();
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ImageView view = imageView;
                // A null bitmap hides the view (8 is GONE); otherwise the bitmap is shown and the
                // view made visible (0 is VISIBLE).
                if (resource != null) {
                    view.setImageBitmap(resource);
                    imageView.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
                callback.onLoaded();
                // Returning false lets Glide also deliver the bitmap to the ImageView target.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void preload(Context context, String url, final LoadCallback callback) {
        String uri = resolveUrl(url);
        // Uses the application context so the request is not bound to any activity's lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(uri).preload();
    }

    /**
     * Same listener behaviour as load2, but the source is a Uri.
     */
    public void loadUri(Activity activity, final ImageView imageView, Uri uri, int placeholder, int error, int targetWidth, int targetHeight, final ImageCallback callback) {
        Glide.with(activity).asBitmap().load(uri).placeholder(placeholder).error(error).override(targetWidth, targetHeight).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                callback.onError();
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ImageView view = imageView;
                if (resource != null) {
                    view.setImageBitmap(resource);
                    imageView.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
                callback.onLoaded();
                return false;
            }
        }).into(imageView);
    }
}
