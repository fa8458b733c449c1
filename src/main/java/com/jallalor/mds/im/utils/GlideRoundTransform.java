/*
 * The radius is converted to pixels once at construction and used for rounding, equality, hashing
 * and the disk cache key, so images at different radii are cached apart.
 */
package com.jallalor.mds.im.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，radius 单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.jallalor.mds.im.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp times density, rounded, at least 1: 5 dp at density 2.75 gives 14 px, and 0 dp gives
        // 1.
        radius = Math.max(1, Math.round(dp * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID followed by the pixel radius, e.g. ID plus 14, keeps the disk cache key the same
        // across runs for the same radius.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
