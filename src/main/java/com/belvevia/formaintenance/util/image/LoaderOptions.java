/*
 * Fluent builder for one image request. A constructor fixes the source, the chained setters fill
 * package-private fields, and into() records the target and hands the whole object to ImageLoader.
 * For GlidLoader, a zero id or a non-positive angle means "not set".
 */
package com.belvevia.formaintenance.util.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * 一次图片加载的参数: 来源 (地址、资源、文件或 URI)、context、占位图、失败图、圆角; into 时交给 ImageLoader 加载
 */
public class LoaderOptions {

    /**
     * Holds a String, Integer, File or Uri, depending on the constructor; GlidLoader passes it
     * unchanged to Glide's load.
     */
    Object source;
    Context context;
    int placeholderId;
    int errorId;
    float angle;
    ImageView target;

    public LoaderOptions(String url) {
        source = url;
    }

    public LoaderOptions(int resId) {
        source = resId;
    }

    public LoaderOptions(File file) {
        source = file;
    }

    public LoaderOptions(Uri uri) {
        source = uri;
    }

    public LoaderOptions context(Context context) {
        this.context = context;
        return this;
    }

    /** 加载中的占位图 */
    public LoaderOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /** 加载失败时的图 */
    public LoaderOptions error(int resId) {
        errorId = resId;
        return this;
    }

    /** 圆角 (dp) */
    public LoaderOptions angle(float angle) {
        this.angle = angle;
        return this;
    }

    public void into(ImageView imageView) {
        // target is set before the hand-off because the loader reads it from this object.
        target = imageView;
        ImageLoader.build().loadOptions(this);
    }
}
