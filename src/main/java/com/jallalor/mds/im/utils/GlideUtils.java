/*
 * Thin Glide wrappers; the shared requestOptions show the user face icon while loading, on error
 * and when the URL is null.
 */
package com.jallalor.mds.im.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallalor.mds.im.R;

/**
 * 图片加载：占位图、圆角图
 */
public class GlideUtils {

    public static final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.icon_user_face)
            .error(R.drawable.icon_user_face)
            .fallback(R.drawable.icon_user_face);

    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        // Rounded with a 5 dp radius on top of requestOptions.
        Glide.with(context).load(url).apply(requestOptions)
                .transform(new GlideRoundTransform(context, 5)).into(imageView);
    }

    public static void loadImageDefult(Context context, int resId, ImageView imageView) {
        // Loads a drawable resource with no options or placeholder.
        Glide.with(context).load(resId).into(imageView);
    }
}
