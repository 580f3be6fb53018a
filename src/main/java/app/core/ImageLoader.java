package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.glideprofile.RoundCornersTransformation;

import java.security.MessageDigest;

public class ImageLoader {

    public static GlideUrl buildGlideUrl(String url) {
        if (TextUtils.isEmpty(url))
            return null;

        LazyHeaders.Builder requestHeaders = new LazyHeaders.Builder();
        String ua = GlobalConfig.getInstance().userAgent;
        requestHeaders.addHeader("User-Agent", ua);
        LazyHeaders headers = requestHeaders.build();
        return new GlideUrl(url, headers);
    }

    public static void load(ImageView v, String url) {
        if (v == null || v.getContext() == null) {
            Logger.warn("ImageLoaderUtil", "check v is null");
            return;
        }

        if (v.getContext() instanceof Activity) {
            if (((Activity) v.getContext()).isDestroyed()){
                Logger.warn("ImageLoaderUtil", "check v is destroyed");
                return;
            }
        }

        Glide.with(v.getContext())
                .load(buildGlideUrl(url))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(v);
    }

    public static void loadWithPlaceholder(ImageView v, String url, int placeholderId) {
        if (v == null || v.getContext() == null) {
            Logger.warn("ImageLoaderUtil", "check v is null");
            return;
        }

        Glide.with(v.getContext())
                .load(buildGlideUrl(url))
                .placeholder(placeholderId)
                .error(placeholderId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fallback(placeholderId)
                .into(v);
    }

    public static void loadRounded(ImageView v, String url, int rounded, int placeholderId) {
        if (v == null || v.getContext() == null) {
            Logger.warn("ImageLoaderUtil", "check v is null");
            return;
        }

        Glide.with(v.getContext())
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new RoundedCorners(rounded))
                .fallback(placeholderId)
                .into(v);
    }

    public static void loadCropRounded(ImageView v, String url, int rounded, int placeholderId) {
        if (v == null || v.getContext() == null) {
            Logger.warn("ImageLoaderUtil", "check v is null");
            return;
        }

        Glide.with(v.getContext())
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(), new RoundedCorners(rounded))
                .fallback(placeholderId)
                .into(v);
    }

    public static void loadWithTransform(ImageView v,
                                         String url,
                                         int placeholderId,
                                         int round,
                                         RoundCornersTransformation.CornerType type,
                                         BitmapTransformation transformation) {
        if (v == null || v.getContext() == null) {
            Logger.warn("ImageLoaderUtil", "check v is null");
            return;
        }

        if (transformation == null) {
            transformation = new CenterCrop();
        }

        Glide.with(v.getContext())
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new MultiTransformation<>(transformation,
                        new RoundCornersTransformation(v.getContext(), round, type)))
                .fallback(placeholderId)
                .into(v);
    }

    public static void loadScaledToScreen(Context context, String url, final ImageView imageView, long frameTimeMicros) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;

        RequestOptions options = RequestOptions.frameOf(frameTimeMicros);
        options.set(VideoDecoder.FRAME_OPTION,
                MediaMetadataRetriever.OPTION_CLOSEST);
        options.transform(new BitmapTransformation(){
            @Override
            public Bitmap transform(@NonNull BitmapPool pool,
                                    @NonNull Bitmap toTransform,
                                    int width,
                                    int height) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").
                            getBytes("utf-8"));
                } catch (Exception e) { e.printStackTrace(); }
            }
        });

        Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable,
                                                @Nullable Transition<? super Drawable> transition) {
                        int width = drawable.getIntrinsicWidth();
                        int height = drawable.getIntrinsicHeight();
                        int newWidth;
                        int newHeight;
                        if (width >= screenWidth) {
                            newHeight = screenWidth * height / width;
                            newWidth = screenWidth;
                        } else if (height >= screenHeight) {
                            newHeight = screenHeight;
                            newWidth = screenHeight * width / height;
                        } else {
                            newHeight = screenWidth * height / width;
                            newWidth = screenWidth;
                        }

                        RelativeLayout.LayoutParams
                                params = new RelativeLayout.LayoutParams(newWidth, newHeight);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        imageView.setLayoutParams(params);
                    }
                });

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

}
