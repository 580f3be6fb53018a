package com.melneza.baseutils.glideprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of the picture by radius px: all four, or only the
 * two of one side.
 */
public class RoundCornersTransformation extends BitmapTransformation {
    public enum CornerType {ALL, TOP, BOTTOM, LEFT, RIGHT}

    public final int radius;
    public final CornerType type;

    public RoundCornersTransformation(Context context, int radius, CornerType type) {
        this.radius = radius;
        this.type = type == null ? CornerType.ALL : type;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float r = radius;
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // Squares off the corners that stay sharp.
        if (type == CornerType.TOP || type == CornerType.LEFT) canvas.drawRect(width - r, height - r, width, height, paint);
        if (type == CornerType.TOP || type == CornerType.RIGHT) canvas.drawRect(0, height - r, r, height, paint);
        if (type == CornerType.BOTTOM || type == CornerType.LEFT) canvas.drawRect(width - r, 0, width, r, paint);
        if (type == CornerType.BOTTOM || type == CornerType.RIGHT) canvas.drawRect(0, 0, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundCornersTransformation" + radius + type).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radius == radius
                && ((RoundCornersTransformation) o).type == type;
    }

    @Override
    public int hashCode() {
        return ("RoundCornersTransformation" + radius + type).hashCode();
    }
}
