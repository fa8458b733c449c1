/*
 * Loads each banner image through the app's ImageLoader and scales it to fill and crop the
 * ImageView. The default ad drawable shows while the image loads and when loading fails.
 */
package com.belvevia.formaintenance.widget;

import android.content.Context;
import android.widget.ImageView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.image.ImageLoader;

/**
 * 轮播图 (Banner) 的图片加载: 地址交给 ImageLoader, 加载中与失败时显示默认广告图
 */
public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // path arrives as an Object and becomes text through String.valueOf, so a null path
        // becomes "null".
        ImageLoader.build().load(String.valueOf(path)).context(context)
                .placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def)
                .into(imageView);
    }
}
