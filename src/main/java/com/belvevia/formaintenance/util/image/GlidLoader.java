/*
 * Implements ILoaderProxy on top of Glide. loadImage turns the package-private fields of a
 * LoaderOptions into Glide RequestOptions and loads the source into the target ImageView. It also
 * keeps the application context, which the two cache-clearing methods need.
 */
package com.belvevia.formaintenance.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载图片
 */
public class GlidLoader implements ILoaderProxy {

    private Context appContext;

    @Override
    public void loadImage(LoaderOptions options) {
        // An explicit context wins; otherwise the ImageView's own context is used, so target must
        // already be set, which into() does.
        Context context = options.context != null ? options.context : options.target.getContext();
        // Until the first image has loaded, appContext is null and both clear methods do nothing.
        appContext = context.getApplicationContext();
        RequestOptions requestOptions = new RequestOptions();
        if (options.placeholderId != 0) {
            requestOptions = requestOptions.placeholder(options.placeholderId);
        }
        if (options.errorId != 0) {
            requestOptions = requestOptions.error(options.errorId);
        }
        if (options.angle > 0) {
            // angle is in dp: at density 3.0, an angle of 8 becomes a 24 px corner radius; zero or
            // a negative value leaves square corners.
            int radius = (int) (options.angle * context.getResources().getDisplayMetrics().density);
            requestOptions = requestOptions.transform(new RoundedCorners(radius));
        }
        Glide.with(context).load(options.source).apply(requestOptions).into(options.target);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }

    @Override
    public void clearDiskCache() {
        if (appContext != null) {
            // Glide requires clearDiskCache to run off the main thread.
            Glide.get(appContext).clearDiskCache();
        }
    }
}
