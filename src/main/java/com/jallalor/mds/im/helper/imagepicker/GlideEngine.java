/*
 * Image loader for the picture selector library; each URL goes straight to Glide, bound to the
 * given context.
 */
package com.jallalor.mds.im.helper.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器的图片加载（Glide）
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * One shared instance is created on the first call and returned afterwards.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
